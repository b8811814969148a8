package unnamed;

import com.milelia.voice.speech.easymemo.R;

/** The purchase screens' view ids. */
public class ViewIds {
    public static final int tv_title = R.id.tv_title;
}
