/*
 * Gives every page fragment its host activity under several aliases, all set together in onAttach,
 * plus dialog slots that are cleaned up when the view goes. onViewCreated calls the onSetupLayout
 * hook once the view exists, so subclasses override that hook instead. loadNativeAds asks for a
 * single native ad. Because the ad arrives later, the callback checks again that the page still
 * has a view and that ads are still allowed, and destroys the ad otherwise. onDestroyView
 * dismisses currentDialog and mDialog if they are still showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.milelia.voice.speech.easymemo.R;

/**
 * Base of the pages hosted by NavigationActivity (Record, List, Settings). The host activity is
 * kept under the names its subclasses use (hostActivity, context, mActivity, activity), and so is
 * the open dialog.
 */
public class BaseFragment extends Fragment {
    /**
     * Null until onAttach. All four aliases point at the same activity, so any of them may be
     * read, but all of them are null before attach.
     */
    public FragmentActivity hostActivity;
    public FragmentActivity context;
    public FragmentActivity mActivity;
    public FragmentActivity activity;
    public Dialog currentDialog;
    public Dialog mDialog;
    public Dialog paidResult;

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        hostActivity = requireActivity();
        context = hostActivity;
        mActivity = hostActivity;
        activity = hostActivity;
    }

    /** True when there is no live host, so no view should be built. */
    public boolean shouldSkipCreateView() {
        // A fragment that is not yet attached has a null host, and that also counts as skip.
        return hostActivity == null || hostActivity.isFinishing();
    }

    /** True when the page has no view to update (not added, or its view is gone). */
    public boolean isViewInvalid() {
        return !isAdded() || getView() == null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSetupLayout();
    }

    /** Called once the page's view exists; pages adjust their layout here. */
    public void onSetupLayout() {
    }

    /**
     * Loads one native ad (unit adIds[0]) into parent, as the activity base's loadNativeAd does:
     * nothing when ads are off or there is no parent; an ad that arrives after the page is gone is
     * destroyed.
     */
    public void loadNativeAds(int[] adIds, int layoutRes, ViewGroup parent) {
        // Returns before any loader is built when the id array is empty, so adIds[0] below is
        // always in range.
        if (adIds.length <= 0 || hostActivity == null || parent == null || !AdsHelper.canShowAds(hostActivity)) {
            return;
        }
        String adId = AppConfig.useTestAds ? getString(R.string.native_test_id) : getString(adIds[0]);
        try {
            AdLoader adLoader = new AdLoader.Builder(hostActivity, adId)
                    .forNativeAd(ad -> {
                        if (isViewInvalid() || !AdsHelper.canShowAds(hostActivity)) {
                            ad.destroy();
                            return;
                        }
                        AdsHelper.showNativeAd(hostActivity, ad, layoutRes, parent);
                    })
                    .build();
            // Asks for exactly one ad.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCommonBottomAd() {
    }

    public FragmentManager getSupportFragmentManager() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return requireActivity().getSupportFragmentManager();
    }

    /** Dialogs opened by a page do not outlive its view. */
    @Override
    public void onDestroyView() {
        // Dismissed before super, while the host window is still in place.
        dismiss(currentDialog);
        dismiss(mDialog);
        super.onDestroyView();
    }

    private static void dismiss(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}
