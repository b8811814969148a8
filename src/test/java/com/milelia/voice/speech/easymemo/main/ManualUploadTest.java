/*
 * Tests manual upload from the List tab against a LocalDriveServer that records what it receives.
 * Four recordings are stored and three are selected through their row checkboxes; one of those is
 * marked as already uploading, and then the cloud button is tapped. Only the two other selected
 * files may reach the server, and a's row must then show the cloud icon. The server is started
 * inside the test, and tearDown stops it.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.milelia.voice.speech.easymemo.TestSupport.row;
import static com.milelia.voice.speech.easymemo.TestSupport.tap;
import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.CloudTestRig.uploaded;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.TestAudio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.drive.LocalDriveServer;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CloudTestRig;

/** Recordings selected on the List tab upload to Drive from its cloud button, and their rows show it. */
@RunWith(RobolectricTestRunner.class)
public class ManualUploadTest {
    private LocalDriveServer server;

    @After
    public void tearDown() {
        CloudTestRig.stop(server);
    }

    @Test
    public void selectedRecordingsUploadAndTheirRowsShowIt() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        server = CloudTestRig.start(ctx);
        CloudTestRig.signedIn(ctx);
        AudioFileItem busy = TestAudio.recording("busy.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        AudioFileItem a = TestAudio.recording("a.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        AudioFileItem b = TestAudio.recording("b.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        TestAudio.recording("c.wav", CategoryItem.KEY_GENERAL, 1000, 8000);
        ListFileActivity page = ListPageHost.start().page;
        RecyclerView list = page.getView().findViewById(R.id.listview_file);
        // The adapter loads its rows asynchronously, so the rows are awaited before any lookup.
        waitFor(() -> page.adapter.getItemCount() == 4);
        for (AudioFileItem item : new AudioFileItem[]{busy, a, b}) {
            // Rows are found by the item's index in the adapter, whose order need not be the order
            // of creation.
            tap(row(list, page.adapter.items.indexOf(item)).findViewById(R.id.checkbox));
        }
        // One selected recording is already on its way up (an auto-upload): it is skipped, the others still go.
        page.adapter.items.get(page.adapter.items.indexOf(busy)).status = AudioFileItem.CLOUD_UPLOADING;

        // The status is set on the adapter's own element, which may be a different object equal to
        // busy, because that is the list the cloud button reads.
        tap(page.getView().findViewById(R.id.btn_cloud));
        waitFor(() -> uploaded(server, "a.wav") != null && uploaded(server, "b.wav") != null);
        // c was never selected, so it must not be sent.
        assertNull(uploaded(server, "c.wav"));
        assertNull(uploaded(server, "busy.wav"));
        int indexOfA = page.adapter.items.indexOf(a);
        // The index is taken once; the wait reads the item at that index until it reports being
        // uploaded.
        waitFor(() -> page.adapter.items.get(indexOfA).isUploaded());
        // The row is laid out again so its view reflects the changed item.
        assertEquals(View.VISIBLE, row(list, indexOfA).findViewById(R.id.ic_cloud_fake).getVisibility());
    }
}
