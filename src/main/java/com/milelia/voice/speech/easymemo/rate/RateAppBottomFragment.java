/*
 * Bottom sheet that asks for a one-to-five star rating and acts on it when the rate button is
 * pressed. Opening the sheet resets the shown rating to zero and zeroes the launch and action
 * counters in AppRatingPrefs. Star taps only call setRating, which stores the value in
 * selectedRating and repaints the stars. OnClickRate then reads selectedRating to choose between
 * the store listing and the feedback path, and dismisses the sheet in both cases.
 */
package com.milelia.voice.speech.easymemo.rate;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milelia.voice.speech.easymemo.R;

import unnamed.AppRatingPrefs;
import unnamed.TimeFormat;

@SuppressLint("NonConstantResourceId")
public class RateAppBottomFragment extends BottomSheetDialogFragment {

    @BindView(R.id.img_1_star)
    ImageView iv1Star;
    @BindView(R.id.img_2_star)
    ImageView iv2Star;
    @BindView(R.id.img_3_star)
    ImageView iv3Star;
    @BindView(R.id.img_4_star)
    ImageView iv4Star;
    @BindView(R.id.img_5_star)
    ImageView iv5Star;
    @BindView(R.id.tv_rate)
    TextView tvRate;

    /**
     * Last star count passed to setRating, from 0 (none chosen) to 5.
     */
    public int selectedRating;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_rate_app, container, false);
        ButterKnife.bind(this, view);

        // Kept in a field so the click handlers can reach preferences; onDestroy clears it again.
        context = requireContext();
        // Zero lights no stars and disables the rate button until a star is picked.
        setRating(0);

        // The counters are zeroed as soon as the view is built, whatever the user picks later.
        AppRatingPrefs.setLaunchCount(context, 0);
        AppRatingPrefs.setActionCount(context, 0);
        return view;
    }

    // Five stars opens the store listing; a lower rating steps the stored rate state down.
    @OnClick
    public void OnClickRate() {
        if (selectedRating >= 5) {
            try {
                // Rate chances are zeroed before any launch attempt, so they stay at 0 even if
                // neither store intent opens.
                AppRatingPrefs.setRateChances(context, 0);
                // The market: scheme targets the store app; when no activity handles it, the catch
                // retries with the web listing URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.milelia.voice.speech.easymemo")));
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.milelia.voice.speech.easymemo")));
            }
        } else {
            int chances = AppRatingPrefs.getRateChances(context);
            // Steps 3 to 2 and 2 to 1, and any other stored value, including 1 or 0, becomes 0.
            // For example, a 4-star rating with 3 chances stored leaves 2 and then shows the
            // feedback screen.
            if (chances == 3) {
                AppRatingPrefs.setRateChances(context, 2);
            } else if (chances == 2) {
                AppRatingPrefs.setRateChances(context, 1);
            } else {
                AppRatingPrefs.setRateChances(context, 0);
            }
            TimeFormat.showFeedback(context);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases the context captured in onCreateView.
        context = null;
        super.onDestroy();
    }

    @OnClick
    public void OnClick1Star() {
        setRating(1);
    }

    @OnClick
    public void OnClick2Star() {
        setRating(2);
    }

    @OnClick
    public void OnClick3Star() {
        setRating(3);
    }

    @OnClick
    public void OnClick4Star() {
        setRating(4);
    }

    @OnClick
    public void OnClick5Star() {
        setRating(5);
    }

    /**
     * Stars 1 through rating turn gold and the rest gray, so 3 gives three gold and two gray. The
     * rate button is enabled and fully opaque only when rating > 0, and half transparent
     * otherwise.
     */
    public final void setRating(int rating) {
        selectedRating = rating;
        iv1Star.setImageResource(rating >= 1 ? R.drawable.star_gold_1 : R.drawable.star_gray_1);
        iv2Star.setImageResource(rating >= 2 ? R.drawable.star_gold_2 : R.drawable.star_gray_2);
        iv3Star.setImageResource(rating >= 3 ? R.drawable.star_gold_3 : R.drawable.star_gray_3);
        iv4Star.setImageResource(rating >= 4 ? R.drawable.star_gold_4 : R.drawable.star_gray_4);
        iv5Star.setImageResource(rating >= 5 ? R.drawable.star_gold_5 : R.drawable.star_gray_5);
        tvRate.setEnabled(rating > 0);
        tvRate.setAlpha(rating > 0 ? 1 : .5f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
