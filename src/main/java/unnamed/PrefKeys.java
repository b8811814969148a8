package unnamed;

/** Keys of the app's general preferences (PrefsHelper). */
public class PrefKeys {
    /** Hides the "watch a video" choice of the remove-ads screen. */
    public static final String HIDE_VIDEO_CHOICE = "hide_video_choice";
}
