/*
 * Offers a two-item choice between MP3 and WAV: the current format is read from RecorderPreference
 * to mark the selection, and a pick is written back there before the optional callback is told, so
 * the caller can refresh.
 */
package unnamed;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.R;

/** Picks MP3 or WAV for new recordings. */
public class TypeRecordBottomFragment extends RecordOptionBottomFragment {
    public interface Callback {
        void onChanged();
    }

    private final Callback callback;

    /**
     * With no callback, onPicked only saves the choice.
     */
    public TypeRecordBottomFragment() {
        this(null);
    }

    public TypeRecordBottomFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    int titleRes() {
        return R.string.rec_option_type;
    }

    @Override
    String[] labels() {
        return new String[]{"MP3", "WAV"};
    }

    @Override
    int selectedIndex() {
        // Index 0 is MP3 and 1 is WAV; this must stay in step with the order of labels() and with
        // the index == 0 test in onPicked.
        return RecorderPreference.isMp3(requireContext()) ? 0 : 1;
    }

    @Override
    void onPicked(int index) {
        RecorderPreference.setTypeRecord(requireContext(), index == 0);
        if (callback != null) callback.onChanged();
    }
}
