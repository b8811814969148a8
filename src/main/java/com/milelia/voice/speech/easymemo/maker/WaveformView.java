/*
 * Renders an audio waveform at several zoom levels, with a selected range, bookmarks, a playhead
 * and a time ruler, and passes touch input to a WaveformListener. setSoundFile resamples the
 * waveform into per-level pixel arrays (segments). onDraw then turns the current level into bar
 * heights when needed and paints the overlay, bars, labels and start/end lines, in that order. On
 * screen, waveform pixels are shifted right by markerHalfWidth and scrolled by offset. startPixel
 * and endPixel keep that shift, while getStart, getEnd and the touch callbacks remove it. Every
 * time/pixel conversion reads pixelsPerFrame for currentSegment, so switching level rescales them
 * all.
 */
package com.milelia.voice.speech.easymemo.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.ui.wave.BaseWaveView;

import androidx.core.content.res.ResourcesCompat;

import unnamed.Bookmark;
import unnamed.EditSelection;

public class WaveformView extends BaseWaveView {
    public WaveformListener listener;

    /** Timestamp of last onDraw() call. */
    public long lastDrawTime = 0;
    /** Mode and start/end times of the selected area */
    public EditSelection selection;
    /** Paint used for start marker */
    public final Paint startPaint;
    /** Paint used for end marker */
    public final Paint endPaint;
    /** Detects fling gestures */
    public final GestureDetector gestureDetector;
    /** Sound file used to show waveform of it */
    public SoundFile soundFile;
    /** Length of the segments, in pixels */
    public int[] segmentLengths;
    /** Samples of each segment */
    public double[][] segmentSamples;
    /** Heights of vertical lines to show the waveform */
    public int[] lineHeights;
    /** Current segment being displayed */
    public int currentSegment;

    /**
     * Number of zoom levels built by buildSegments, from 1 to 8.
     */
    public int segmentCount;

    /**
     * Waveform pixels per sound-file frame for each zoom level; the conversions below read the
     * entry for currentSegment.
     */
    public double[] pixelsPerFrame;
    /** Height of start/end marker */
    public final int markerHeight;
    /** Half width of start/end marker */
    public final int markerHalfWidth;
    /** Sample rate of the file, in Hz. */
    public int sampleRate;
    /** Samples per frame (one waveform value per frame). */
    public int samplesPerFrame;
    /** True once the segments are built. */
    public boolean loaded;
    /** Horizontal scrolling offset */
    public int offset;
    /** Start point of selected area. Start marker is drawn at this position. */
    public int startPixel;
    /** End point of selected area. End marker is drawn at this position. */
    public int endPixel;
    /**
     * Text drawn beside the playhead line when drawWaveform reaches curPos.
     */
    public String currentPosition;

    /**
     * Overlay rectangle: setParameters sets its left, top and bottom edges, and drawOverlay sets
     * its right edge.
     */
    public final RectF clipRect;
    /**
     * Screen width minus room for half a marker at each edge; every zoom level's width is a
     * multiple of it. It is taken from the display, not from this view.
     */
    public final int usableWidth;

    public WaveformView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setFocusable(false);

        startPaint = new Paint();
        startPaint.setAntiAlias(true);
        startPaint.setStrokeWidth(1.5f);
        startPaint.setColor(getResources().getColor(R.color.time_start));

        endPaint = new Paint();
        endPaint.setAntiAlias(true);
        endPaint.setStrokeWidth(1.5f);
        endPaint.setColor(getResources().getColor(R.color.time_end));

        gestureDetector = new GestureDetector(context, new FlingListener());

        soundFile = null;
        segmentLengths = null;
        segmentSamples = null;
        lineHeights = null;
        offset = 0;
        // -1 never matches a drawn index, since drawWaveform only draws indices of 0 or more, so
        // no playback line is drawn until the editor sets the playhead.
        curPos = -1;
        startPixel = 0;
        endPixel = 0;
        loaded = false;
        // Marker size comes from the start-marker icon; without the icon, 24dp is used for both
        // the height and the half width.
        Drawable mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cut_time_start, context.getTheme());
        if(mDrawable != null) {
            markerHeight = mDrawable.getIntrinsicHeight();
            markerHalfWidth = mDrawable.getIntrinsicWidth()/2;
        } else {
            markerHeight = (int)getResources().getDimension(R.dimen.size_24dp);
            markerHalfWidth = (int)getResources().getDimension(R.dimen.size_24dp);
        }
        clipRect = new RectF();
        usableWidth = getResources().getDisplayMetrics().widthPixels - markerHalfWidth * 2;
    }

    /** Switches to the next (longer) segment. */
    public void nextSegment()
    {
        if (hasNextSegment()) {
            currentSegment++;
            // Recomputed after currentSegment changes, so that timeToPixel uses the new level's
            // scale.
            startPixel = timeToPixel(selection.start) + markerHalfWidth;
            endPixel = timeToPixel(selection.end) + markerHalfWidth;
            lineHeights = null;

            // Centres the level in the view: with length 3000, view width 1080 and half width 24,
            // offset is 1500 - 540 + 24 = 984. Short levels give a negative value and are clamped
            // to 0.
            offset = segmentLengths[currentSegment] / 2 - getMeasuredWidth() / 2 + markerHalfWidth;
            if (offset < 0) {
                offset = 0;
            }

            lineHeights = null;
            invalidate();
        }
    }

    /** Switches to the previous (shorter) segment. */
    public void previousSegment()
    {
        if (hasPreviousSegment()) {
            currentSegment--;

            // Same rescaling and centring as in nextSegment, applied to the shorter level.
            startPixel = timeToPixel(selection.start) + markerHalfWidth;
            endPixel = timeToPixel(selection.end) + markerHalfWidth;

            offset = segmentLengths[currentSegment] / 2 - getMeasuredWidth() / 2 + markerHalfWidth;
            if (offset < 0) {
                offset = 0;
            }

            lineHeights = null;
            invalidate();
        }
    }

    @Override
    public void clearData() {
        // Drops every per-level array before delegating to the base class.
        lineHeights = null;
        segmentLengths = null;
        segmentSamples = null;
        pixelsPerFrame = null;
        super.clearData();
    }

    /**
     * Needs soundFile set. Resamples its waveform into segmentCount levels whose widths are 1, 2,
     * 3, 8, 20, 36, 56 and 80 times usableWidth, then selects level 0.
     */
    public final void buildSegments()
    {
        int samplesCount = soundFile.getNumFrames();
        double[] samples = computeWaveform(soundFile);

        // One level per two screen widths of frames, capped at 8 and raised to 3 above 300 frames.
        // With usableWidth 1000 and 5000 frames, 5000 / 2000 = 2, which becomes 3.
        segmentCount = Math.max(1, samplesCount / (usableWidth * 2));

        if (segmentCount > 8) {
            segmentCount = 8;
        } else if (samplesCount > 300 && segmentCount < 3) {
            segmentCount = 3;
        }

        segmentLengths = new int[segmentCount];
        pixelsPerFrame = new double[segmentCount];

        segmentSamples = new double[segmentCount][];
        for (int i = 0; i < segmentCount; i++) {
            // Levels 0 to 2 grow linearly; from level 3 on, the width is also multiplied by 2, 4,
            // 6 and so on, so level 4 is 5 * 4 = 20 widths.
            int multiplyer = (i < 3) ? 1 : 2 * (i - 2);
            int segmentLength = (usableWidth * (i + 1) * multiplyer);
            // Pixels per waveform sample for this segment; pixel j reads sample j / pixelsPerSample,
            // clamped to the last sample.
            double pixelsPerSample = (double) (segmentLength) / (double) (samplesCount);

            segmentLengths[i] = segmentLength;
            segmentSamples[i] = new double[segmentLengths[i]];

            pixelsPerFrame[i] = pixelsPerSample;

            for (int j = 0; j < segmentLengths[i]; j++) {
                int index = (int) ((double) j / pixelsPerSample);
                index = Math.min(samplesCount - 1, Math.max(0, index));

                segmentSamples[i][j] = samples[index];
            }
        }

        currentSegment = 0;
        loaded = true;
    }

    /**
     * Turns the current level's samples into one bar height per pixel. Pixels are grouped into
     * blocks of lineStrokeWidth. Even-numbered blocks become bars sized by the sample at the
     * block's first pixel, and odd blocks stay 0 to form the gaps. Failures are only printed; if
     * segmentLengths is missing, lineHeights stays null.
     */
    public final void computeLineHeights()
    {
        try {
            int halfHeight = getHalfHeightLine();
            int segmentLength, subCounter = 0;
            lineHeights = new int[segmentLength = segmentLengths[currentSegment]];
            // Number of whole blocks; subCounter wraps to 0 after it, so a trailing partial block
            // is treated as even and drawn.
            int max = segmentLength / lineStrokeWidth;
            for (int i = 0, lineBlock = lineStrokeWidth; i < segmentLengths[currentSegment]; i++) {
                if (i >= lineBlock) {
                    lineBlock += lineStrokeWidth;

                    subCounter++;
                    if (subCounter > max - 1) {
                        subCounter = 0;
                    }
                }

                if (subCounter % 2 == 0) {
                    int h = Math.max(minLineHeight, (int) ((segmentSamples[currentSegment][lineBlock - lineStrokeWidth]) * (double) (halfHeight)));
                    // pre counts pixels left to the block end (1 at the last pixel), and post
                    // counts pixels from the block start (0 at the first). Edge pixels are
                    // shortened to taper each bar: with lineStrokeWidth 10, pixels 0 to 3 lose 3,
                    // 2, 1 and 0, and pixels 7 to 9 lose 1, 2 and 3.
                    int pre = lineBlock - i;
                    int post = lineStrokeWidth - pre;

                    if (pre >= 0 && pre <= 3) {
                        h -= (4 - pre);
                    } else if (post >= 0 && post <= 3) {
                        h -= (3 - post);
                    }
                    // Clamped so that tapering a short bar never gives a negative height.
                    lineHeights[i] = Math.max(0, h);
                } else {
                    lineHeights[i] = 0;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void drawOverlay(Canvas canvas, int snippetWidth)
    {
        // Keeps the left, top and bottom from setParameters and ends the overlay where the drawn
        // waveform ends.
        clipRect.set(clipRect.left, clipRect.top, snippetWidth + markerHalfWidth, clipRect.bottom);
        canvas.drawRect(clipRect, overlayPaint);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (soundFile == null) {
            return;
        }
        if (lineHeights == null) {
            computeLineHeights();
        }

        // A failed computation leaves lineHeights null, and the hosting Activity is closed instead
        // of drawing.
        if (lineHeights == null && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            return;
        }

        lastDrawTime = System.currentTimeMillis();

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Pixels of the level left after scrolling; snippetWidth caps this at the view width, e.g.
        // 3000 - 2500 = 500 on a 1080 px view.
        int filled = lineHeights.length - offset;
        int snippetWidth = filled > measuredWidth ? measuredWidth : filled;

        // The call order sets the layering: overlay under the bars, start/end lines on top.
        drawOverlay(canvas, snippetWidth);
        drawWaveform(canvas, measuredHeight, snippetWidth);
        drawTimeLabels(canvas, measuredHeight, snippetWidth);
        drawStartEndLines(canvas, measuredHeight);

        if (listener != null) {
            listener.waveformDraw();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // On a fling, the detector returns FlingListener's true on ACTION_UP, so waveformFling
        // takes the place of waveformTouchEnd for that gesture.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Positions are passed as waveform pixels by removing the left margin; only the down
            // position is clamped at 0.
            listener.waveformTouchStart(Math.max(0, (event.getX() - markerHalfWidth)));
            break;
        case MotionEvent.ACTION_MOVE:
            listener.waveformTouchMove(event.getX() - markerHalfWidth);
            break;
        case MotionEvent.ACTION_UP:
            listener.waveformTouchEnd();
            break;
        }
        return true;
    }

    /**
     * For each bookmark whose position, converted with timeToPixel, equals this waveform pixel,
     * draws a line and the marker bitmap at column x. Every bookmark is checked for every column.
     */
    public final void drawMarkers(Canvas canvas, int x, int measuredHeight, int index, int markerY)
    {
        for (Bookmark bookmark : bookmarks) {
            if (index == timeToPixel((int) bookmark.position)) {
                canvas.drawLine(x, markerY, x, measuredHeight - spaceTimeBottom - markerSize, bookmarkPaint);
                canvas.drawBitmap(markerBitmap, x - markerSize / 2.0f, measuredHeight - spaceTimeBottom - markerSize, bookmarkPaint);
            }
        }
    }

    public final void drawStartEndLines(Canvas canvas, int measuredHeight)
    {
        // Screen x is the stored pixel minus offset. The start line leaves markerHeight free at
        // the top, and the end line stops markerHeight above the time strip.
        canvas.drawLine(startPixel - offset + 0.5f, 1f + markerHeight, startPixel - offset + 0.5f, measuredHeight - spaceTimeBottom, startPaint);
        canvas.drawLine(endPixel - offset + 0.5f, 1f, endPixel - offset + 0.5f, measuredHeight - spaceTimeBottom - markerHeight, endPaint);
    }

    public final void drawWaveform(Canvas canvas, int measuredHeight, int snippetWidth)
    {
        int sampleCursor = offset;
        // Vertical centre of the area above the time strip; bars extend equally up and down from
        // it.
        final int middle = measuredHeight / 2 - spaceTimeBottom / 2;
        for (int x = 0; x < (snippetWidth + markerHalfWidth); x++) {
            Paint paint;
            // sampleCursor + x equals index + markerHalfWidth, which matches the shift stored in
            // startPixel and endPixel. Mode 1 swaps the two paints between inside and outside the
            // selection.
            if (sampleCursor + x >= startPixel && sampleCursor + x < endPixel) {
                paint = selection.mode == 1 ? unplayedLinePaint : playedLinePaint;
            } else {
                paint = selection.mode == 1 ? playedLinePaint : unplayedLinePaint;
            }

            // Screen column to waveform pixel. Columns left of pixel 0 give negative values and
            // stay empty. The loop bound keeps index below lineHeights.length, because
            // snippetWidth is at most lineHeights.length - offset.
            int index = x + sampleCursor - markerHalfWidth;
            if (index >= 0) {
                int lineHeight = lineHeights[index];
                canvas.drawLine(x, middle - lineHeight, x, middle + 0 + lineHeight, paint);
                if (index == curPos) {
                    canvas.drawLine(x, 0, x, measuredHeight - spaceTimeBottom, waveLinePaint);
                    canvas.drawText(currentPosition, x + 3, measuredHeight - 5 - spaceTimeBottom, timeTextPaint);
                }

                drawMarkers(canvas, x, measuredHeight, index, middle);
                drawPlaceholder(canvas, x, measuredHeight);
            }
        }
    }

    public final void drawTimeLabels(Canvas canvas, int measuredHeight, int snippetWidth)
    {
        // Seconds per pixel at the current level.
        double timePerPixel = pixelsToSeconds(1);
        double labelStep;
        // Picks the smallest power of 3 that puts labels at least 50 px apart. At 0.5 per pixel it
        // tries 1, 3, 9, then stops at 27. If timePerPixel is 0, it stays at 1.
        for (labelStep = 1.0; labelStep / timePerPixel < 50.0; labelStep *= 3.0) {
        }
        // Time of the first column. When offset is at most markerHalfWidth, columns start at
        // markerHalfWidth, where pixel offset sits; otherwise column 0 shows pixel offset -
        // markerHalfWidth.
        double time = timePerPixel * offset;
        int lastDisplayedTime = (int) (time / labelStep);
        int x = markerHalfWidth;
        if (offset > markerHalfWidth) {
            time = timePerPixel * (offset - markerHalfWidth);
            lastDisplayedTime = (int) (time / labelStep);
            x = 0;
        }
        int lastTenths = 0;
        int tens;
        int lastTickX = 0;
        for (; x < (snippetWidth + markerHalfWidth); x++) {
            time += timePerPixel;
            int displayedTime = (int) time;

            double tempTime = time / labelStep;
            int displayedTenths = (int) tempTime;

            // tens is the tenths digit of time, read from its decimal string; 2.43 gives 4.
            String timeText = String.valueOf(time);
            String firstDecimal = timeText.substring(timeText.indexOf(".") + 1, timeText.indexOf(".") + 2);
            tens = Integer.parseInt(firstDecimal);

            // A label is drawn each time time crosses a multiple of labelStep, centred on x.
            if (displayedTenths != lastDisplayedTime) {
                String label = formatTime(displayedTime);
                canvas.drawText(label, x - 0.5f * timeTextPaint.measureText(label), measuredHeight - timeTextSize / 2.0f, timeTextPaint);
                lastDisplayedTime = displayedTenths;
            } else {
                // Between labels, a tick is drawn each time the tenths digit moves to a new even
                // value (every 0.2 s), provided at least bottomPadding px have passed since the
                // last tick. A tenths digit of 0 is flagged as a whole second.
                if ((tens % 2) == 0) {
                    if ((tens != lastTenths) && ((x - lastTickX) >= (bottomPadding))) {
                        drawTick(canvas, x, tens == 0);
                        lastTickX = x;
                    }
                    lastTenths = tens;
                }
            }
        }
    }

    /**
     * Called by drawWaveform for each drawn column; its body is empty, so it draws nothing.
     */
    public final void drawPlaceholder(Canvas canvas, int x, int measuredHeight)
    {
    }

    /**
     * Sets the sound file to display and builds its segments
     */
    public void setSoundFile(SoundFile soundFile, EditSelection selection)
    {
        this.selection = selection;
        this.soundFile = soundFile;
        sampleRate = this.soundFile.getSampleRate();
        samplesPerFrame = this.soundFile.getSamplesPerFrame();
        try {
            // A failed build is only printed and does not set loaded to true.
            buildSegments();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Forces onDraw to recompute bar heights for the new file; no redraw is requested here.
        lineHeights = null;
    }

    public void setParameters(int start, int end, int offset)
    {
        // start and end are waveform pixels; the marker margin is added here and removed again by
        // getStart and getEnd.
        startPixel = start + markerHalfWidth;
        endPixel = end + markerHalfWidth;
        this.offset = offset;
        // The overlay's left edge is where pixel 0 lands on screen: with half width 24 and offset
        // 10 it is 14, and once scrolled past the margin it is 0.
        this.clipRect.set(Math.max(0, markerHalfWidth - offset), 0f, getWidth(), getHeight() - spaceTimeBottom);
    }

    public int getStart()
    {
        return startPixel - markerHalfWidth;
    }

    public int getEnd()
    {
        return endPixel - markerHalfWidth;
    }

    public int getOffset()
    {
        return offset;
    }

    public boolean hasNextSegment()
    {
        return currentSegment < segmentCount - 1;
    }

    public boolean hasPreviousSegment()
    {
        return currentSegment > 0;
    }

    public void setListener(WaveformListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setCurrentPosition(String position)
    {
        currentPosition = position;
    }

    public int getCurrentSegmentLength()
    {
        try {
            // Falls back to 1 while no levels are built.
            return segmentLengths[currentSegment];
        } catch (Throwable ignored) {
        }
        return 1;
    }

    /** Converts a time to a pixel location */
    public int timeToPixel(int time)
    {
        double pixel = 0;
        try {
            // time is in milliseconds: ms / 1000 * sampleRate / samplesPerFrame gives frames, and
            // multiplying by pixelsPerFrame gives pixels. At 44100 Hz, 1024 samples per frame and
            // 0.5 px per frame, 2000 ms gives 43.07, rounded to 43. Returns 0 before levels exist.
            pixel = time * 1.0 * sampleRate * pixelsPerFrame[currentSegment] / (samplesPerFrame * 1000.0);

        } catch (Throwable ignored) {
        }
        return (int) (pixel + 0.5);
    }

    /** Converts a pixel to time */
    public int pixelToTime(int pixel)
    {
        double time = 0;
        try {
            // Inverse of timeToPixel: with the same figures, 43 px gives 1996.9, rounded to 1997
            // ms.
            time = pixel * 1.0 * (1000.0 * samplesPerFrame) / (1.0 * sampleRate * pixelsPerFrame[currentSegment]);

        } catch (Throwable ignored) {
        }
        return (int) (time + 0.5);
    }

    public double pixelsToSeconds(int pixels)
    {
        double seconds = 0;
        try {
            // Same scale in seconds, without rounding: 1 px is 1024 / (44100 * 0.5), about 0.046
            // s. Falls back to 0 before levels exist.
            seconds = pixels * 1.0 * (samplesPerFrame);
            seconds = seconds / (sampleRate * pixelsPerFrame[currentSegment]);
        } catch (Throwable ignored) {
            seconds = 0;
        }
        return seconds;
    }

    public int secondsToFrames(double time)
    {
        // Rounds to the nearest frame: 2 s at 44100 Hz and 1024 samples per frame gives 86.13, so
        // 86.
        return (int) (time * sampleRate / samplesPerFrame + 0.5);
    }

    public int toPixelsScaled(double time)
    {
        int ret = 1;
        try {
            // Seconds to pixels at the current level: 2 s is 86.13 frames, times 0.5 gives 43.
            // Falls back to 1 before levels exist.
            ret = (int) (time * pixelsPerFrame[currentSegment] * sampleRate / samplesPerFrame + 0.5);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public int getWidthSize()
    {
        return usableWidth;
    }

    /**
     * Forwards only the horizontal fling velocity; returning true makes onTouchEvent stop handling
     * that event.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            listener.waveformFling(velocityX);
            return true;
        }
    }

    /**
     * The touch callbacks receive waveform pixels with the marker margin removed, and waveformDraw
     * is called after each completed onDraw.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);
        void waveformTouchMove(float x);
        void waveformFling(float vx);
        void waveformTouchEnd();
        void waveformDraw();
    }
}
