/*
 * Stands in for process death in the middle of a WAV recording. It records a tone through the
 * harness, kills the service without the stop path and checks that the header was left unfinished.
 * Starting NavigationActivity again must complete the header from the recording's format, keep the
 * PCM as recorded, clear the stored recording path and list the file in AudioDatabase.
 */
package com.milelia.voice.speech.easymemo;

import static com.android.misoundrecorder.RecorderHarness.le16;
import static com.android.misoundrecorder.RecorderHarness.le32;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioFormat;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;

/** A WAV left by a killed recording is finished and listed when the app starts next. */
@RunWith(RobolectricTestRunner.class)
public class CrashRecoveryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RecorderHarness.setUp();
        // false selects WAV, because TypeRecordBottomFragment saves true only for MP3 at index 0.
        RecorderPreference.setTypeRecord(app, false);
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
    }

    @Test
    public void unfinishedWavIsRepairedAtNextStart() throws Exception {
        RecorderUtils.preStartRecording(app);
        RecorderHarness.deliver();
        short[] voice = RecorderHarness.tone(30000, 9);
        RecorderHarness.speak(voice);
        // Read before kill, because kill clears the static recording state.
        String path = RecorderService.getFilePath();
        // The system ends the service mid-recording; the process state goes with it.
        RecorderHarness.kill();
        byte[] left = RecorderHarness.bytes(path);
        // A RIFF size of 0 shows that no header has been written yet.
        assertEquals(0, le32(left, 4));
        // Settings changed since then do not reach the header of the recording.
        RecorderPreference.setSampleRate(app, 16000);
        RecorderPreference.setChannel(app, AudioFormat.CHANNEL_IN_STEREO);

        Robolectric.buildActivity(NavigationActivity.class).setup();

        // Waits for the file to stop changing, because writing may go on after setup returns.
        byte[] wav = RecorderHarness.settledBytes(path);
        int data = le32(wav, 40);
        // Some audio may be cut off by the kill, so data can be shorter than what was pushed; the
        // upper bound is 30,000 samples × 2 = 60,000 bytes.
        assertTrue(data > 0 && data <= voice.length * 2);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(1, le16(wav, 22));
        assertEquals(44100, le32(wav, 24));
        // The kept audio must be exactly the first data / 2 samples of the tone: nothing reordered
        // or dropped in the middle.
        short[] kept = new short[data / 2];
        System.arraycopy(voice, 0, kept, 0, kept.length);
        assertArrayEquals(kept, RecorderHarness.pcm(wav, 44, 44 + data));
        assertEquals("", RecorderPreference.getFileRecording(app));
        AudioFileItem row = AudioDatabase.getInstance(app).getFileByPath(path);
        // The stored size covers at least the 44-byte header plus the data.
        assertTrue(row.fileSize >= 44 + data);
        assertTrue(AudioDatabase.getInstance(app).getAudios(false).contains(row));
    }
}
