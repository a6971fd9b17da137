/*
 * Tests ServiceTimeManager, which asks the server for its clock, stores the gap in the static
 * ParametersUtils.time_delta and retries when the request fails. The manager is a singleton held
 * in the static mManager. These statics, and BaseConfig.API_SERVER_OVERRIDE, are reset after each
 * test so no state carries over to the next.
 */
package com.velrara.weiaixing.util;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceTimeManagerTest {

    @After
    public void forgetTheServer() {
        // Clearing mManager makes the next getInstance build a fresh manager with its retry count
        // back at zero.
        ServiceTimeManager.mManager = null;
        ParametersUtils.time_delta = 0;
        // The override is set back to the system property's value, which may be null.
        BaseConfig.API_SERVER_OVERRIDE = System.getProperty("api.server.override");
    }

    @Test
    public void takesTheClockGapFromTheServer() {
        Backend.start();
        ServiceTimeManager.mManager = null;
        // A gap of one hour is set first, so the check below shows it was replaced.
        ParametersUtils.time_delta = 3600000;
        Backend.Reply reply = new Backend.Reply();
        ServiceTimeManager.getInstance().getServiceTime(reply);
        reply.await();

        // The stand-in runs on this machine's clock, so the gap is the reply's one-second grain plus
        // its trip, far below the hour it replaces (a loaded machine may take a second for the trip).
        assertNull(reply.failure);
        // data is in seconds; times 1000, it must be within 3 s of the local clock.
        assertTrue(Math.abs((Long) reply.data * 1000 - System.currentTimeMillis()) < 3000);
        assertTrue(Math.abs(ParametersUtils.time_delta) < 3000);
        assertTrue(ServiceTimeManager.getInstance().hasUpdated());
        // A request that succeeded leaves the retry count at 0.
        assertEquals(0, ServiceTimeManager.getInstance().count);
    }

    @Test
    public void failureReachesTheCallerOnceAndIsRetriedThreeTimes() {
        // The extra path segment makes every time request fail with a 404.
        BaseConfig.API_SERVER_OVERRIDE = Backend.start() + "/missing";
        ServiceTimeManager.mManager = null;
        final int[] failures = new int[1];
        Backend.Reply reply = new Backend.Reply() {
            @Override
            public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                failures[0]++;
                super.onFailed(status);
            }
        };
        ServiceTimeManager.getInstance().getServiceTime(reply);
        // A count of 4 is the first try plus three retries, and hasUpdated stays false.
        Backend.await(() -> ServiceTimeManager.getInstance().count == 4 && !ServiceTimeManager.getInstance().hasUpdated());

        assertEquals(404, reply.failure.getCode());
        // All four attempts failed, but the caller is told only once.
        assertEquals(1, failures[0]);
    }
}
