package unnamed;

import com.milelia.voice.speech.easymemo.R;

/** The purchase screens' layout resources. */
public class Layouts {
    public static final int dlg_iap_processing = R.layout.dlg_iap_processing;
}
