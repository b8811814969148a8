/*
 * Lets the user preview and pick a background. The saved index from RecorderPreference seeds the
 * adapter's highlighted row and the initial scroll. Each adapter pick paints both preview roots
 * and records the index. Only the apply action writes that index back to RecorderPreference, so
 * leaving by back or the back icon discards the choice. The preview root's width is resized after
 * layout so it keeps the screen's aspect ratio.
 */
package com.milelia.voice.speech.easymemo.style;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.ui.wave.AudioRecordView;

import unnamed.TimeFormat;

@SuppressLint("NonConstantResourceId")
public class ChangeBgActivity extends BaseActivity implements BackgroundAdapter.BackgroundSelectListener {
    @BindView(R.id.rv_background)
    RecyclerView mRecyclerView;
    @BindView(R.id.root)
    ConstraintLayout mBg;
    @BindView(R.id.root_fake)
    ConstraintLayout mBgFake;
    @BindView(R.id.container_visualizer)
    FrameLayout visualizerContainer;
    @BindView(R.id.tv_category)
    AppCompatAutoCompleteTextView tvCategory;

    /**
     * Pending choice. It is persisted only in OnClickApply.
     */
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bg);
        ButterKnife.bind(this);

        // The stored index serves both as the adapter's initially marked row and as the scroll
        // target below.
        selectedIndex = RecorderPreference.getIndexBG(this);
        BackgroundAdapter adapter = new BackgroundAdapter(this, this, selectedIndex);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(selectedIndex);

        setupLayout();
        TimeFormat.setupActivity(this);
    }

    public final void setupLayout() {
        visualizerContainer.addView(new AudioRecordView(this, null));
        // Taps no longer give the field focus and no cursor is drawn, so the field only displays
        // text.
        tvCategory.setFocusableInTouchMode(false);
        tvCategory.setCursorVisible(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Scale the preview width so it keeps the screen's aspect ratio
        mBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs once, because requestLayout below triggers
                // another global layout pass.
                mBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int currentHeight = mBg.getMeasuredHeight();
                // For example, a 1080x2400 screen with the preview measured at 1200 px high gives
                // a ratio of 0.5 and a width of 540.
                float ratio = (float) currentHeight / screenHeight;
                mBg.getLayoutParams().width = (int) (screenWidth * ratio);
                mBg.requestLayout();
            }
        });
    }

    @Override
    public void onBackgroundSelected(int resId, int index) {
        selectedIndex = index;
        mBg.setBackgroundResource(resId);
        mBgFake.setBackgroundResource(resId);
    }

    /**
     * Wired to iv_apply by ChangeBgActivity_ViewBinding. It saves the pending index, then leaves.
     */
    @OnClick
    public void OnClickApply() {
        RecorderPreference.setIndexBG(this, selectedIndex);
        onBackPressed();
    }

    /**
     * Wired to iv_back. It leaves without saving the pending index.
     */
    @OnClick
    public void OnClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
