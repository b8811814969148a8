/*
 * Drives RingtoneEditActivity as a user would and checks the audio it writes. Each test builds a
 * recording with TestAudio.recording and opens the editor on it through edit. save places the
 * markers and confirms the name dialog. cut then waits for the activity's result path and reloads
 * that file with SoundFile, so that seconds and TestAudio.level can measure its length and its
 * loudness per second. Saves are counted through RingtoneSavedEvent on the default EventBus, so
 * setUp must register before any save happens.
 */
package com.milelia.voice.speech.easymemo.maker;

import static com.milelia.voice.speech.easymemo.TestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.milelia.voice.speech.easymemo.R;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.RingtoneSavedEvent;

/**
 * The cut editor on a WAV and an MP3 made here: 4 s of tone, silence, soft tone, silence, with the
 * second second selected. Each mode is saved as a new recording and read back; an empty trim is not.
 */
@RunWith(RobolectricTestRunner.class)
public class CutEditorTest {
    /**
     * Counts the RingtoneSavedEvent posts since the last cut. JUnit makes a new instance for each
     * test, so the count starts at 0 every test.
     */
    int saved;

    /**
     * EventBus calls this once for each posted RingtoneSavedEvent, but only while this instance is
     * registered.
     */
    @Subscribe
    public void onSaved(RingtoneSavedEvent event) {
        saved++;
    }

    @Before
    public void setUp() throws Exception {
        reset();
        // Registered after reset so onSaved sees every save this test makes. tearDown unregisters
        // it so the finished test's instance gets no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the editor on the recording as the list does, and waits for its waveform. */
    static RingtoneEditActivity edit(AudioFileItem source) throws Exception {
        // The data Uri is the recording's plain path, the same form FileActionsTest expects the
        // player to send.
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(source.path))).setup().get();
        // save turns seconds into pixels with the waveform's scale, so the waveform must be loaded
        // before any marker is placed.
        waitFor(() -> editor.mWaveformView.isLoaded() && editor.mInfo.getText().length() > 0);
        return editor;
    }

    /** Selects seconds [from, to] and saves them in the given mode under the title. */
    static void save(RingtoneEditActivity editor, double from, double to, int modeButton, String title) {
        // Both ends are set in waveform pixels, and updateMarkers follows so the markers show this
        // range before any button is tapped.
        editor.mStartPos = editor.mWaveformView.toPixelsScaled(from);
        editor.mEndPos = editor.mWaveformView.toPixelsScaled(to);
        editor.updateMarkers();
        // The mode button is tapped before the save icon, so the save runs in that mode.
        tap(editor.findViewById(modeButton));
        tap(editor.findViewById(R.id.iv_save));
        // The save icon opens a name dialog, which is now the latest dialog. Its OK starts the
        // save under the typed title.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText(title);
        tap(dialog.findViewById(R.id.btn_ok));
    }

    /** Cuts the file in the given mode and returns the saved recording, read back. */
    SoundFile cut(String name, int modeButton) throws Exception {
        // Four seconds with amplitudes 8000, 0, 4000, 0: loud tone, silence, soft tone, silence.
        // save then selects 1.0 to 2.0, which is the silent second.
        RingtoneEditActivity editor = edit(recording(name, KEY_GENERAL, 1000, 8000, 0, 4000, 0));
        // For "t.wav" the title is "cut_t_wav". The check below then expects the path to end in
        // "cut_t_wav.wav", the title plus ".wav" from name.substring(1).
        String title = "cut_" + name.replace('.', '_');
        save(editor, 1.0, 2.0, modeButton, title);
        // The editor reports the new file by finishing with RESULT_OK and a "result" extra that
        // holds its path.
        waitFor(() -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
        String path = shadowOf(editor).getResultIntent().getStringExtra("result");
        assertTrue(path, path.endsWith(title + name.substring(1)));
        assertNotNull(AudioDatabase.getInstance(editor).getFileByPath(path));
        // Each cut must post exactly one save event. Clearing the count lets each loop cut its
        // second file under the same check.
        assertEquals(1, saved);
        saved = 0;
        Thread.sleep(300); // the tag writer of CategoryUtils.editMetadata finishes on its own thread
        return SoundFile.load(path, f -> true);
    }

    /** In whole frames, so up to one frame (26 ms) over the decoded length. */
    static double seconds(SoundFile sound) {
        // Example: 38 frames of 1152 samples at 44100 Hz give 43776 / 44100, about 0.993 s.
        return sound.getNumFrames() * sound.getSamplesPerFrame() / (double) sound.getSampleRate();
    }

    @Test
    public void trimKeepsTheSelection() throws Exception {
        // Trim keeps only the selected second, which was silent. The result must be about 1 s long
        // with a mean gain under 5, and the 0.09 s tolerance covers the whole-frame rounding in
        // seconds.
        for (String name : new String[]{"t.wav", "t.mp3"}) {
            SoundFile out = cut(name, R.id.btn_trim);
            assertEquals(name, 1.0, seconds(out), 0.09);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) < 5);
        }
    }

    @Test
    public void emptyMp3TrimIsNotSaved() throws Exception {
        // A one-second recording. The selection from 1.0 to 1.0 below has zero length.
        RingtoneEditActivity editor = edit(recording("e.mp3", KEY_GENERAL, 1000, 8000, 0));
        save(editor, 1.0, 1.0, R.id.btn_trim, "empty");
        // Waits until a save happened or the progress dialog was replaced by another alert. If a
        // save did happen, the assert below fails instead of the wait never ending.
        waitFor(() -> saved > 0 || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(0, saved);
        assertEquals(editor.getString(R.string.too_small_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void nameWithoutExtensionIsRefused() throws Exception {
        // The name has no extension. recording writes the file as WAV, but the editor is expected
        // to refuse the name.
        AudioFileItem memo = recording("memo", KEY_GENERAL, 1000, 8000);
        // Built directly rather than through edit, because a refused file never loads a waveform
        // and edit's wait would not be met.
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(memo.path))).setup().get();
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(editor.getString(R.string.no_extension_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void previewWhilePlayingGoesBackToTheSelectionStart() throws Exception {
        // Four loud seconds. The selection from 1.0 to 3.0 is previewed in trim mode, then play is
        // tapped again while the preview is running.
        RingtoneEditActivity editor = edit(recording("p.wav", KEY_GENERAL, 1000, 8000, 8000, 8000, 8000));
        editor.mStartPos = editor.mWaveformView.toPixelsScaled(1.0);
        editor.mEndPos = editor.mWaveformView.toPixelsScaled(3.0);
        editor.updateMarkers();
        tap(editor.findViewById(R.id.btn_trim));
        tap(editor.findViewById(R.id.play));
        waitFor(() -> editor.playerManager.isPlaying());
        tap(editor.findViewById(R.id.play));
        // The second tap must stop the preview and leave the player at mSelection.start. That
        // start is compared with 1000, so 1.0 s is expected as 1000 within 30.
        waitFor(() -> !editor.playerManager.isPlaying()
                && editor.playerManager.getCurrentPosition() == editor.mSelection.start);
        assertEquals(1000, editor.mSelection.start, 30);
    }

    @Test
    public void waveformFollowsTheLoudness() throws Exception {
        // Five seconds: two loud, then three silent.
        WaveformView wave = edit(recording("w.wav", KEY_GENERAL, 1000, 8000, 8000, 0, 0, 0)).mWaveformView;
        // Called directly so that lineHeights is filled without drawing the view.
        wave.computeLineHeights();
        // The first third of the lines lies inside the loud 0.4 and the second half lies after it.
        // The loud maximum must therefore exceed twice the silent one.
        int[] heights = wave.lineHeights;
        // Loud for the first two fifths, silent after.
        assertTrue(Arrays.stream(heights, 0, heights.length / 3).max().getAsInt()
                > 2 * Arrays.stream(heights, heights.length / 2, heights.length).max().getAsInt());
    }

    @Test
    public void removeKeepsBothOutsides() throws Exception {
        // Removing the silent second leaves 3 s: the loud tone, the soft tone now at 1 to 2, then
        // silence. The soft second must be quieter than the loud one by more than 10, yet well
        // above silence.
        for (String name : new String[]{"r.wav", "r.mp3"}) {
            SoundFile out = cut(name, R.id.btn_middle);
            assertEquals(name, 3.0, seconds(out), 0.09);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) > TestAudio.level(out, 1.1, 1.9) + 10);
            assertTrue(name, TestAudio.level(out, 1.1, 1.9) > 20);
            assertTrue(name, TestAudio.level(out, 2.1, 2.9) < 5);
        }
    }

    @Test
    public void duplicateRepeatsTheSelection() throws Exception {
        // Duplicating the silent second gives 5 s: the loud tone, silence twice, the soft tone now
        // at 3 to 4, then silence.
        for (String name : new String[]{"d.wav", "d.mp3"}) {
            SoundFile out = cut(name, R.id.btn_duplicate);
            assertEquals(name, 5.0, seconds(out), 0.09);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) > 50);
            assertTrue(name, TestAudio.level(out, 1.1, 2.9) < 5);
            assertTrue(name, TestAudio.level(out, 3.1, 3.9) > 20);
        }
    }
}
