package com.milelia.voice.speech.easymemo.maker;

import static com.milelia.voice.speech.easymemo.ListTestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.milelia.voice.speech.easymemo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.RingtoneSavedEvent;

/**
 * The cut editor on a WAV and an MP3 made here: 4 s of tone, silence, soft tone, silence, with the
 * second second selected. Each mode is saved as a new recording and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CutEditorTest {
    int saved;

    @Subscribe
    public void onSaved(RingtoneSavedEvent event) {
        saved++;
    }

    @Before
    public void setUp() throws Exception {
        reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Cuts the file in the given mode and returns the saved recording, read back. */
    SoundFile cut(String name, int modeButton) throws Exception {
        AudioFileItem source = recording(name, KEY_GENERAL, 1000, 8000, 0, 4000, 0);
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(source.path))).setup().get();
        waitFor(() -> editor.mWaveformView.isLoaded() && editor.mInfo.getText().length() > 0);
        editor.mStartPos = editor.mWaveformView.toPixelsScaled(1.0);
        editor.mEndPos = editor.mWaveformView.toPixelsScaled(2.0);
        editor.updateMarkers();
        tap(editor.findViewById(modeButton));
        tap(editor.findViewById(R.id.iv_save));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String title = "cut_" + name.replace('.', '_');
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText(title);
        tap(dialog.findViewById(R.id.btn_ok));
        waitFor(() -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
        String path = shadowOf(editor).getResultIntent().getStringExtra("result");
        assertTrue(path, path.endsWith(title + name.substring(1)));
        assertNotNull(AudioDatabase.getInstance(editor).getFileByPath(path));
        assertEquals(1, saved);
        saved = 0;
        Thread.sleep(300); // the tag writer of CategoryUtils.editMetadata finishes on its own thread
        return SoundFile.load(path, f -> true);
    }

    /** The length in whole frames; an MP3 also counts its encoder delay and padding frames. */
    static double seconds(SoundFile sound) {
        return sound.getNumFrames() * sound.getSamplesPerFrame() / (double) sound.getSampleRate();
    }

    @Test
    public void trimKeepsTheSelection() throws Exception {
        for (String name : new String[]{"t.wav", "t.mp3"}) {
            SoundFile out = cut(name, R.id.btn_trim);
            assertEquals(name, 1.0, seconds(out), 0.15);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) < 5);
        }
    }

    @Test
    public void removeKeepsBothOutsides() throws Exception {
        for (String name : new String[]{"r.wav", "r.mp3"}) {
            SoundFile out = cut(name, R.id.btn_middle);
            assertEquals(name, 3.0, seconds(out), 0.15);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) > TestAudio.level(out, 1.1, 1.9) + 10);
            assertTrue(name, TestAudio.level(out, 1.1, 1.9) > 20);
            assertTrue(name, TestAudio.level(out, 2.1, 2.9) < 5);
        }
    }

    @Test
    public void duplicateRepeatsTheSelection() throws Exception {
        for (String name : new String[]{"d.wav", "d.mp3"}) {
            SoundFile out = cut(name, R.id.btn_duplicate);
            assertEquals(name, 5.0, seconds(out), 0.15);
            assertTrue(name, TestAudio.level(out, 0.1, 0.9) > 50);
            assertTrue(name, TestAudio.level(out, 1.1, 2.9) < 5);
            assertTrue(name, TestAudio.level(out, 3.1, 3.9) > 20);
        }
    }
}
