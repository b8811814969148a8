/*
 * Offers six sample rates in Hz; the chosen rate is written to RecorderPreference, and then the
 * callback, if there is one, is told.
 */
package unnamed;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.R;

/** Picks the capture sample rate. */
public class SampleRateBottomFragment extends RecordOptionBottomFragment {
    public interface Callback {
        void onChanged();
    }

    /**
     * Kept in the same order as labels(): index 4 is 44100 and shows as "44.1kHz".
     */
    static final int[] VALUES = {8000, 11025, 16000, 22050, 44100, 48000};
    private final Callback callback;

    public SampleRateBottomFragment() {
        this(null);
    }

    public SampleRateBottomFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    int titleRes() {
        return R.string.rec_option_sample_rate;
    }

    @Override
    String[] labels() {
        return new String[]{"8kHz", "11kHz", "16kHz", "22kHz", "44.1kHz", "48kHz"};
    }

    @Override
    int selectedIndex() {
        // A stored rate that is not in VALUES gives -1, and then no button is checked.
        return indexOf(VALUES, RecorderPreference.getSampleRate(requireContext()));
    }

    @Override
    void onPicked(int index) {
        RecorderPreference.setSampleRate(requireContext(), VALUES[index]);
        if (callback != null) callback.onChanged();
    }
}
