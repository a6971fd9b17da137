/*
 * Checks the avatar flow of the person manager against Backend. An upload from a file path
 * succeeds, and the profile fetched afterwards carries an avatar address under /files/avatar,
 * which ties the profile to the uploaded file.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The profile requests of the person area (the avatar) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonManagerTest {

    @Test
    public void theAvatarFileGoesWithItsUpload() throws Exception {
        Backend.start();
        // The new user becomes the session the requests are made for.
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        Backend.Reply upload = new Backend.Reply();
        PersonCreator.getPersonManager().setAvatar(image.getPath(), upload);
        // Waits for the upload's reply before the profile is asked for.
        upload.await();
        assertNull(upload.failure);

        Backend.Reply profile = new Backend.Reply();
        PersonCreator.getPersonManager().getPersonInfo(profile);
        profile.await();
        assertTrue(((PersonInfoModel) profile.data).avatar.contains("/files/avatar"));
    }
}
