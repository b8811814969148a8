/*
 * Maps a group key to its shown name and icon, and carries the recording format fields of the
 * group. The four built-in keys resolve to string and drawable resources; any other key is shown
 * as stored, with the custom icon. isEditable protects only General, so the other built-in groups
 * count as editable.
 */
package unnamed;

import android.content.Context;

import com.milelia.voice.speech.easymemo.R;

/**
 * A group (category) of recordings. name is the stored key: the four built-in groups have keys
 * like "com.milelia.voice.speech.easymemo.General", shown through string resources; a group made
 * by the user is shown as it was typed. The record settings (type, channel mask, sample rate, bit
 * rate) are those of new recordings in the group (CategoryUtils.getCurrentCategory).
 */
public class CategoryItem {
    public static final String KEY_GENERAL = "com.milelia.voice.speech.easymemo.General";
    public static final String KEY_MUSIC = "com.milelia.voice.speech.easymemo.Music";
    public static final String KEY_MEETINGS = "com.milelia.voice.speech.easymemo.Meetings";
    public static final String KEY_FAVORITE = "com.milelia.voice.speech.easymemo.Favorite";

    public String name;
    /** "MP3" or "WAV" (RecorderPreference.getContentType). */
    public String contentType;
    /** AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO. */
    public int channelConfig;
    public int sampleRate;
    public int bitrate;

    public CategoryItem(String name) {
        this.name = name;
    }

    /**
     * Used when a group carries its own record settings; the one-argument constructor leaves these
     * at null or 0.
     */
    public CategoryItem(String name, String contentType, int channelConfig, int sampleRate, int bitrate) {
        this.name = name;
        this.contentType = contentType;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
    }

    public boolean isWav() {
        // The check ignores case, so "wav" matches; null, "MP3" or any other value counts as not
        // WAV.
        return "WAV".equalsIgnoreCase(contentType);
    }

    /** The text shown for the group. */
    public String getDisplayName(Context context) {
        // A null name matches no key, so null is returned.
        if (KEY_GENERAL.equals(name)) {
            return context.getString(R.string.category_general);
        } else if (KEY_MUSIC.equals(name)) {
            return context.getString(R.string.category_music);
        } else if (KEY_MEETINGS.equals(name)) {
            return context.getString(R.string.category_meetings);
        } else if (KEY_FAVORITE.equals(name)) {
            return context.getString(R.string.category_favorite);
        }
        return name;
    }

    public int getIconRes() {
        if (KEY_GENERAL.equals(name)) {
            return R.drawable.ic_category_general;
        } else if (KEY_MUSIC.equals(name)) {
            return R.drawable.ic_category_music;
        } else if (KEY_MEETINGS.equals(name)) {
            return R.drawable.ic_category_meetings;
        } else if (KEY_FAVORITE.equals(name)) {
            return R.drawable.ic_category_favorite;
        }
        // Every key that is not built in, including null, gets the custom icon.
        return R.drawable.ic_category_custom;
    }

    /** General is where recordings fall back to: it can be neither renamed nor removed. */
    public boolean isEditable() {
        return !KEY_GENERAL.equals(name);
    }
}
