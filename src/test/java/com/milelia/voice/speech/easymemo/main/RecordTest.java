/*
 * Tests the Record tab driving RecorderService with microphone input fed by RecorderHarness. speak
 * pushes samples, waitOneSecond lets the service tick, settledBytes reads the finished file, and
 * le16, le32 and pcm read fields and samples at byte offsets of the standard WAV header. setUp
 * resets through the harness, chooses WAV and no rename prompt, then launches the app on its
 * MainActivity page; tearDown resets the harness and takes the activity through pause, stop and
 * destroy. Each test records, saves through save, and then checks the file and its database row.
 */
package com.milelia.voice.speech.easymemo.main;

import static com.android.misoundrecorder.RecorderHarness.le16;
import static com.android.misoundrecorder.RecorderHarness.le32;
import static com.android.misoundrecorder.RecorderHarness.pcm;
import static com.android.misoundrecorder.RecorderHarness.settledBytes;
import static com.android.misoundrecorder.RecorderHarness.speak;
import static com.android.misoundrecorder.RecorderHarness.tap;
import static com.android.misoundrecorder.RecorderHarness.tone;
import static com.android.misoundrecorder.RecorderHarness.waitOneSecond;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;

/**
 * The Record tab with RecorderService: record, save (WAV, MP3), timer, pause, notes, discard,
 * rename, and the group of new recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private Application app;
    private ListPageHost host;
    private MainActivity record;
    private View page;

    /** The app as launched, on its Record tab. */
    @Before
    public void setUp() throws Exception {
        // The harness resets recorder state and returns the Application used for preferences and
        // the database.
        app = RecorderHarness.setUp();
        RecorderPreference.setTypeRecord(app, false);
        RecorderPreference.setAskForNewName(app, false);
        host = ListPageHost.start();
        record = host.tab(MainActivity.class);
        page = record.getView();
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
        host.controller.pause().stop().destroy();
    }

    /** Taps record; returns the path being recorded. */
    private String startRecording() {
        tap(page, R.id.btn_record_start);
        return RecorderService.getFilePath();
    }

    /**
     * The pause button ends the recording outright; the assertion checks that it stopped rather
     * than paused.
     */
    private void save() throws Exception {
        waitOneSecond();
        tap(page, R.id.btn_pause_record);
        assertFalse(RecorderService.isRecording());
    }

    @Test
    public void savesWavWithHeaderSizesOfTheSamples() throws Exception {
        String path = startRecording();
        // voice.length is the sample count, so the data chunk holds twice that many bytes of
        // 16-bit samples.
        short[] voice = tone(22050, 7);
        speak(voice);
        // The timer's tick reaches the page once a second: elapsed time and file size move.
        TextView timer = page.findViewById(R.id.tv_elapse_time);
        // The elapsed-time text is polled until the first tick reaches it.
        TestSupport.waitFor(() -> timer.getText().toString().equals("00:00:01"));
        assertNotEquals("0 KB", ((TextView) page.findViewById(R.id.tv_file_size)).getText().toString());
        save();

        byte[] wav = settledBytes(path);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        // Offsets 22, 24 and 40 hold the channel count, the sample rate and the data chunk size:
        // mono, 44100 Hz, and two bytes per sample.
        assertEquals(1, le16(wav, 22));
        assertEquals(44100, le32(wav, 24));
        assertEquals(voice.length * 2, le32(wav, 40));
        // The group tag may follow the data as another chunk; RIFF counts every chunk.
        assertEquals(wav.length - 8, le32(wav, 4));
        // The samples from offset 44 on must equal what was spoken, byte for byte.
        assertArrayEquals(voice, pcm(wav, 44, 44 + voice.length * 2));
        AudioFileItem row = AudioDatabase.getInstance(app).getFileByPath(path);
        assertEquals(new File(path).getName(), row.fileName);
        // Once the recording is saved, the stored in-progress recording is cleared to "".
        assertEquals("", RecorderPreference.getFileRecording(app));
    }

    @Test
    public void savedMp3DecodesBackToTheRecordedLength() throws Exception {
        RecorderPreference.setTypeRecord(app, true);
        RecorderPreference.setBitRate(app, 32);
        String path = startRecording();
        // Choosing MP3 gives the file an .mp3 extension.
        assertTrue(path.endsWith(".mp3"));
        // 88200 samples at 44100 Hz are two seconds of sound.
        speak(tone(44100 * 2, 3));
        save();

        settledBytes(path);
        File decoded = new File(new File(path).getParent(), "decoded.wav");
        // jump3r decodes the MP3 back to WAV so its header can be read like a recorded one.
        new de.sciss.jump3r.Main().run(new String[]{"--silent", "--decode", path, decoded.getPath()});
        byte[] wav = RecorderHarness.bytes(decoded.getPath());
        // The chosen sample rate, also at a low bit rate.
        assertEquals(44100, le32(wav, 24));
        // Length in seconds is data bytes / 2 / sample rate: 176400 / 2 / 44100 = 2.0, within 0.1.
        assertEquals(2.0, le32(wav, 40) / 2 / (double) le32(wav, 24), 0.1);
    }

    @Test
    public void pausedSpanIsLeftOut() throws Exception {
        String path = startRecording();
        short[] before = tone(8000, 1);
        speak(before);
        // Tapping the start button while recording pauses; the service still counts as recording.
        tap(page, R.id.btn_record_start);
        assertTrue(RecorderUtils.isPause() && RecorderService.isRecording());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_paused).getVisibility());
        // Samples pushed while paused must not reach the file.
        RecorderHarness.mic.push(tone(8000, 500));

        tap(page, R.id.btn_record_start);
        assertTrue(RecorderUtils.isRecording());
        short[] after = tone(8000, 2);
        speak(after);
        save();

        byte[] wav = settledBytes(path);
        // 8000 samples before the pause plus 8000 after give 16000 samples, or 32000 bytes; the
        // 8000 pushed while paused are absent.
        assertEquals(32000, le32(wav, 40));
        short[] expected = new short[16000];
        System.arraycopy(before, 0, expected, 0, 8000);
        System.arraycopy(after, 0, expected, 8000, 8000);
        assertArrayEquals(expected, pcm(wav, 44, 44 + 32000));
    }

    @Test
    public void noteIsStoredWithTheRecording() throws Exception {
        String path = startRecording();
        speak(tone(4000, 1));
        waitOneSecond();
        // The mark is added after a second of recording, so its position is at least 1000.
        tap(page, R.id.iv_mark_add);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rc_mark)).getAdapter().getItemCount());
        // The position is read from the item being recorded and must survive the save unchanged.
        long at = RecorderService.fileRecording.listBookmark.get(0).position;
        save();

        AudioFileItem row = AudioDatabase.getInstance(app).getFileByPath(path);
        assertEquals(1, row.listBookmark.size());
        assertEquals(at, row.listBookmark.get(0).position);
        assertTrue(at >= 1000);
    }

    @Test
    public void discardLeavesNoFileAndNoRow() throws Exception {
        String path = startRecording();
        speak(tone(4000, 1));
        // The row exists while the recording is still in progress.
        assertNotNull(AudioDatabase.getInstance(app).getFileByPath(path));
        // While paused, the mark button opens the discard confirmation, DeleteBottomFragment.
        tap(page, R.id.btn_record_start);
        tap(page, R.id.iv_mark_add);
        DialogFragment confirm = (DialogFragment) record.getChildFragmentManager().findFragmentByTag("DeleteBottomFragment");
        confirm.getDialog().findViewById(R.id.btn_ok).performClick();
        // deliver lets the service act on the discard before the checks.
        RecorderHarness.deliver();

        assertFalse(RecorderService.isRecording());
        assertFalse(new File(path).exists());
        assertNull(AudioDatabase.getInstance(app).getFileByPath(path));
    }

    @Test
    public void askForNameSetInSettingsRenamesTheSavedRecording() throws Exception {
        // Tapping the Settings row turns asking for a name on.
        TestSupport.tap(host.tab(SettingActivity.class).requireView().findViewById(R.id.layout_ask_save));
        assertTrue(RecorderPreference.getAskForNewName(app));
        String saved = startRecording();
        speak(tone(4000, 1));
        save();

        // The rename dialog opens after saving; it is the latest dialog shown.
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.edt_file_name)).setText("Interview");
        rename.findViewById(R.id.btn_ok).performClick();
        // The harness idles so the rename of the file and its row completes.
        RecorderHarness.idle();

        File renamed = new File(new File(saved).getParent(), "Interview.wav");
        assertTrue(renamed.exists() && !new File(saved).exists());
        assertEquals("Interview.wav", AudioDatabase.getInstance(app).getFileByPath(renamed.getPath()).fileName);
    }

    @Test
    public void groupPickedOnThePageTagsTheNextRecording() throws Exception {
        // The dropdown's listener is called directly with entry positions.
        AdapterView.OnItemClickListener groups = ((AutoCompleteTextView) page.findViewById(R.id.tv_category)).getOnItemClickListener();
        // Entry 0 is "new group"; entry i + 1 is group i.
        int music = CategoryUtils.getAllCategories(app).indexOf(CategoryItem.KEY_MUSIC);
        // With music at index 2, entry 3 picks it.
        groups.onItemClick(null, null, music + 1, 0);
        // A new group cancelled keeps the picked one; confirmed, it becomes the group.
        groups.onItemClick(null, null, 0, 0);
        // Cancelling the new-group dialog must leave Music current.
        TestSupport.tap(record.currentDialog.findViewById(R.id.btn_cancel));
        assertEquals(CategoryItem.KEY_MUSIC, CategoryUtils.getCurrentCategoryName(app));
        groups.onItemClick(null, null, 0, 0);
        ((EditText) record.currentDialog.findViewById(R.id.edit_category)).setText("Field");
        // Confirming makes "Field" the current group, which tags the next recording.
        TestSupport.tap(record.currentDialog.findViewById(R.id.btn_ok));
        String path = startRecording();
        speak(tone(4000, 1));
        save();

        assertEquals("Field", AudioDatabase.getInstance(app).getFileByPath(path).category);
    }
}
