/*
 * Renders a sound file as a horizontally scrollable bar waveform with a fixed center line, and
 * lets the user drag to seek. setSoundFile takes the file, and computeSamples turns its gains into
 * per-bar heights in the inherited amplitudes array, which onDraw paints. The first draw after new
 * data fires onStopTracking once, through needsRedraw. Touch drags move curPos and report
 * onStartTracking, onSeek and onWaveClick to the inherited waveListener.
 */
package com.milelia.voice.speech.easymemo.ui.wave;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.milelia.voice.speech.easymemo.maker.SoundFile;

public final class PlayAudioView extends BaseWaveView {
    public SoundFile soundFile;

    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStrokes();
    }

    @Override
    public void clearData() {
        super.clearData();
        if (soundFile != null) {
            // Releasing here frees the decoded audio. Nulling the field also stops onDraw from
            // reporting redraws for it.
            soundFile.release();
            soundFile = null;
        }
    }

    /**
     * Requires soundFile to be set before the call.
     */
    public final void computeSamples() {
        int numSamples = soundFile.getNumFrames();
        double[] sampleGains = computeWaveform(soundFile);
        int pixels = barsForDuration(duration);
        if (sampleGains.length <= 0) {
            // An empty gain array is replaced with zeros, so every bar is drawn at minLineHeight.
            sampleGains = new double[pixels];
        }
        // Maps a bar index to a gain index by scaling. With 100 bars and 400 frames,
        // pixelsPerSample is 0.25, so bar 10 reads gain 40. The min/max clamp keeps the index
        // inside the gain array.
        double pixelsPerSample = pixels / (double) numSamples;

        amplitudes = new int[pixels];

        int halfHeight = getHalfHeightLine();
        for (int i = 0; i < pixels; i++) {
            int index = Math.min(sampleGains.length - 1, Math.max(0, (int) (i / pixelsPerSample)));
            // A bar's height is its gain times half the view height, floored at minLineHeight:
            // gain 0.5 with halfHeight 60 gives 30.
            amplitudes[i] = Math.max(minLineHeight, (int) (sampleGains[index] * halfHeight));
        }
        needsRedraw = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int measuredHeight = getHeight();
        final int bottom = measuredHeight - spaceTimeBottom;
        drawTimeline(canvas, measuredHeight);
        drawWave(canvas);

        canvas.drawLine(centerX, 0f, centerX, bottom, waveLinePaint);
        if (soundFile != null && waveListener != null) {
            // needsRedraw makes onStopTracking fire only on the first draw after computeSamples.
            if (needsRedraw) {
                waveListener.onStopTracking();
                needsRedraw = false;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastPos = curPos;
                if (waveListener != null) {
                    waveListener.onStartTracking();
                }
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right lowers the position: lastPos 500, a 30 px drag and pixelsPerUnit
                // 0.5 give 440.
                int newPos = (int) (lastPos - (event.getX() - touchDownX) / pixelsPerUnit);
                // clamp to the end of the wave
                if (newPos < 0) {
                    newPos = 0;
                } else if (amplitudes != null && newPos > amplitudes.length * 80) {
                    newPos = amplitudes.length * 80;
                }
                curPos = newPos;

                invalidate();
                if (waveListener != null) {
                    waveListener.onSeek();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (waveListener != null) {
                    waveListener.onWaveClick();
                }
        }
        return super.onTouchEvent(event);
    }


    public void setSoundFile(SoundFile soundFile) {
        this.needsRedraw = false;
        if (soundFile != null) {
            this.soundFile = soundFile;
            computeSamples();
        } else {
            amplitudes = null;
        }
        invalidate();
    }
}
