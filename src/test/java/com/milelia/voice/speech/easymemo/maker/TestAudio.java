/*
 * Builds test audio from a list of per-second amplitudes. pcm makes 16-bit samples, wav wraps them
 * in a 44-byte PCM header, and mp3 encodes them with LameEncoder. recording places the file in the
 * recordings folder, saves its database row and registers its duration with ShadowMediaPlayer.
 * level reads a loaded SoundFile's frame gains back, so tests can check which seconds are loud or
 * silent.
 */
package com.milelia.voice.speech.easymemo.maker;

import android.app.Application;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.sciss.jump3r.lowlevel.LameEncoder;
import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryUtils;

/**
 * Real recordings for tests: 16-bit mono PCM written as WAV, or encoded to MP3 with jump3r; as app
 * recordings they are also in the database and known to ShadowMediaPlayer.
 */
public final class TestAudio {
    public static final int RATE = 44100;

    private TestAudio() {
    }

    /** One value per second: the amplitude of a 440 Hz tone in that second (0 = silence). */
    public static byte[] pcm(int... amplitudes) {
        // Two bytes per sample and RATE samples per second, so two amplitudes give 176400 bytes.
        byte[] pcm = new byte[amplitudes.length * RATE * 2];
        for (int i = 0; i < amplitudes.length * RATE; i++) {
            // i / RATE picks that second's amplitude. The sine's phase runs on i across all
            // seconds, so the tone keeps its phase across a second boundary and only its amplitude
            // changes. Amplitudes must stay within 32767 to fit a short.
            short s = (short) (amplitudes[i / RATE] * Math.sin(2 * Math.PI * 440 * i / RATE));
            // Little-endian: the low byte comes first, then the high byte.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    public static File wav(File file, int... amplitudes) throws IOException {
        byte[] pcm = pcm(amplitudes);
        // The standard 44-byte WAV header, little-endian: the RIFF size is 36 plus the data
        // length, then a 16-byte fmt chunk with format 1 (PCM), one channel, RATE, a byte rate of
        // RATE * 2, block align 2 and 16 bits, then the data chunk length.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
        return file;
    }

    public static File mp3(File file, int... amplitudes) throws IOException {
        byte[] pcm = pcm(amplitudes);
        // The input is declared as RATE Hz, 16-bit, mono, signed and little-endian, matching pcm.
        // The output is mono MP3 at 128 kbps with VBR off.
        LameEncoder encoder = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 128,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        // Feeds the PCM in chunks of at most getPCMBufferSize bytes. Each call returns how many
        // MP3 bytes it wrote into buffer.
        for (int off = 0; off < pcm.length; off += encoder.getPCMBufferSize()) {
            int n = encoder.encodeBuffer(pcm, off, Math.min(encoder.getPCMBufferSize(), pcm.length - off), buffer);
            mp3.write(buffer, 0, n);
        }
        // encodeFinish flushes the audio still held in the encoder. Without it the end of the
        // audio would be missing.
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp3.toByteArray());
        }
        return file;
    }

    /** Mean frame gain over seconds [from, to) of a loaded file. */
    public static double level(SoundFile sound, double from, double to) {
        // Example: 1152 samples per frame at 44100 Hz give about 38.3 frames per second, so the
        // range [0.1, 0.9) covers frames 4 to 33.
        double framesPerSecond = (double) sound.getSampleRate() / sound.getSamplesPerFrame();
        int first = (int) Math.round(from * framesPerSecond);
        // end is clamped to the decoded frames, so a range past the file's end does not index
        // beyond the gains.
        int end = Math.min(sound.getNumFrames(), (int) Math.round(to * framesPerSecond));
        double sum = 0;
        for (int i = first; i < end; i++) {
            sum += sound.getFrameGains()[i];
        }
        // An empty or reversed range divides 0 by 1 and returns 0 instead of NaN.
        return sum / Math.max(1, end - first);
    }

    /**
     * A recording as the recorder leaves one: the file (MP3 by its name, else WAV) in the recordings folder
     * holds a second of tone for each amplitude (0 = silence), the database has its row with the group and
     * date, and the player knows its length.
     */
    public static AudioFileItem recording(String name, String group, long modified, int... amplitudes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File target = new File(CategoryUtils.getStorageDir(), name);
        File file = name.endsWith(".mp3") ? mp3(target, amplitudes) : wav(target, amplitudes);
        // The duration is in milliseconds, with no preparation delay. It is registered under both
        // the plain path and the file: Uri, so the player finds it in either form.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(amplitudes.length * 1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
        AudioFileItem item = new AudioFileItem(file.getAbsolutePath());
        item.category = group;
        item.duration = amplitudes.length * 1000L;
        item.fileSize = file.length();
        item.lastModified = modified;
        // With this row in place, lookups by path, such as the one in CutEditorTest, find the file
        // as a recording.
        AudioDatabase.getInstance(app).save(item);
        return item;
    }
}
