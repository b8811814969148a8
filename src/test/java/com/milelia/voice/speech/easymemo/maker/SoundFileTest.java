package com.milelia.voice.speech.easymemo.maker;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading recordings for the waveforms and the editor: WAV and MP3, and the failure branches. */
public class SoundFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsWavFramesGainsAndRate() throws Exception {
        SoundFile wav = SoundFile.load(TestAudio.wav(dir.newFile("a.wav"), 8000, 0).getPath(), f -> true);
        assertEquals("WAV", wav.getFileType());
        assertEquals(44100, wav.getSampleRate());
        assertEquals(705, wav.getAvgBitrate());
        assertEquals((2 * 44100 + 1023) / 1024, wav.getNumFrames());
        assertTrue(TestAudio.level(wav, 0.1, 0.9) > 50);
        assertEquals(0, TestAudio.level(wav, 1.1, 1.9), 0.01);
    }

    @Test
    public void decodesMp3() throws Exception {
        SoundFile mp3 = SoundFile.create(TestAudio.mp3(dir.newFile("a.mp3"), 0, 8000).getPath(), f -> true);
        assertEquals("MP3", mp3.getFileType());
        assertEquals(1152, mp3.getSamplesPerFrame());
        assertEquals(2.0, mp3.getNumFrames() * 1152 / 44100.0, 0.1);
        assertEquals(128, mp3.getAvgBitrate(), 8);
        assertTrue(TestAudio.level(mp3, 0.1, 0.9) < 5);
        assertTrue(TestAudio.level(mp3, 1.1, 1.9) > 50);
    }

    @Test
    public void unknownOrMissingExtensionGivesNullAndBadDataThrows() throws Exception {
        assertNull(SoundFile.load(dir.newFile("notes").getPath(), f -> true));
        assertNull(SoundFile.load(dir.newFile("a.m4a").getPath(), f -> true));
        File bad = dir.newFile("bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a wave file".getBytes());
        }
        try {
            SoundFile.load(bad.getPath(), f -> true);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void cancelledReadStopsEarly() throws Exception {
        SoundFile part = SoundFile.load(TestAudio.wav(dir.newFile("long.wav"), 8000, 8000, 8000).getPath(), f -> f < 0.2);
        assertTrue(part.getNumFrames() * 1024 < 44100);
    }
}
