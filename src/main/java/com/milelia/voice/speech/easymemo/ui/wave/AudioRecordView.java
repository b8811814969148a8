package com.milelia.voice.speech.easymemo.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.android.misoundrecorder.RecorderService;

import java.util.ArrayList;

/**
 * Waveform shown while recording. After each draw it reads the recorder's shared amplitude list
 * again.
 */
public final class AudioRecordView extends BaseWaveView {

    // Dữ liệu amplitude dùng khi layout lại view
    public final ArrayList<Float> recordedAmplitudes = new ArrayList<>();

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gọi hàm khởi tạo các đường kẻ stroke
        initStrokes();
    }

    // Reset toàn bộ dữ liệu về trạng thái ban đầu
    public void reset() {
        bookmarks.clear();              // Xóa bookmark
        curPos = 0;                     // Reset vị trí ghi âm
        duration = 0;                   // Reset độ dài ghi âm
        updateAmplitudes(new ArrayList<Float>()); // Cập nhật amplitude từ danh sách rỗng
        invalidate();                   // Vẽ lại view
    }

    // Chuyển đổi dữ liệu amplitude sang mảng pixel để vẽ
    public final void updateAmplitudes(ArrayList<Float> newAmplitudes) {
        int n = newAmplitudes.size();           // Số lượng mẫu amplitude
        int totalPixels = barsForDuration(duration); // Tổng số vạch sóng (dựa theo duration)

        // Chỉ tính lại khi mảng amplitude chưa có hoặc khác kích thước cần thiết
        if (amplitudes == null || amplitudes.length != centerX + totalPixels) {
            int[] old = new int[totalPixels];   // Mảng tạm chứa amplitude cũ
            // With n at 0 this is infinite, but the fill loop below does not run in that case.
            double pixelsPerSample = totalPixels / (double) n; // Hệ số co giãn mẫu theo pixels
            int halfHeight = getHalfHeightLine(); // Nửa chiều cao tối đa của vạch sóng

            int start = 0;
            boolean needCopyOld = false;

            try {
                // Nếu đã có amplitude trước đó => giữ lại phần dữ liệu cũ
                if (totalPixels > 0 && amplitudes != null && amplitudes.length > centerX) {
                    // Only the data part is kept and the centerX tail is dropped. If the new
                    // length is shorter than that part, the copy below throws and the catch starts
                    // an empty array.
                    old = new int[(amplitudes.length - centerX)];
                    System.arraycopy(amplitudes, 0, old, 0, amplitudes.length - centerX);
                    needCopyOld = true;
                }

                // Khởi tạo lại mảng amplitude mới
                amplitudes = new int[centerX + totalPixels];
                if (needCopyOld) {
                    System.arraycopy(old, 0, amplitudes, 0, old.length);
                    // Bars already computed are kept as they are; only pixels past the old data
                    // are filled from the new samples.
                    start = old.length;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                amplitudes = new int[centerX + totalPixels];
            }

            // Điền giá trị amplitude cho đến khi đủ số vạch
            while ((n > 0) && (start < totalPixels)) {
                // Maps a pixel to a sample. Example: 200 pixels over 50 samples gives 4 pixels per
                // sample, so pixel 10 uses sample 2. The index is clamped to the list.
                int ampIndex = Math.min(n - 1, Math.max(0, (int) (start / pixelsPerSample))); // Xác định mẫu amplitude phù hợp
                float floatAmp = newAmplitudes.get(ampIndex) != null ? newAmplitudes.get(ampIndex) : 0;
                // Null samples count as 0, and every bar is at least minLineHeight tall.
                int amp = Math.max(minLineHeight, (int) (floatAmp * halfHeight)); // Co amplitude thành height line
                this.amplitudes[start] = amp;
                start++;
            }

            // Điền phần đuôi bằng minLineHeight
            fillTail(totalPixels);
            needsRedraw = true;
        }
    }

    // Điền centerX phần tử cuối mảng bằng minLineHeight
    public final void fillTail(int totalPixels) {
        // The array holds centerX extra entries past the data, so the end of the recording can
        // scroll to the centre line.
        for (int i = 0; i < centerX; i++) {
            this.amplitudes[i + totalPixels] = minLineHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vẽ mốc thời gian phía dưới + waveform chính
        drawTimeline(canvas, getHeight());
        drawWave(canvas);

        // Cập nhật dữ liệu mới nhất (chạy lại sau khi view vẽ xong)
        post(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // centerX can change on layout, and the array length depends on it.
        updateAmplitudes(recordedAmplitudes);
        invalidate();
    }

    public void setData() {
        // Gán dữ liệu đang ghi vào mảng amplitude
        if (RecorderService.peakLevels != null && RecorderService.fileRecording != null) {
            // Copied before use so the samples read here do not change while the bars are
            // computed.
            ArrayList<Float> tempList = new ArrayList<>(RecorderService.peakLevels);
            int newDuration = (int) RecorderService.fileRecording.duration;

            // Nếu dữ liệu trống thì reset
            if (tempList.isEmpty()) {
                bookmarks.clear();
                newDuration = 0;
            }
            // Gán vị trí và thời gian hiện tại
            curPos = newDuration;
            duration = newDuration;
            updateAmplitudes(tempList);
            invalidate();
        }
    }
}
