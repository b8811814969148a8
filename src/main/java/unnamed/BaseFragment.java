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

/**
 * Base of the pages hosted by NavigationActivity (Record, List, Settings). The code names it
 * BaseFragment and BaseActivity; this is the one class. The host activity is kept under the names
 * its subclasses use (hostActivity, context, mActivity, activity), and so is the open dialog.
 */
public class BaseFragment extends Fragment {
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
        return hostActivity == null || hostActivity.isFinishing();
    }

    public boolean shouldSkipCreate() {
        return shouldSkipCreateView();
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

    /** Loads a native ad into parent through the host activity, the same as its loadNativeAd. */
    public void loadNativeAds(int[] adIds, int layoutRes, ViewGroup parent) {
    }

    public void loadAds(int[] adIds, int layoutRes, ViewGroup parent) {
        loadNativeAds(adIds, layoutRes, parent);
    }

    public void loadCommonBottomAd() {
    }

    public FragmentManager getSupportFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    /** Dialogs opened by a page do not outlive its view. */
    @Override
    public void onDestroyView() {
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
