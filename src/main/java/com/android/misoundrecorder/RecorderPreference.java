/*
 * Static getters and setters for the recorder's settings, all stored in one private
 * SharedPreferences file. The preferences object is fetched once from the first Context passed in
 * and cached for every later call. Every setter writes with apply(), so the value shows at once in
 * memory and is saved to disk in the background. A few getters normalize stored values before
 * returning them, and the getContent* methods turn stored numbers into display strings.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Build;

import com.milelia.voice.speech.easymemo.R;

public class RecorderPreference {
    /**
     * These key strings name the entries stored on disk. Renaming one makes the saved value
     * unreachable, and the getter falls back to its default.
     */
    public final static String KEY_ASK_FOR_NEW_NAME = "pref_key_ask_new_name";
    private static final String KEY_IS_PREFIX = "pref_key_is_prefix_file";
    private static final String PREFIX_FILE_RECORDER = "pref_key_prefix_file";
    private static final String KEY_COUNT_SHOW_ADS_LISTVIEW = "pref_key_show_ads_listview";
    private static final String SPEED_PLAY_MEDIA = "pref_key_speed_play_media";
    private static final String KEY_VOLUME = "pref_key_volume_record";
    private static final String COUNT_PREFIX_FILE = "pref_key_count_prefix_file";
    public static final String KEY_COUNT_SHOW_ADS = "pref_key_show_ads";
    public static final String SORT_TYPE = "pref_soft_type";
    public static final String SORT_ASCENDING = "sort_ascending";
    public static final String PREF_COUNT_FILE_NEW = "PREF_COUNT_FILE_NEW";
    public static final String TYPE_RECORDING = "com.milelia.voice.speech.easymemo.TYPE_RECORDING";
    public static final String Preference_Recorder = "com.milelia.voice.speech.easymemorecorder_preference";
    public static final String TYPE_BIT_RATE = "com.milelia.voice.speech.easymemo.TYPE_BIT_RATE";
    public static final String TYPE_CHANNEL = "com.milelia.voice.speech.easymemo.TYPE_CHANNEL";
    public static final String FIRST_RECORD = "com.milelia.voice.speech.easymemo_FIRST_RECORD";
    public static final String TYPE_SAMPLE_RATE = "com.milelia.voice.speech.easymemo.TYPE_SAMPLE_RATE";
    public static final String KEY_TOGGLE_TRASH_FUNCTION = "pref_toggle_trash_function";
    public static final String KEY_SIZE_FILE_TRASH = "pref_size_file_trash";
    public static final String PREF_CUR_FILE_RECORDING = "PREF_CUR_FILE_RECORDING";
    public static final String PREF_TYPE_REPEAT = "PREF_TYPE_REPEAT";
    public static final String PREF_KEEP_SCREEN_ALWAY_ON = "pref_keep_screen_alway_on";
    public static final String PREF_HIDE_NOTIFICATION = "PREF_HIDE_NOTIFICATION";
    public static final String PREF_PAUSE_DURING = "pref_pause_during";
    public static final String PREF_INDEX_BG_APP = "PREF_INDEX_BG_APP";

    /**
     * Sort codes stored under SORT_TYPE.
     */
    public static final int SORT_TYPE_DATE = 1;
    public static final int SORT_TYPE_NAME = 2;
    public static final int SORT_TYPE_DURATION = 3;
    public static final int SORT_TYPE_SIZE = 4;

    /**
     * Created lazily by getShared and never reset, so every caller after the first shares this
     * instance.
     */
    private static SharedPreferences mShared;

    /**
     * Uses the preferences file named Preference_Recorder in private mode. The Context is only
     * needed on the first call, when the cache is empty.
     */
    private static SharedPreferences getShared(Context context) {
        if (mShared == null) {
            mShared = context.getSharedPreferences(Preference_Recorder, Context.MODE_PRIVATE);
        }

        return mShared;
    }

    public static boolean getAskForNewName(Context context) {
        return getShared(context).getBoolean(KEY_ASK_FOR_NEW_NAME, true);
    }

    public static void setAskForNewName(Context context, boolean enable) {
        getShared(context).edit().putBoolean(KEY_ASK_FOR_NEW_NAME, enable).apply();
    }

    /**
     * Defaults to date sort. A stored SORT_TYPE_DURATION (3) is also returned as SORT_TYPE_DATE
     * (1), while name (2) and size (4) pass through unchanged.
     */
    public static int getSortType(Context context) {
        int type = getShared(context).getInt(SORT_TYPE, SORT_TYPE_DATE);
        if (type == SORT_TYPE_DURATION)
            type = SORT_TYPE_DATE;
        return type;
    }

    /**
     * The most recordings the trash keeps; defaults to 20 when unset.
     */
    public static int getSizeFileTrash(Context context) {
        return getShared(context).getInt(KEY_SIZE_FILE_TRASH, 20);
    }

    public static void setSizeFileTrash(Context context, int maxFiles) {
        getShared(context).edit().putInt(KEY_SIZE_FILE_TRASH, maxFiles).apply();
    }

    public static void setSortType(Context context, int type) {
        getShared(context).edit().putInt(SORT_TYPE, type).apply();
    }

    /**
     * Defaults to false, meaning descending order until the user changes it.
     */
    public static boolean getSortAscending(Context context) {
        return getShared(context).getBoolean(SORT_ASCENDING, false);
    }

    public static void setSortAscending(Context context, boolean ascending) {
        getShared(context).edit().putBoolean(SORT_ASCENDING, ascending).apply();
    }

    public static void setTypeRepeat(Context context, int type) {
        getShared(context).edit().putInt(PREF_TYPE_REPEAT, type).apply();
    }

    /**
     * Defaults to 1: play on to the end of the list and stop.
     */
    public static int getTypeRepeat(Context context) {
        return getShared(context).getInt(PREF_TYPE_REPEAT, 1);
    }

    public static boolean getKeepScreenOn(Context context) {
        return getShared(context).getBoolean(PREF_KEEP_SCREEN_ALWAY_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepOn) {
        getShared(context).edit().putBoolean(PREF_KEEP_SCREEN_ALWAY_ON, keepOn).apply();
    }

    public static boolean getHideNotification(Context context) {
        return getShared(context).getBoolean(PREF_HIDE_NOTIFICATION, false);
    }

    public static void setHideNotification(Context context, boolean hide) {
        getShared(context).edit().putBoolean(PREF_HIDE_NOTIFICATION, hide).apply();
    }

    public static boolean getPauseDuring(Context context) {
        return getShared(context).getBoolean(PREF_PAUSE_DURING, false);
    }

    public static void setPauseDuring(Context context, boolean pause) {
        getShared(context).edit().putBoolean(PREF_PAUSE_DURING, pause).apply();
    }

    /**
     * Stored as a plain kbps number, not bits per second.
     */
    public static int getBitRate(Context context) {//128 kb
        return getShared(context).getInt(TYPE_BIT_RATE, 128);
    }

    public static void setBitRate(Context context, int bitRate) {//128 kb
        getShared(context).edit().putInt(TYPE_BIT_RATE, bitRate).apply();
    }

    public static void setIndexBG(Context context, int idx) {
        getShared(context).edit().putInt(PREF_INDEX_BG_APP, idx).apply();
    }

    /**
     * Returns 4 when no background index has been saved.
     */
    public static int getIndexBG(Context context) {
        return getShared(context).getInt(PREF_INDEX_BG_APP, 4);
    }

    /**
     * Returns an empty string when no current recording file name has been stored.
     */
    public static String getFileRecording(Context context) {
        return getShared(context).getString(PREF_CUR_FILE_RECORDING, "");
    }

    public static void setFileRecording(Context context, String fileName) {
        getShared(context).edit().putString(PREF_CUR_FILE_RECORDING, fileName).apply();
    }

    /**
     * Appends the unit to the stored number, for example 128 becomes "128kbps".
     */
    public static String getContentBitRate(Context context) {//128 kb
        return getBitRate(context) + "kbps";
    }

    /**
     * The stored value is an AudioFormat channel constant and defaults to CHANNEL_IN_MONO.
     */
    public static int getChannel(Context context) {
        return getShared(context).getInt(TYPE_CHANNEL, AudioFormat.CHANNEL_IN_MONO);
    }

    public static void setChannel(Context context, int channel) {
        getShared(context).edit().putInt(TYPE_CHANNEL, channel).apply();
    }

    /**
     * Any stored value other than CHANNEL_IN_MONO is shown as "Stereo".
     */
    public static String getContentChannel(Context context) {
        return getChannel(context) == AudioFormat.CHANNEL_IN_MONO ? "Mono" : "Stereo";
    }

    public static void setFirstRecord(Context context, boolean firstRecord) {
        getShared(context).edit().putBoolean(FIRST_RECORD, firstRecord).apply();
    }

    public static boolean getFirstRecord(Context context) {
        return getShared(context).getBoolean(FIRST_RECORD, true);
    }

    /**
     * Sample rate in Hz, defaulting to 44100.
     */
    public static int getSampleRate(Context context) {
        return getShared(context).getInt(TYPE_SAMPLE_RATE, 44100);
    }

    public static void setSampleRate(Context context, int sampleRate) {
        getShared(context).edit().putInt(TYPE_SAMPLE_RATE, sampleRate).apply();
    }

    /**
     * Maps the known rates to labels, for example 11025 to "11kHz" and 22050 to "22kHz". Any other
     * rate, such as 32000, keeps the starting label "44.1kHz".
     */
    public static String getContentSampleRate(Context context) {
        int sampleRate = getSampleRate(context);
        String mSampleRate = "44.1kHz";
        if (sampleRate == 8000) {
            mSampleRate = "8kHz";
        } else if (sampleRate == 11025) {
            mSampleRate = "11kHz";
        } else if (sampleRate == 16000) {
            mSampleRate = "16kHz";
        } else if (sampleRate == 22050) {
            mSampleRate = "22kHz";
        } else if (sampleRate == 44100) {
            mSampleRate = "44.1kHz";
        } else if (sampleRate == 48000) {
            mSampleRate = "48kHz";
        }

        return mSampleRate;
    }

    /**
     * The trash function is on by default.
     */
    public static boolean getToggleTrash(Context context) {
        return getShared(context).getBoolean(KEY_TOGGLE_TRASH_FUNCTION, true);
    }

    public static void setToggleTrash(Context context, boolean enable) {
        getShared(context).edit().putBoolean(KEY_TOGGLE_TRASH_FUNCTION, enable).apply();
    }

    public static void setVolume(Context context, int volume) {
        getShared(context).edit().putInt(KEY_VOLUME, volume).apply();
    }

    public static int getVolume(Context context) {
        return getShared(context).getInt(KEY_VOLUME, 0);
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public static int getCountPrefixFile(Context context) {
        return getShared(context).getInt(COUNT_PREFIX_FILE, 0);
    }

    public static void setCountPrefixFile(Context context, int count) {
        getShared(context).edit().putInt(COUNT_PREFIX_FILE, count).apply();
    }

    public static boolean getIsPrefix(Context context) {
        return getShared(context).getBoolean(KEY_IS_PREFIX, true);
    }

    public static void setIsPrefix(Context context, boolean isPrefix) {
        getShared(context).edit().putBoolean(KEY_IS_PREFIX, isPrefix).apply();
    }

    /**
     * The default is the localized "recordings" string, read from resources on each call until a
     * prefix is saved.
     */
    public static String getPrefixFile(Context context) {
        return getShared(context).getString(PREFIX_FILE_RECORDER, context.getString(R.string.recordings));
    }

    public static void setPrefixFile(Context context, String prefixFile) {
        getShared(context).edit().putString(PREFIX_FILE_RECORDER, prefixFile).apply();
    }

    public static int getCountShowAdsListView(Context context) {
        return getShared(context).getInt(KEY_COUNT_SHOW_ADS_LISTVIEW, 0);
    }

    public static void setCountShowAdsListView(Context context, int count) {
        getShared(context).edit().putInt(KEY_COUNT_SHOW_ADS_LISTVIEW, count).apply();
    }

    /**
     * Values above 10000 are stored as 10, so a count of 10001 is saved as 10 while 10000 is saved
     * unchanged.
     */
    public static void setCountShowAds(Context context, int count) {
        if (count > 10000) {
            count = 10;
        }
        getShared(context).edit().putInt(KEY_COUNT_SHOW_ADS, count).apply();
    }

    public static int getCountShowAds(Context context) {
        return getShared(context).getInt(KEY_COUNT_SHOW_ADS, 0);
    }


    public static void setSpeedPlay(Context context, float speed) {
        getShared(context).edit().putFloat(SPEED_PLAY_MEDIA, speed).apply();
    }

    /**
     * Defaults to 1.0. On Android M and above a stored 2.5 is returned as 2.0 and written back, so
     * later reads get 2.0 directly. Other values are returned as stored.
     */
    public static float getSpeedPlay(Context context) {
        float speed = getShared(context).getFloat(SPEED_PLAY_MEDIA, 1.0f);
        if (speed == 2.5f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            speed = 2.0f;
            setSpeedPlay(context, speed);
        }
        return speed;
    }

    /**
     * The count is kept as a string, not an int, and is an empty string until set.
     */
    public static String getCountNew(Context context) {
        return getShared(context).getString(PREF_COUNT_FILE_NEW, "");
    }

    public static void setCountNew(Context context, String count) {
        getShared(context).edit().putString(PREF_COUNT_FILE_NEW, count).apply();
    }

    /**
     * Stores true for MP3 and false for WAV under TYPE_RECORDING.
     */
    public static void setTypeRecord(Context context, boolean isMp3) {
        getShared(context).edit().putBoolean(TYPE_RECORDING, isMp3).apply();
    }

    /**
     * MP3 is the default when nothing has been stored.
     */
    public static boolean isMp3(Context context) {
        return getShared(context).getBoolean(TYPE_RECORDING, true);
    }

    /**
     * Gives the display label from isMp3: "MP3" when true and "WAV" otherwise.
     */
    public static String getContentType(Context context) {
        return isMp3(context) ? "MP3" : "WAV";
    }
}
