/*
 * Checks that AppDataManager.requestPersonInfo stores the fetched profile in PersonDataManager
 * before it calls the caller back, using a fresh backend user as the logged-in session.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.util.PersonDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    @After
    public void forgetTheProfile() {
        // Drops the stored profile so the next test starts without one.
        PersonDataManager.clear();
    }

    @Test
    public void theProfileIsSavedBeforeTheCallerHearsOfIt() {
        Backend.start();
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        final String[] seen = new String[1];
        Backend.Reply reply = new Backend.Reply() {
            @Override
            public void onSuccess(Object data) {
                // Read before super.onSuccess, while the callback is still running, so the profile
                // must already be stored when the caller is told.
                seen[0] = PersonDataManager.getInstance().getPersonInfo().user_id;
                super.onSuccess(data);
            }
        };
        AppDataManager.getInstance().requestPersonInfo(reply);
        reply.await();

        assertNull(reply.failure);
        assertEquals(Session.getUserEntity().getUserId(), seen[0]);
        // The stored profile matches the returned model, not only its user_id.
        assertEquals(((PersonInfoModel) reply.data).height, PersonDataManager.getInstance().getPersonInfo().height);
    }
}
