/*
 * Offers the bit rates in VALUES as labelled choices, marks the stored one as selected, stores the
 * one that is picked through RecorderPreference, then calls the callback if one is set.
 */
package unnamed;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.R;

/** Picks the MP3 bit rate in kbps. */
public class BitRateBottomFragment extends RecordOptionBottomFragment {
    public interface Callback {
        void onChanged();
    }

    /**
     * Labels and indices follow this array, so index 2 shows "64kbps" and stores 64.
     */
    static final int[] VALUES = {16, 32, 64, 128, 160};
    private final Callback callback;

    public BitRateBottomFragment() {
        this(null);
    }

    public BitRateBottomFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    int titleRes() {
        return R.string.rec_option_bit_rate;
    }

    @Override
    String[] labels() {
        String[] labels = new String[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) labels[i] = VALUES[i] + "kbps";
        return labels;
    }

    @Override
    int selectedIndex() {
        // indexOf is inherited, and the result for a stored value that is not in VALUES is decided
        // there.
        return indexOf(VALUES, RecorderPreference.getBitRate(requireContext()));
    }

    @Override
    void onPicked(int index) {
        RecorderPreference.setBitRate(requireContext(), VALUES[index]);
        if (callback != null) callback.onChanged();
    }
}
