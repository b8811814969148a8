/*
 * Loads a WAV or MP3 file fully into an interleaved 16-bit sample array, then computes one gain
 * per frame for drawing. WAV is parsed chunk by chunk; MP3 is decoded through a Jump3r module set,
 * with the encoder delay and padding trimmed. The save methods turn frame ranges into sample
 * ranges and either write a new WAV with its header filled in afterwards or re-encode them to MP3
 * at the standard bit rate nearest the source's average. After release the samples are gone, and
 * any save throws.
 */
package com.milelia.voice.speech.easymemo.maker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.Enc;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import unnamed.WavHeaderWriter;

/**
 * A recording decoded to 16-bit PCM for the waveform views and the cut editor.
 * <p>
 * The app records WAV (16-bit PCM) and MP3, so those are the formats read. MP3 is decoded and
 * re-encoded with jump3r's own classes (no javax.sound, so it runs on a phone too). A "frame" is the
 * unit of the gains and of the save ranges: an MPEG frame (1152 or 576 samples) for MP3 and a block of
 * {@link #WAV_SAMPLES_PER_FRAME} samples for WAV. The files written keep the input's format.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * @param fractionComplete 0..1 of the file read so far
         * @return false to stop reading
         */
        boolean onProgress(double fractionComplete);
    }

    /**
     * At 44100 Hz a WAV frame lasts about 23 ms.
     */
    public static final int WAV_SAMPLES_PER_FRAME = 1024;
    /**
     * The candidates for nearestBitrate when an MP3 is re-encoded.
     */
    private static final int[] MP3_BITRATES = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 192, 224, 256, 320};

    private String fileType;
    private long fileSize;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    /**
     * For WAV this comes from rate × channels × 16; for MP3 it comes from file size over duration.
     */
    private int avgBitrate;
    /** Interleaved PCM, numSamples * channels values. */
    private short[] samples;
    /**
     * Counts time points per channel, not array values.
     */
    private int numSamples;
    private int numFrames;
    /**
     * One value per frame: the square root of the frame's peak.
     */
    private int[] frameGains;

    private SoundFile() {
    }

    /**
     * Reads a WAV or MP3 file. Returns null for a name with no extension or an unsupported one, throws on
     * a read failure, and returns what was read so far when the listener asks to stop.
     */
    public static SoundFile load(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase(Locale.US);
        // A name ending in a dot gives an empty extension and so returns null.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = name.substring(dot + 1);
        if (!ext.equals("wav") && !ext.equals("mp3")) {
            return null;
        }
        // The extension is checked before existence, so an unsupported name returns null even when
        // the file is missing.
        if (!file.isFile()) {
            throw new IOException("No such file: " + path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.fileSize = file.length();
        if (ext.equals("wav")) {
            soundFile.readWav(file, listener);
        } else {
            soundFile.readMp3(file, listener);
        }
        // Gains are computed even after an early stop, over whatever was read.
        soundFile.computeGains();
        return soundFile;
    }

    public String getFileType() {
        return fileType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** Average bit rate in kbps. */
    public int getAvgBitrate() {
        return avgBitrate;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Drops the decoded PCM; the gains stay for views still drawing. Safe to call twice. */
    public void release() {
        // Afterwards writeRanges throws IOException.
        samples = null;
    }

    /** Writes frames [startFrame, startFrame + numFrames). */
    public void saveTrim(File out, int startFrame, int numFrames) throws IOException {
        writeRanges(out, new int[]{startFrame, numFrames});
    }

    /** Writes [start1, start1 + num1) followed by [start2, start2 + num2): the outsides of a cut. */
    public void saveMiddle(File out, int start1, int num1, int start2, int num2) throws IOException {
        writeRanges(out, new int[]{start1, num1, start2, num2});
    }

    /** Writes [start1, start1 + num1) followed by [start2, start2 + num2), the selection twice. */
    public void saveDuplicate(File out, int start1, int num1, int start2, int num2) throws IOException {
        writeRanges(out, new int[]{start1, num1, start2, num2});
    }

    // ---------------------------------------------------------------------------------------------

    private void ensureCapacity(int values) {
        // Capacity doubles, so decoding past the expected size grows in few steps.
        if (samples.length < values) {
            samples = Arrays.copyOf(samples, Math.max(values, samples.length * 2));
        }
    }

    private void readWav(File file, ProgressListener listener) throws IOException {
        fileType = "WAV";
        samplesPerFrame = WAV_SAMPLES_PER_FRAME;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 65536))) {
            byte[] head = new byte[12];
            in.readFully(head);
            // Only the RIFF at 0 and WAVE at 8 are checked; the RIFF size at 4..7 is ignored, so
            // an unfinished file with a zero size still loads.
            if (head[0] != 'R' || head[1] != 'I' || head[2] != 'F' || head[3] != 'F'
                    || head[8] != 'W' || head[9] != 'A' || head[10] != 'V' || head[11] != 'E') {
                throw new IOException("Not a RIFF/WAVE file");
            }
            // Byte offset in the file, used to bound the data chunk by the file size.
            long pos = 12;
            int bits = 0;
            int format = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                // Chunk sizes are unsigned 32-bit.
                long size = readIntLE(in) & 0xffffffffL;
                pos += 8;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    format = readShortLE(in);
                    channels = readShortLE(in);
                    sampleRate = readIntLE(in);
                    readIntLE(in);
                    readShortLE(in);
                    bits = readShortLE(in);
                    // The fmt fields take 16 bytes; the rest of the chunk and its pad byte are
                    // skipped, so size 18 skips 2 and size 40 skips 24.
                    skipFully(in, size - 16 + (size & 1));
                } else if (chunk.equals("data")) {
                    // 1 = PCM, 0xFFFE = WAVE_FORMAT_EXTENSIBLE (PCM with a channel mask)
                    if ((format != 1 && format != 0xFFFE) || bits != 16 || channels < 1 || sampleRate <= 0) {
                        throw new IOException("Only 16-bit PCM WAV is supported");
                    }
                    // An unfinished recording may carry a size of 0 or past the end: read to the end then.
                    long available = fileSize - pos;
                    if (size == 0 || size > available) {
                        size = available;
                    }
                    readPcm(in, size, listener);
                    break;
                } else {
                    // Unknown chunks are skipped together with the RIFF pad byte after an odd
                    // size.
                    skipFully(in, size + (size & 1));
                }
                pos += size + (size & 1);
            }
        }
        // e.g. 44100 Hz stereo gives 44100 × 2 × 16 / 1000 = 1411 kbps.
        avgBitrate = sampleRate * channels * 16 / 1000;
    }

    private void readPcm(InputStream in, long size, ProgressListener listener) throws IOException {
        // Only whole frames are read; a trailing partial frame is dropped from size.
        int frameBytes = 2 * channels;
        long total = size / frameBytes;
        // Sized exactly to the frame count, capped below the array limit.
        samples = new short[(int) Math.min(total * channels, Integer.MAX_VALUE - 8)];
        byte[] buf = new byte[frameBytes * 4096];
        int values = 0;
        long remaining = total * frameBytes;
        while (remaining > 0) {
            int want = (int) Math.min(buf.length, remaining);
            int got = 0;
            // Fills the buffer up to want, stopping early only at end of stream.
            while (got < want) {
                int r = in.read(buf, got, want - got);
                if (r < 0) {
                    break;
                }
                got += r;
            }
            // An odd trailing byte is dropped.
            got -= got % 2;
            for (int i = 0; i < got; i += 2) {
                // Little-endian; the signed high byte carries the sign into the short.
                samples[values++] = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
            }
            remaining -= got;
            // A short read means the end of the file, even if the header promised more.
            if (got < want) {
                break;
            }
            if (listener != null && !listener.onProgress((double) (total * frameBytes - remaining) / (total * frameBytes))) {
                break;
            }
        }
        // Uses the values actually read, so a stop requested by the listener keeps a partial
        // count.
        numSamples = values / channels;
    }

    private void readMp3(File file, ProgressListener listener) throws IOException {
        fileType = "MP3";
        // An empty MP3 leaves the rate, channels and frame size at 0, so computeGains yields no
        // frames.
        if (file.length() == 0) {
            return;
        }
        Jump3r j = new Jump3r();
        LameGlobalFlags gfp = j.lame.lame_init();
        gfp.write_id3tag_automatic = false;
        // The channel, rate and frame size read after init_infile come from these flags and the
        // parser.
        j.lame.lame_init_params(gfp);
        j.parse.input_format = GetAudio.sound_file_format.sf_mp3;
        j.parse.silent = 10;
        Enc enc = new Enc();
        try {
            j.gaud.init_infile(gfp, file.getAbsolutePath(), enc);
        } catch (RuntimeException e) {
            // Runtime failures inside jump3r are turned into IOException so that callers handle
            // one type.
            throw new IOException(e.getMessage(), e);
        }
        try {
            channels = gfp.num_channels;
            sampleRate = gfp.in_samplerate;
            samplesPerFrame = j.parse.mp3input_data.framesize;
            if (channels < 1 || channels > 2 || sampleRate <= 0 || samplesPerFrame <= 0) {
                throw new IOException("Bad MP3 header");
            }
            // Decoder and encoder delays, skipped as LAME's own decoder does.
            int skipStart = (enc.enc_delay > -1 ? enc.enc_delay : gfp.encoder_delay) + 528 + 1;
            // e.g. a padding of 1200 drops 1200 - 529 = 671 samples from the end.
            int skipEnd = enc.enc_padding > 0 ? Math.max(0, enc.enc_padding - (528 + 1)) : 0;
            // With no sample count in the header, one minute is assumed for sizing and progress.
            long expected = gfp.num_samples > 0 && gfp.num_samples != -1 ? gfp.num_samples : sampleRate * 60L;
            // The extra 4096 values are slack; ensureCapacity grows the array past it when needed.
            samples = new short[(int) Math.min(expected * channels + 4096, Integer.MAX_VALUE - 8)];
            short[][] buffer = new short[2][1152];
            int values = 0;
            long decoded = 0;
            while (true) {
                int n;
                try {
                    n = j.gaud.get_audio16(gfp, buffer);
                } catch (RuntimeException e) {
                    throw new IOException("MP3 decode failed", e);
                }
                if (n <= 0) {
                    break;
                }
                // decoded counts time points across all calls, so the first skipStart are dropped
                // however the calls split them.
                for (int i = 0; i < n; i++, decoded++) {
                    if (decoded < skipStart) {
                        continue;
                    }
                    ensureCapacity(values + channels);
                    samples[values++] = buffer[0][i];
                    if (channels == 2) {
                        samples[values++] = buffer[1][i];
                    }
                }
                // Progress is decoded over expected, capped at 1 when the guess is short.
                if (listener != null && expected > 0
                        && !listener.onProgress(Math.min(1.0, (double) decoded / expected))) {
                    break;
                }
            }
            // The padding is trimmed by lowering numSamples; the values stay in the array.
            numSamples = Math.max(0, values / channels - skipEnd);
        } finally {
            // The decoder and flags are closed even when decoding throws.
            j.gaud.close_infile();
            j.lame.lame_close(gfp);
        }
        double seconds = (double) numSamples / sampleRate;
        // e.g. 1,000,000 bytes over 62.5 s gives 1e6 × 8 / 62.5 / 1000 = 128 kbps.
        avgBitrate = seconds > 0 ? (int) Math.round(fileSize * 8 / seconds / 1000) : 0;
    }

    private void computeGains() {
        // Rounds up, so the last frame may be partial; e.g. 2500 samples in 1024-sample frames
        // gives 3 frames.
        numFrames = samplesPerFrame > 0 ? (numSamples + samplesPerFrame - 1) / samplesPerFrame : 0;
        frameGains = new int[numFrames];
        for (int f = 0; f < numFrames; f++) {
            int from = f * samplesPerFrame;
            int to = Math.min(numSamples, from + samplesPerFrame);
            int peak = 0;
            for (int s = from; s < to; s++) {
                int sum = 0;
                // The absolute values of the channels are averaged per time point, and the frame
                // keeps the largest; sqrt compresses the range, so a peak of 10000 becomes 100 and
                // 32768 becomes 181.
                for (int c = 0; c < channels; c++) {
                    sum += Math.abs(samples[s * channels + c]);
                }
                peak = Math.max(peak, sum / channels);
            }
            frameGains[f] = (int) Math.sqrt(peak);
        }
    }

    /**
     * ranges holds (startFrame, frameCount) pairs, written in order.
     */
    private void writeRanges(File out, int[] ranges) throws IOException {
        if (samples == null) {
            throw new IOException("Sound file released");
        }
        // Clamp each frame range to the decoded samples.
        int[] from = new int[ranges.length / 2];
        int[] count = new int[ranges.length / 2];
        long total = 0;
        for (int r = 0; r < from.length; r++) {
            // e.g. frame 10 with 1024-sample frames starts at sample 10240; starts past the end
            // clamp to numSamples, and a negative count gives an empty range.
            int start = Math.max(0, Math.min(numSamples, ranges[2 * r] * samplesPerFrame));
            int end = Math.max(start, Math.min(numSamples, (ranges[2 * r] + Math.max(0, ranges[2 * r + 1])) * samplesPerFrame));
            from[r] = start;
            count[r] = end - start;
            total += count[r];
        }
        // MP3 sources are re-encoded rather than copied.
        if (!"WAV".equals(fileType)) {
            // An empty range leaves the file empty: its flush frames alone would be a recording.
            if (total > 0) {
                encodeMp3(out, from, count);
            } else {
                new FileOutputStream(out).close();
            }
            return;
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out), 65536)) {
            {
                // A zeroed placeholder that writeHeader fills after the stream is closed.
                os.write(new byte[WavHeaderWriter.HEADER_SIZE]);
                byte[] buf = new byte[8192];
                for (int r = 0; r < from.length; r++) {
                    int v = from[r] * channels;
                    int end = (from[r] + count[r]) * channels;
                    while (v < end) {
                        int n = 0;
                        while (n < buf.length && v < end) {
                            short s = samples[v++];
                            // Little-endian, as in the recorder's WAV writer.
                            buf[n++] = (byte) s;
                            buf[n++] = (byte) (s >> 8);
                        }
                        os.write(buf, 0, n);
                    }
                }
            }
        }
        // Runs after try-with-resources has closed the stream, so all data is in the file.
        WavHeaderWriter.writeHeader(new WavHeaderWriter.WavHeader(sampleRate, (short) channels, (short) 16), out.getPath());
    }

    private void encodeMp3(File out, int[] from, int[] count) throws IOException {
        Jump3r j = new Jump3r();
        LameGlobalFlags gfp = j.lame.lame_init();
        gfp.num_channels = channels;
        gfp.in_samplerate = sampleRate;
        gfp.out_samplerate = sampleRate;
        gfp.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        gfp.VBR = VbrMode.vbr_off;
        // e.g. an average of 131 kbps picks 128.
        gfp.brate = nearestBitrate(avgBitrate);
        gfp.quality = 5;
        // The LAME tag frame records encoder delay and padding, so a re-read gets the exact length.
        gfp.bWriteVbrTag = true;
        gfp.write_id3tag_automatic = false;
        j.id3.id3tag_init(gfp);
        gfp.write_id3tag_automatic = false;
        if (j.lame.lame_init_params(gfp) < 0) {
            throw new IOException("MP3 encoder rejected the format");
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out), 65536)) {
            int chunk = 1152;
            int[] left = new int[chunk];
            int[] right = new int[chunk];
            // 1.25 × 1152 + 7200 = 8640 bytes, the bound for one chunk and for the flush.
            byte[] mp3 = new byte[(int) (1.25 * chunk + 7200)];
            for (int r = 0; r < from.length; r++) {
                int s = from[r];
                int end = from[r] + count[r];
                while (s < end) {
                    int n = Math.min(chunk, end - s);
                    for (int i = 0; i < n; i++) {
                        int base = (s + i) * channels;
                        left[i] = samples[base] << 16;
                        // Mono duplicates left into right.
                        right[i] = channels == 2 ? samples[base + 1] << 16 : left[i];
                    }
                    // Ranges are fed back to back into one encoder, so the parts join with no gap.
                    int bytes = j.lame.lame_encode_buffer_int(gfp, left, right, n, mp3, 0, mp3.length);
                    if (bytes < 0) {
                        throw new IOException("MP3 encode failed: " + bytes);
                    }
                    os.write(mp3, 0, bytes);
                    s += n;
                }
            }
            int bytes = j.lame.lame_encode_flush(gfp, mp3, 0, mp3.length);
            if (bytes > 0) {
                os.write(mp3, 0, bytes);
            }
            // Closed before the RandomAccessFile overwrites offset 0, where the encoder reserved
            // the tag frame; with no ID3 tag it is the first frame.
            os.close();
            int tagBytes = j.vbr.getLameTagFrame(gfp, mp3);
            // The tag is written only when it fits in the buffer it was built in.
            if (tagBytes > 0 && tagBytes <= mp3.length) {
                try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
                    raf.write(mp3, 0, tagBytes);
                }
            }
        } finally {
            j.lame.lame_close(gfp);
        }
    }

    private static int nearestBitrate(int kbps) {
        // The first entry always replaces this start value; on a tie the lower rate stays, because
        // only a strictly smaller difference wins.
        int best = 128;
        int bestDiff = Integer.MAX_VALUE;
        for (int b : MP3_BITRATES) {
            int diff = Math.abs(b - kbps);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = b;
            }
        }
        return best;
    }

    /** jump3r's modules wired the way its own LameEncoder/LameDecoder wire them (the recorder encodes with them too). */
    public static final class Jump3r {
        public final Lame lame = new Lame();
        final GetAudio gaud = new GetAudio();
        final GainAnalysis ga = new GainAnalysis();
        final BitStream bs = new BitStream();
        final Presets p = new Presets();
        final QuantizePVT qupvt = new QuantizePVT();
        final Quantize qu = new Quantize();
        final VBRTag vbr = new VBRTag();
        final Version ver = new Version();
        public final ID3Tag id3 = new ID3Tag();
        final Reservoir rv = new Reservoir();
        final Takehiro tak = new Takehiro();
        final Parse parse = new Parse();
        final MPGLib mpg = new MPGLib();
        final Interface intf = new Interface();
        final Common common = new Common();

        public Jump3r() {
            lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            p.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            gaud.setModules(parse, mpg);
            parse.setModules(ver, id3, p);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);
        }
    }

    /**
     * Assembles four bytes little-endian into a signed int; callers mask it when they need the
     * unsigned value.
     */
    private static int readIntLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /**
     * Unsigned 0..65535, so format 0xFFFE compares directly.
     */
    private static int readShortLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        return b0 | (b1 << 8);
    }

    /**
     * skip may return 0 before the end; a single read then tells a stall from the end and throws
     * EOFException at the end.
     */
    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                s = 1;
            }
            n -= s;
        }
    }
}
