/*
 * Writes two recordings, deletes the file of one, then opens the List tab page. The test waits for
 * loading to drop the recording whose file is gone from the database and the adapter, leaving only
 * the other. TestSupport.reset runs at the start and in tearDown so recordings from other tests do
 * not appear in the list.
 */
package unnamed;

import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.main.ListPageHost;
import com.milelia.voice.speech.easymemo.maker.TestAudio;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recordings list as AudioFileManager loads it for the List tab: a row whose file is gone. */
@RunWith(RobolectricTestRunner.class)
public class AudioListLoadTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void loadDropsRecordingsWhoseFileIsGone() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        AudioFileItem kept = TestAudio.recording("kept.wav", CategoryItem.KEY_GENERAL, 2000, 0);
        AudioFileItem gone = TestAudio.recording("gone.wav", CategoryItem.KEY_GENERAL, 1000, 0);
        gone.getFile().delete();

        ListFileActivity page = ListPageHost.start().page;
        // The row for the deleted file is removed during loading, so both the database and the
        // adapter are polled.
        waitFor(() -> AudioDatabase.getInstance(ctx).getFileByPath(gone.path) == null);
        waitFor(() -> page.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList(kept), page.adapter.items);
    }
}
