/*
 * Sets recording options through RecordConfigActivity and the gain and prefix screens, then
 * records short sample buffers through RecorderHarness. The saved bytes are checked for WAV header
 * fields, MPEG frame header bits and scaled PCM samples. pick opens an option sheet by tapping its
 * row and clicks the radio button with the given label. record starts a recording, feeds samples,
 * stops it and returns the file path. RecorderHarness setUp and tearDown bracket each test and
 * supply the Application used by the recorder calls.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import static com.android.misoundrecorder.RecorderHarness.le16;
import static com.android.misoundrecorder.RecorderHarness.le32;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.misoundrecorder.RecorderHarness;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The recording settings screens: what they store reaches the next recorded file. */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RecorderHarness.setUp();
    }

    @After
    public void tearDown() {
        RecorderHarness.tearDown();
    }

    /**
     * Clicks every radio button whose text equals label, so a label that matches nothing leaves
     * the setting unchanged without failing here; idle then lets the choice be stored before the
     * next step.
     */
    private static void pick(FragmentActivity screen, int row, String tag, String label) {
        TestSupport.tap(screen.findViewById(row));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        RadioGroup options = sheet.getDialog().findViewById(R.id.rad_group_option);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (option.getText().toString().equals(label)) option.performClick();
        }
        RecorderHarness.idle();
    }

    private String record(short[] samples) throws Exception {
        // deliver after start and after stop hands over the queued recorder command, so recording
        // is running before samples are spoken and has ended before the path is returned.
        RecorderUtils.preStartRecording(app);
        RecorderHarness.deliver();
        RecorderHarness.speak(samples);
        // The path is read between speaking and stopping, while the recording is still live.
        String path = RecorderService.getFilePath();
        RecorderUtils.stopRecording(app);
        RecorderHarness.deliver();
        return path;
    }

    @Test
    public void formatChannelsAndSampleRateReachTheWavHeader() throws Exception {
        RecordConfigActivity screen = Robolectric.buildActivity(RecordConfigActivity.class).setup().get();
        pick(screen, R.id.layout_file_type, "TypeRecordBottomFragment", "WAV");
        pick(screen, R.id.layout_channel, "ChannelBottomFragment", "Stereo");
        pick(screen, R.id.layout_sample_rate, "SampleRateBottomFragment", "16kHz");
        assertEquals("WAV", ((TextView) screen.findViewById(R.id.tv_type_record)).getText().toString());

        short[] stereo = RecorderHarness.tone(3200, 4);
        byte[] wav = RecorderHarness.settledBytes(record(stereo));
        // Standard WAV header offsets: 22 holds the channel count, 24 the sample rate and 28 the
        // byte rate, here 16000 samples/s × 2 channels × 2 bytes = 64000.
        assertEquals(2, le16(wav, 22));
        assertEquals(16000, le32(wav, 24));
        assertEquals(16000 * 4, le32(wav, 28));
        // Data starts after the 44-byte header; 6400 bytes are 3200 16-bit values, which must
        // match the stereo buffer sample for sample.
        assertArrayEquals(stereo, RecorderHarness.pcm(wav, 44, 44 + 6400));
    }

    @Test
    public void bitRateReachesTheMp3Frames() throws Exception {
        RecordConfigActivity screen = Robolectric.buildActivity(RecordConfigActivity.class).setup().get();
        pick(screen, R.id.layout_bit_rate, "BitRateBottomFragment", "64kbps");

        byte[] mp3 = RecorderHarness.bytes(record(RecorderHarness.tone(44100, 2)));
        int at = 0;
        // An ID3v2 tag has a 10-byte header whose bytes 6 to 9 give the tag size in 7-bit groups;
        // for example bytes 0, 0, 1, 0 give 128, so the audio starts at 138.
        if (mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') {
            at = 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f));
        }
        while ((mp3[at] & 0xff) != 0xff || (mp3[at + 1] & 0xe0) != 0xe0) at++;
        // MPEG-1 layer III at 44.1 kHz: bit-rate index 5 is 64 kbps.
        assertEquals(0xfb, mp3[at + 1] & 0xff);
        // The bit-rate index is the top four bits of the frame's third byte.
        assertEquals(5, (mp3[at + 2] & 0xf0) >> 4);
    }

    @Test
    public void gainAndPrefixReachTheNextFile() throws Exception {
        // Picking the manual option and setting the seek bar to 10 stores the gain used by the
        // next recording.
        MicroAudjustActivity gain = Robolectric.buildActivity(MicroAudjustActivity.class).setup().get();
        ((RadioGroup) gain.findViewById(R.id.rad_group_micro_audjust)).check(R.id.rad_button_handle);
        ((SeekBar) gain.findViewById(R.id.progress_seekbar_micro_audjust)).setProgress(10);
        PrefixNameActivity prefix = Robolectric.buildActivity(PrefixNameActivity.class).setup().get();
        ((RadioGroup) prefix.findViewById(R.id.rad_group_prefix_name)).check(R.id.rad_button_default);
        // The prefix screen is built a second time after the default is picked, and checking the
        // prefix button on this new screen opens the name dialog fetched as the latest dialog.
        prefix = Robolectric.buildActivity(PrefixNameActivity.class).setup().get();
        ((RadioGroup) prefix.findViewById(R.id.rad_group_prefix_name)).check(R.id.rad_button_prefix);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_prefix_name)).setText("Memo");
        dialog.findViewById(R.id.btn_ok).performClick();

        RecorderHarness.idle();
        // false gives a WAV file here, which the 44-byte data offset and the .wav name below
        // depend on.
        com.android.misoundrecorder.RecorderPreference.setTypeRecord(app, false);
        short[] quiet = {100, -200, 300, 20000, -20000};
        byte[] wav = RecorderHarness.settledBytes(record(quiet));
        // Gain 10 of 10 doubles the signal; louder samples are clipped.
        assertArrayEquals(new short[]{200, -400, 600, 32767, -32768}, RecorderHarness.pcm(wav, 44, 54));
        // The file name is the saved prefix followed by _1 and the extension.
        assertEquals("Memo_1.wav", new File(RecorderService.getFilePath()).getName());
    }
}
