package com.milelia.voice.speech.easymemo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.milelia.voice.speech.easymemo.R;

import java.util.ArrayList;

import unnamed.Bookmark;
import unnamed.ColorHelper;

/**
 * SeekBar that draws bookmark dots. Dots before the thumb are white, dots after it use the tag
 * colour, and dots close to the thumb are not drawn.
 */
@SuppressLint("AppCompatCustomView")
public final class TagSeekBar extends SeekBar {

    public final Paint tagPaint; // Paint dùng để vẽ tag bookmarks nằm sau con trỏ
    public final float tagRadius; // Bán kính của mỗi thẻ (tag) sẽ vẽ
    public final float edgeMargin; // Khoảng cách lề (margin) để tránh tag chồng chéo với con trỏ kéo
    public float scale; // Tỷ lệ chuyển đổi giữa đơn vị progress và pixel
    public ArrayList<Bookmark> tags = new ArrayList<Bookmark>(); // Danh sách bookmarks (tags) cần hiển thị
    public final Paint whitePaint; // Paint dùng để vẽ tag màu trắng (để phân biệt khi ở trên vùng tracking)

    public TagSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Khởi tạo paint màu trắng dùng cho tag ở phần handle đã bấm qua
        whitePaint = new Paint();
        whitePaint.setColor(ColorHelper.resolveColor(context, R.color.white));
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        // Khởi tạo paint màu chính (từ resource define trước)
        tagPaint = new Paint();
        tagPaint.setColor(ColorHelper.resolveColor(context, R.color.color_tag));
        tagPaint.setAntiAlias(true);
        tagPaint.setStyle(Paint.Style.FILL);
        // Tính bán kính tag (trừ đi một ít để tạo khoảng trống xung quanh)
        tagRadius = getResources().getDimension(R.dimen._2sdp) - (getResources().getDimension(R.dimen._1sdp) / 2);
        // Together with the dot diameter, this sets a gap around the thumb in which no dot is
        // drawn.
        edgeMargin = getResources().getDimension(R.dimen._5sdp);
        scale = 1.0f; // Mặc định tỉ lệ là 1
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tính toán giới hạn vùng tracking (khu vực con trỏ đã đi qua) dựa trên progress hiện tại
        float whiteDotsEndX = getProgress() / scale + getPaddingLeft() - edgeMargin; // Giới hạn trước vùng trắng
        // Example: progress/scale 100, left padding 10, edgeMargin 5, radius 3. White dots end at
        // x 105 and coloured dots start at x 121, so dots between 105 and 121 are hidden.
        float tagDotsStartX = tagRadius * 2 + getProgress() / scale + getPaddingLeft() + edgeMargin; // Giới hạn sau vùng xanh

        // Duyệt từng tag để vẽ đúng màu và vị trí
        for (Bookmark rec : tags) {
            // Tính vị trí (x) của tag dựa trên position, scale và padding
            float posX = rec.position / scale + getPaddingLeft() + tagRadius;
            if (posX <= whiteDotsEndX) {
                // Tag nằm trước con trỏ tracking: vẽ màu trắng
                canvas.drawCircle(posX, getHeight() / 2.0f, tagRadius, whitePaint);
            } else if (posX >= tagDotsStartX) {
                // Tag nằm sau con trỏ: vẽ màu chính (tagPaint)
                canvas.drawCircle(posX, getHeight() / 2.0f, tagRadius, tagPaint);
            }
        }
    }

    @Override
    public void setMax(int max) {
        // Làm tròn max xuống bội của 80
        int remainder = max % 80;
        // Example: 1234 becomes 1200, since 1234 % 80 is 34. scale is then computed from the
        // rounded value, as the thumb is.
        super.setMax(max - remainder);
        // Tính scale: max / chiều rộng hợp lệ của thanh
        scale = getMax() / (getWidth() - getPaddingLeft() - getPaddingRight() - tagRadius * 2);
        invalidate();
    }

    // Nhận danh sách bookmarks và cập nhật scale + tag list, sau đó redraw
    public void setTagList(ArrayList<Bookmark> records) {
        // Recomputes scale from the current max and width, then copies the list so later edits by
        // the caller do not change the dots.
        scale = getMax() / (getWidth() - getPaddingLeft() - getPaddingRight() - tagRadius * 2);
        this.tags = new ArrayList<>(records);
        invalidate();
    }
}
