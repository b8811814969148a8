/*
 * Walks Drive sign-in on CloudActivity from start to finish, with calls going to a
 * LocalDriveServer from CloudTestRig. The sign-in request started for a result is answered through
 * Robolectric with CloudTestRig.EMAIL, after which the activity finishes and opens
 * CloudSettingActivity. A recording then saved through RecorderUtils must upload by itself, and
 * the server's recorded requests are used to check the bytes and the Authorization header.
 * tearDown clears RecorderService.fileRecording, which the test sets.
 */
package com.milelia.voice.speech.easymemo.cloud;

import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CloudTestRig.uploaded;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.TestAudio;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.drive.LocalDriveServer;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CloudTestRig;
import unnamed.CloudUploadHelper;

/** Sign in to Drive from the cloud screen, then a new recording uploads by itself. */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest {
    private Context ctx;
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = CloudTestRig.start(ctx);
    }

    @After
    public void tearDown() {
        RecorderService.fileRecording = null;
        CloudTestRig.stop(server);
    }

    @Test
    public void signInThenANewRecordingUploadsToTheAppFolder() throws Exception {
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        activity.findViewById(R.id.btn_google_drive).performClick();
        // The button starts an activity for a result, and the request code must match the one
        // CloudActivity checks when the result comes back.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1231, signIn.requestCode);
        // receiveResult delivers RESULT_OK with the account name extra as if the account picker
        // had returned.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, CloudTestRig.EMAIL));
        // The activity finishes only after sign-in completes, so the test waits on isFinishing.
        waitFor(activity::isFinishing);
        assertEquals(CloudSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CloudTestRig.EMAIL, CloudUploadHelper.getActiveAccount(ctx));

        // A recording finishes with "ask for a name" off: saving it starts the upload.
        RecorderPreference.setAskForNewName(ctx, false);
        AudioFileItem item = TestAudio.recording("Recording_1.wav", CategoryItem.KEY_GENERAL, 1000, 8000, 8000, 8000, 8000);
        RecorderService.fileRecording = item;
        // insertNewFileToDatabase takes only the context, so the item must be in
        // RecorderService.fileRecording before the call.
        RecorderUtils.insertNewFileToDatabase(ctx);
        // The upload runs off the main thread; the stored bytes must equal the file's bytes.
        waitFor(() -> uploaded(server, "Recording_1.wav") != null);
        assertArrayEquals(Files.readAllBytes(item.getFile().toPath()), uploaded(server, "Recording_1.wav").content);
        // The database row is marked uploaded after the server has the file, so it needs its own
        // wait.
        waitFor(() -> AudioDatabase.getInstance(ctx).getFileByPath(item.path).isUploaded());

        // The Drive calls carry a token for every scope the sign-in asked for.
        String auth = server.getRequests().get(0).header("Authorization");
        // The segment after the last dot, decoded from URL-safe Base64, must name both scopes.
        String token = new String(Base64.decode(auth.substring(auth.lastIndexOf('.') + 1), Base64.URL_SAFE),
                StandardCharsets.UTF_8);
        assertTrue(token, token.contains("auth/drive.file") && token.contains("auth/drive.appdata"));
    }
}
