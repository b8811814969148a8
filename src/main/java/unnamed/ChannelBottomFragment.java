/*
 * Offers mono and stereo as choices, marks the stored channel mask as selected, and stores the
 * picked AudioFormat constant through RecorderPreference before calling the callback if one is
 * set.
 */
package unnamed;

import android.media.AudioFormat;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.R;

/** Picks mono or stereo capture (an AudioFormat input channel mask). */
public class ChannelBottomFragment extends RecordOptionBottomFragment {
    public interface Callback {
        void onChanged();
    }

    static final int[] VALUES = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
    private final Callback callback;

    public ChannelBottomFragment() {
        this(null);
    }

    public ChannelBottomFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    int titleRes() {
        return R.string.rec_option_channel;
    }

    @Override
    String[] labels() {
        // Labels match VALUES by index: 0 is mono and 1 is stereo.
        return new String[]{"Mono", "Stereo"};
    }

    @Override
    int selectedIndex() {
        return indexOf(VALUES, RecorderPreference.getChannel(requireContext()));
    }

    @Override
    void onPicked(int index) {
        RecorderPreference.setChannel(requireContext(), VALUES[index]);
        if (callback != null) callback.onChanged();
    }
}
