/*
 * Runs CloudUploadHelper against the local Drive server under Robolectric, with each test starting
 * from the signed-in state CloudTestRig leaves. The tests check three things: a resumable upload
 * cut off after some chunks keeps its session in AudioDatabase and resumes in that same session
 * after a connectivity broadcast; two pending-retry calls in a row yield one file in the existing
 * folder; and the Wi-Fi-only setting blocks uploads on cellular until it is turned off. Results
 * are polled with waitFor because the uploads complete asynchronously.
 */
package unnamed;

import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.CloudTestRig.uploaded;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.milelia.voice.speech.easymemo.maker.TestAudio;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.drive.LocalDriveServer;

/** Uploads to the local Drive server: a cut-off upload resuming, a pending retry, and the Wi-Fi-only rule. */
@RunWith(RobolectricTestRunner.class)
public class DriveUploadTest {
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
    public void uploadCutOffMidwayResumesFromTheServersRangeWhenTheNetworkReturns() throws Exception {
        AudioFileItem item = TestAudio.recording("long.wav", CategoryItem.KEY_GENERAL, 1000, 8000, 8000, 8000, 8000, 8000, 8000, 8000, 8000);
        // Two of the three 256 KiB chunks get through, then the connection fails.
        server.setChunkFailureStatus(503, 2);
        CloudUploadHelper.autoUpload(ctx, item);
        // The failed row must still hold the cached-file flag and the session URL, since the
        // resume needs both.
        waitFor(() -> AudioDatabase.getInstance(ctx).getFileByPath(item.path).isUploadFailed());
        AudioFileItem stored = AudioDatabase.getInstance(ctx).getFileByPath(item.path);
        assertTrue(stored.cacheFileUploading);
        assertNotNull(stored.sessionUrl);
        // Requests so far; the first request at this index onward belongs to the resume.
        int before = server.getRequests().size();

        // Status 0 lets chunks through again.
        server.setChunkFailureStatus(0);
        // This broadcast is what makes the helper retry the failed upload.
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> uploaded(server, "long.wav") != null);
        waitFor(() -> AudioDatabase.getInstance(ctx).getFileByPath(item.path).isUploaded());

        // The resume goes on in the same session, from a chunk the server already had, not from 0.
        List<LocalDriveServer.Request> requests = server.getRequests();
        LocalDriveServer.Request first = requests.get(before);
        assertEquals("PUT", first.method);
        // The first new request goes to the stored session's path, so no new session was opened.
        assertTrue(stored.sessionUrl.endsWith(first.path));
        Matcher range = Pattern.compile("bytes (\\d+)-").matcher(first.header("Content-Range"));
        assertTrue(range.find());
        long start = Long.parseLong(range.group(1));
        // One chunk is 262,144 bytes, so 2 × 262,144 = 524,288 ends the second chunk; a start of
        // 262,144 passes, while 0 would mean the upload restarted.
        assertTrue(start > 0 && start < 2 * 262_144);
        // The bytes assembled on the server must equal the recording file exactly, so no chunk was
        // lost or sent twice.
        assertArrayEquals(Files.readAllBytes(item.getFile().toPath()), uploaded(server, "long.wav").content);
    }

    @Test
    public void pendingRetryStartsOnceAndGoesIntoTheFolder() throws Exception {
        // The folder exists on Drive, but this run has not looked its id up yet.
        GoogleDriveService.getInstance(ctx).createFolderAsync();
        // One file on the server means the folder now exists.
        waitFor(() -> server.getFiles().size() == 1);
        // A manual upload whose folder step failed leaves the file pending, with no session.
        AudioFileItem item = TestAudio.recording("memo.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        // Type 1 is the value signedIn stores as the cloud type; with the uploading flag set,
        // markUploadFailed leaves a row that looks like a failed Drive upload waiting for a retry.
        item.typeCloud = 1;
        item.cacheFileUploading = true;
        CloudUploadHelper.markUploadFailed(ctx, item);

        // Two screens resume while the first retry runs.
        CloudUploadHelper.autoUploadPending(ctx);
        CloudUploadHelper.autoUploadPending(ctx);
        waitFor(() -> AudioDatabase.getInstance(ctx).getFileByPath(item.path).isUploaded());
        assertNotNull(uploaded(server, "memo.wav"));
        // The pause gives a second, duplicate upload time to reach the server before the files are
        // counted.
        Thread.sleep(200);
        // Two files are the folder and memo.wav; a third would mean the retry ran twice or made a
        // second folder.
        assertEquals(2, server.getFiles().size());
    }

    @Test
    public void wifiOnlyRefusesOnMobileData() throws Exception {
        AudioFileItem item = TestAudio.recording("memo.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        CloudTestRig.network(ctx, NetworkCapabilities.TRANSPORT_CELLULAR);
        CloudUploadHelper.autoUpload(ctx, item);
        Thread.sleep(200);
        waitFor(() -> true);
        // Not a single request: the refusal happens before any contact with Drive.
        assertEquals(0, server.getRequests().size());
        // The status stays CLOUD_UPLOAD_NONE, so a refused upload is not recorded as failed
        // either.
        assertEquals(AudioFileItem.CLOUD_UPLOAD_NONE, AudioDatabase.getInstance(ctx).getFileByPath(item.path).status);

        // Allowing mobile data in the cloud settings lets the same upload through.
        CloudUploadHelper.setOnlyWifi(ctx, false);
        CloudUploadHelper.autoUpload(ctx, item);
        // The same item, refused before, now reaches the server.
        waitFor(() -> uploaded(server, "memo.wav") != null);
    }
}
