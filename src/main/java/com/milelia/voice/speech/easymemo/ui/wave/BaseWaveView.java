package com.milelia.voice.speech.easymemo.ui.wave;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.SoundFile;

import java.util.ArrayList;

import unnamed.Bookmark;
import unnamed.TimeFormat;

/**
 * Base view for scrolling waveforms. Position units relate to pixels through pixelStep: 80 units
 * per bar and 250 units per timeline step.
 */
public class BaseWaveView extends View {

    public Paint playedLinePaint, unplayedLinePaint, timeTextPaint, timeLinePaint, waveLinePaint, bookmarkPaint;

    public float timeTextSize = 12 * Resources.getSystem().getDisplayMetrics().scaledDensity; // Kích thước font chữ của thời gian (scaled px)

    public Rect textBounds = new Rect(); // Rect dùng để lấy kích thước chữ khi vẽ text
    /**
     * A halfHeightLine of -1 means it has not been computed yet.
     */
    public int centerX, spaceTimeBottom, minLineHeight, bottomPadding, halfHeightLine = -1; // Vị trí trung tâm, khoảng trống dưới, chiều cao nhỏ nhất của vạch, padding dưới, nửa chiều cao của vạch

    public float centerY, touchDownX; // Vertical centre; x where the current touch went down
    /**
     * skippedUpdates counts backward position updates ignored in a row by setCurPosPlaying.
     */
    public int curPos, duration, skippedUpdates = 0; // Vị trí hiện tại, thời lượng, số lần bỏ qua cập nhật vị trí
    public int[] amplitudes; // Mảng chứa biên độ của waveform
    public int lastPos;
    public boolean needsRedraw; // Flag để xác định có cần vẽ lại hay không

    public int lineStrokeWidth; // Độ dày của các đường kẻ
    public float pixelsPerUnit, baseSpacing; // Số pixel dịch chuyển cho mỗi đơn vị vị trí, khoảng cách cơ bản
    public float pixelStep; // Khoảng cách giữa hai vạch sóng (pixel)

    public final int tickLength; // Chiều dài của các vạch chia trục thời gian
    public int markerSize; // Kích thước của biểu tượng bookmark
    public Bitmap markerBitmap; // Bitmap marker đại diện bookmark

    public ArrayList<Bookmark> bookmarks = new ArrayList<>();
    public Paint overlayPaint; // Overlay phía sau waveform (để nhấn mạnh)
    // Listener sự kiện của waveform
    public WaveListener waveListener;

    public interface WaveListener {
        void onWaveClick();
        void onStartTracking();
        void onSeek();
        void onStopTracking();
    }

    public int getCurPos() {
        return curPos;
    }

    public int getSpaceTimeBottom() {
        return spaceTimeBottom;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaveListener(WaveListener waveListener) {
        this.waveListener = waveListener;
    }

    // Vẽ 1 vạch chia thời gian + đường line
    public void drawTick(Canvas canvas, float xPos, boolean isLong) {
        int height = getMeasuredHeight();
        // Ticks start at the top of the time strip below the waveform.
        int topTick = height - spaceTimeBottom;
        float bottomTick = topTick + tickLength;
        if (!isLong) {
            bottomTick = topTick + tickLength / 2f;
        }
        canvas.drawLine(xPos, 1 + topTick, xPos, bottomTick, timeLinePaint);
    }

    // Vẽ waveform dựa trên mảng amplitude
    public void drawWave(Canvas canvas) {
        if (amplitudes == null) return;
        float startX = (float) centerX;
        for (int i = 0; i < amplitudes.length; i++) {
            // Bar i sits at centerX + i*pixelStep - curPos*pixelsPerUnit. Example: pixelStep 12
            // gives pixelsPerUnit 0.15, so 80 units shift the wave by one bar.
            float x = i * pixelStep + (startX - curPos * pixelsPerUnit);
            // Bars at x 0 or less are skipped, and the loop stops after the first bar past the
            // right edge.
            if (x > 0) {
                float yCenter = centerY - spaceTimeBottom / 2f;
                float height = Math.max(minLineHeight, amplitudes[i]);
                float yTop = yCenter - height;
                float yBottom = yCenter + height;
                // Bars left of the centre line count as played.
                if (x < startX) {
                    canvas.drawLine(x, yTop, x, yBottom, playedLinePaint);
                } else {
                    canvas.drawLine(x, yTop, x, yBottom, unplayedLinePaint);
                }
            }
            if (x > getWidth()) {
                break;
            }
        }
    }

    // Vẽ timeline dưới sóng, cũng làm vẽ bookmark nếu thấy
    public void drawTimeline(Canvas canvas, int height) {
        int bottomLine = height - spaceTimeBottom;
        // Each step is pixelStep*3.125 pixels, which is 250 position units, because 3.125 is
        // 250/80.
        float xPos = centerX - (curPos * pixelsPerUnit);
        float yBookmark = centerY - spaceTimeBottom / 2f;
        int step = 0;

        while (xPos < getWidth()) {
            if (xPos > 0) {
                // Every fourth step is a whole second and gets a label and a long tick.
                if (step % 4 == 0) {
                    // Vẽ thời gian (ví dụ 0:01)
                    String time = formatTime(step / 4);
                    timeTextPaint.getTextBounds(time, 0, time.length(), textBounds);
                    // The label baseline is the bottom edge of the view.
                    canvas.drawText(time, xPos - textBounds.width() / 2, height, timeTextPaint);
                    // Vẽ tick dài
                    canvas.drawLine(xPos, bottomLine + 1, xPos, bottomLine + tickLength, timeLinePaint);
                    drawTick(canvas, xPos, true);
                } else {
                    drawTick(canvas, xPos, false);
                }

                // Vẽ bookmark nếu có
                if (bookmarks != null && step > 0) {
                    for (Bookmark bookmark : bookmarks) {
                        // A position on an exact multiple of 250 matches two neighbouring steps;
                        // both compute the same x.
                        if ((step - 1) * 250 <= bookmark.position && step * 250 >= bookmark.position) {
                            // Tính lại vị trí cụ thể trên pixel
                            float markerX = xPos - (int) ((250L - (bookmark.position - (step - 1) * 250)) * pixelStep * 3.125F) / 250;
                            canvas.drawLine(markerX, yBookmark, markerX, bottomLine - markerSize, bookmarkPaint);
                            canvas.drawBitmap(markerBitmap, markerX - markerSize / 2f, bottomLine - markerSize, bookmarkPaint);
                        }
                    }
                }
            }
            xPos += pixelStep * 3.125F;
            step++;
        }

    }

    // Tính toán mảng amplitude từ file âm thanh
    // SoundFile: dạng audio gốc, trả về waveform (từ 0-1)
    public double[] computeWaveform(SoundFile sf) {
        // Smooths the gains over three frames and scales them to 0..255. It then trims the
        // quietest 5% and loudest 1% and squares the result, which is normalised to 0..1. Zero
        // frames give an empty array.
        int numFrames = sf.getNumFrames();
        int[] frameGains = sf.getFrameGains();
        double[] smoothed = new double[numFrames];
        if (numFrames == 1) {
            smoothed[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothed[0] = frameGains[0];
            smoothed[1] = frameGains[1];
        } else if (numFrames > 2) {
            smoothed[0] = (frameGains[0] / 2.0) + (frameGains[1] / 2.0);
            for (int i = 1; i < numFrames - 1; i++) {
                smoothed[i] = (frameGains[i - 1] / 3.0) + (frameGains[i] / 3.0) + (frameGains[i + 1] / 3.0);
            }
            smoothed[numFrames - 1] = (frameGains[numFrames - 2] / 2.0) + (frameGains[numFrames - 1] / 2.0);
        }
        // Starting at 1.0 means quiet audio is never scaled up.
        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            if (smoothed[i] > maxGain) {
                maxGain = smoothed[i];
            }
        }
        double scaleFactor = 1.0;
        if (maxGain > 255.0) {
            // Example: a peak of 510 gives factor 0.5, so all values fit in 256 histogram buckets.
            scaleFactor = 255 / maxGain;
        }
        int[] gainHist = new int[256];
        double maxSmoothed = 0.0;
        for (int i = 0; i < numFrames; i++) {
            int smoothedInt = (int) (smoothed[i] * scaleFactor);
            if (smoothedInt < 0) {
                smoothedInt = 0;
            }
            if (smoothedInt > 255) {
                smoothedInt = 255;
            }
            if (smoothedInt > maxSmoothed) {
                maxSmoothed = smoothedInt;
            }
            gainHist[smoothedInt]++;
        }

        double minGain;
        int sum;

        minGain = 0;
        sum = 0;
        // Moves the floor up until the buckets below it hold numFrames/20 frames. With fewer than
        // 20 frames the floor stays at 0.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[(int) minGain];
            minGain++;
        }

        sum = 0;
        // Moves the ceiling down until numFrames/100 frames lie above it, but never below 2.
        while (maxSmoothed > 2 && sum < numFrames / 100) {
            sum += gainHist[(int) maxSmoothed];
            maxSmoothed--;
        }

        // Compute the heights. Silence or a constant level can leave the floor above the ceiling;
        // the range is then 1, so every bar sits at the floor.
        double[] heights = new double[numFrames];
        double range = Math.max(1, maxSmoothed - minGain);
        for (int i = 0; i < numFrames; i++) {
            double value = (smoothed[i] * scaleFactor - minGain) / range;
            if (value < 0.0)
                value = 0.0;
            if (value > 1.0)
                value = 1.0;
            // Squaring favours loud parts: 0.5 becomes 0.25.
            heights[i] = value * value;
        }
        return heights;
    }

    /**
     * Depends on lineStrokeWidth and the paints set in the constructor, so subclasses call this
     * after super.
     */
    public void initStrokes() {
        playedLinePaint.setStrokeWidth(lineStrokeWidth);
        playedLinePaint.setStrokeCap(Paint.Cap.ROUND);
        unplayedLinePaint.setStrokeWidth(lineStrokeWidth);
        unplayedLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public BaseWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.playedLinePaint = new Paint();
        this.playedLinePaint.setAntiAlias(false);
        this.playedLinePaint.setColor(getResources().getColor(R.color.line_color));
        unplayedLinePaint = new Paint();
        unplayedLinePaint.setAntiAlias(false);
        unplayedLinePaint.setColor(getResources().getColor(R.color.line_un_sel));
        timeTextPaint = new Paint();
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setColor(getResources().getColor(R.color.color_time_line));
        timeTextPaint.setShadowLayer(2, 1, 1, getResources().getColor(R.color.black));
        this.timeLinePaint = new Paint();
        timeLinePaint.setAntiAlias(true);
        timeLinePaint.setStrokeWidth(1f);
        timeLinePaint.setColor(getResources().getColor(R.color.color_time_line));
        this.waveLinePaint = new Paint();
        waveLinePaint.setAntiAlias(false);
        waveLinePaint.setColor(getResources().getColor(R.color.color_line_wave));
        waveLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.size_2dp));
        bookmarkPaint = new Paint();
        bookmarkPaint.setAntiAlias(true);
        bookmarkPaint.setStrokeCap(Paint.Cap.ROUND);
        bookmarkPaint.setStrokeWidth(1.5f);
        bookmarkPaint.setColor(getResources().getColor(R.color.color_tag));
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#0DFFFFFF"));
        overlayPaint.setAntiAlias(false);

        // scaledDensity includes the user's font scale, so these sizes grow with it.
        this.spaceTimeBottom = Math.round(34 * Resources.getSystem().getDisplayMetrics().scaledDensity);
        this.lineStrokeWidth = Math.round(3 * Resources.getSystem().getDisplayMetrics().scaledDensity);
        this.minLineHeight = Math.round(5 * Resources.getSystem().getDisplayMetrics().scaledDensity);
        this.bottomPadding = Math.round(5 * Resources.getSystem().getDisplayMetrics().scaledDensity);
        this.markerSize = Math.round(13 * Resources.getSystem().getDisplayMetrics().scaledDensity);
        this.markerBitmap = TimeFormat.loadBitmap(context, markerSize, markerSize, R.drawable.ic_small_mark);
        this.tickLength = Math.round(15 * Resources.getSystem().getDisplayMetrics().scaledDensity);

        this.baseSpacing = lineStrokeWidth;
        // Bars are two stroke widths apart, which leaves a gap one stroke wide between them.
        this.pixelStep = lineStrokeWidth * 2;
        this.pixelsPerUnit = pixelStep / 80.0F;
    }

    /**
     * Chuyển thời lượng sang số vạch sóng cần vẽ
     */
    public int barsForDuration(float duration) {
        // This equals pixelsPerUnit, so the result is the value divided by 80. Example: a duration
        // of 8000 gives 100 bars.
        float pixelsPerMs = (pixelStep * 3.125F) / 250f;
        return (int) (duration * pixelsPerMs / (lineStrokeWidth * 2));
    }

    /**
     * Getter lấy nửa chiều cao của line
     */
    public int getHalfHeightLine() {
        // Computed once, on the first call that yields a positive value. Before layout the height
        // is 0, the result is not positive, and it is recomputed on the next call.
        if (halfHeightLine <= 0) {
            this.halfHeightLine = getHeight() / 2 - 1 - spaceTimeBottom;
        }
        return halfHeightLine;
    }

    /**
     * Xoá dữ liệu waveform
     */
    public void clearData() {
        // After this, bookmarks is null until setListBookmark sets a new list.
        this.amplitudes = null;
        this.bookmarks = null;
    }

    // Định dạng số giây thành "phút:giây"
    public String formatTime(int relativeTime) {
        // Example: 75 gives "1:15" and 5 gives "0:05".
        String relativeTimeStr = "" + relativeTime / 60;
        relativeTimeStr += ":";
        String secondsStr = "" + (relativeTime % 60);
        relativeTimeStr += relativeTime % 60 < 10 ? ("0" + secondsStr) : secondsStr;
        return relativeTimeStr;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both centres are set before super.onLayout, so subclass code that runs after super
        // already sees them.
        centerY = getHeight() * .5f;
        centerX = getWidth() / 2;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setCurPosPlaying(int pos) {
        // Smooths jitter in the reported position. Up to six backward or equal positions in a row
        // are ignored, and the seventh is accepted so a real seek back still takes effect.
        if (pos <= curPos && skippedUpdates < 6) {
            skippedUpdates++;
            return;
        }
        this.curPos = pos;
        this.skippedUpdates = 0;
    }

    public void setListBookmark(ArrayList<Bookmark> listBookmarks){
        // Copied so later edits by the caller do not change what is drawn.
        this.bookmarks = new ArrayList<>(listBookmarks);
        invalidate();
    }

    public void drawBackground(Canvas canvas){
        // The overlay covers everything above the time strip.
        canvas.drawRect(0, 0, getWidth(), getHeight() - spaceTimeBottom, overlayPaint);
    }
}
