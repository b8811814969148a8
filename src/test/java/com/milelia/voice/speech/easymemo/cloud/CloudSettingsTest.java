/*
 * Tests CloudSettingActivity with an account signed in through CloudTestRig, whose Drive calls
 * reach a LocalDriveServer that records them. setUp starts the server and signs in, and tearDown
 * stops it. One test turns both switches off and checks that autoUpload then sends nothing; the
 * other removes the account through the confirm dialog and checks that the app signs out and
 * forgets the upload.
 */
package com.milelia.voice.speech.easymemo.cloud;

import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.TestAudio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.drive.LocalDriveServer;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CloudTestRig;
import unnamed.CloudUploadHelper;

/** The cloud settings screen: auto-upload and Wi-Fi-only switches, and removing the account. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
    private Context ctx;
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = CloudTestRig.start(ctx);
        CloudTestRig.signedIn(ctx);
    }

    @After
    public void tearDown() {
        CloudTestRig.stop(server);
    }

    @Test
    public void switchesTurnAutoUploadAndWifiOnlyOff() throws Exception {
        // The account row must show the address the rig signed in with.
        CloudSettingActivity activity = Robolectric.buildActivity(CloudSettingActivity.class).setup().get();
        assertEquals(CloudTestRig.EMAIL, ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        activity.findViewById(R.id.ln_auto_upload).performClick();
        // A condition that is already true makes waitFor idle the main looper once, so what the
        // first click posted runs before the second click.
        waitFor(() -> true);
        activity.findViewById(R.id.ln_wifi).performClick();
        assertFalse(CloudUploadHelper.isAutoUploadEnabled(ctx));
        assertFalse(CloudUploadHelper.isOnlyWifi(ctx));

        // With auto-upload off a new recording stays local.
        AudioFileItem item = TestAudio.recording("memo.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        CloudUploadHelper.autoUpload(ctx, item);
        // The sleep and idle give any worker started by autoUpload time to reach the server, so a
        // count of zero means nothing was sent, not that nothing had arrived yet.
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(0, server.getRequests().size());
    }

    @Test
    public void removingTheAccountSignsOutAndForgetsUploads() throws Exception {
        AudioFileItem item = TestAudio.recording("memo.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        // Marking the recording uploaded first lets the test see removal reset its status.
        CloudUploadHelper.markUploadSuccess(ctx, item);

        CloudSettingActivity activity = Robolectric.buildActivity(CloudSettingActivity.class).setup().get();
        activity.findViewById(R.id.ln_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms removal; sign-out ends with a toast, which waitFor polls
        // for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast(ctx.getString(R.string.logout_success)));

        assertTrue(activity.isFinishing());
        assertEquals(CloudActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored cloud type is back to 0 and the uploaded row back to CLOUD_UPLOAD_NONE.
        assertEquals(0, CloudUploadHelper.getCloudType(ctx));
        assertEquals(AudioFileItem.CLOUD_UPLOAD_NONE, AudioDatabase.getInstance(ctx).getFileByPath(item.path).status);
    }
}
