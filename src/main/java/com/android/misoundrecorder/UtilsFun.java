/*
 * Static helpers used around recording: storage checks and remaining-time estimates, a warning
 * dialog, a media-scanner broadcast, and small formatting and validation functions.
 * calculateRemainWAV and calculateRemain turn free space into seconds for a given format and pass
 * them to getTimeHour, which builds a localized " (~ N unit)" suffix. The methods share no state.
 */
package com.android.misoundrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.milelia.voice.speech.easymemo.R;

import java.io.File;
import java.text.DecimalFormat;

public class UtilsFun {

    /**
     * Asks the media scanner to index the file at path so it shows up in media listings.
     */
    public static void sendBroadcastFile(Context ctx, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        ctx.sendBroadcast(intent);
    }

    public static String noteStorage(Context activity) {
        return "[" + Environment.getExternalStorageDirectory().toString() + activity.getResources().getString(R.string.note_location);
    }

    /**
     * lengthSDCard is in kB. For CHANNEL_IN_MONO, the
     * divisors are kB per second of 16-bit mono audio: 44100 Hz is 88200 B/s, about 86 kB/s, and
     * 86000 kB gives 1000 s, shown as "~ 16 minutes". Unmatched inputs treat lengthSDCard as
     * seconds.
     */
    public static String calculateRemainWAV(Context context, long lengthSDCard, int sampleRate, int channelConfig) {
        long seconds;
        // At 16000 Hz the rate is 31 kB/s per channel, so stereo divides by 62.
        if (sampleRate == 16000) {
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                // time is unit second
                seconds = lengthSDCard / (31 * 2);
            } else if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                seconds = lengthSDCard / (31);
            } else {
                seconds = lengthSDCard;
            }
        } else if (sampleRate == 44100) {
            // At 44100 Hz stereo the divisor is 172 kB/s, twice the mono 86.
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                // time is unit second
                seconds = lengthSDCard / (43 * 4);
            } else if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                seconds = lengthSDCard / (86);
            } else {
                seconds = lengthSDCard;
            }
        } else if (sampleRate == 22050) {
            // 22050 Hz uses 43 for mono and 86 for stereo; 11025 Hz halves these to 22 and 43.
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                // time is unit second
                seconds = lengthSDCard / (43 * 2);
            } else if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                seconds = lengthSDCard / (43);
            } else {
                seconds = lengthSDCard;
            }
        } else if (sampleRate == 11025) {
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                // time is unit second
                seconds = lengthSDCard / (43);
            } else if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                seconds = lengthSDCard / (22);
            } else {
                seconds = lengthSDCard;
            }
        } else { // default
            seconds = lengthSDCard;
        }

        return getTimeHour(context, seconds);
    }

    /**
     * bitRate is in kbit/s, and each branch divides by bitRate / 8, the kB written per second: at
     * 128, 16000 kB gives 1000 s. Any other bitRate uses the same divisor as 128.
     */
    public static String calculateRemain(Context context, long lengthSDCard, int bitRate) {
        long seconds;
        if (bitRate == 16) {
            // time is unit second
            // size file 1s is 2Kb for 16Kbit
            seconds = lengthSDCard / (2 * 1);
        } else if (bitRate == 32) {
            seconds = lengthSDCard / (4 * 1);
        } else if (bitRate == 64) {
            seconds = lengthSDCard / (8 * 1);
        } else if (bitRate == 128) {
            seconds = lengthSDCard / (16 * 1);
        } else if (bitRate == 160) {
            seconds = lengthSDCard / (20 * 1);
        } else { // default
            seconds = lengthSDCard / (16 * 1);
        }
        return getTimeHour(context, seconds);
    }

    /**
     * Shows the dialog immediately and returns it; its only button dismisses it.
     */
    public static AlertDialog dialogWarning(Context activity, String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Free bytes available to the app on the filesystem that holds path: available blocks times
     * block size.
     */
    public static long getAvailableMemory(String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Picks the largest unit that reaches 1 and truncates: 45 s gives seconds, 3599 s gives 59.98
     * minutes shown as 59, and 7300 s gives 7300 / 3600 = 2 hours. The result starts with a space
     * and is wrapped in parentheses.
     */
    public static String getTimeHour(Context context, long time) {
        double timeHour = ((double) time) / 3600.0;
        if (timeHour < 1) {
            double timeMinutes = timeHour * 60;
            if (timeMinutes < 1) {
                double timeSec = timeMinutes * 60;
                return " (~ " + (int) timeSec + " " + context.getResources().getString(R.string.seconds_infomation) + ")";
            } else {
                return " (~ " + (int) timeMinutes + " " + context.getResources().getString(R.string.minutes_infomation) + ")";
            }
        } else {
            return " (~ " + time / 3600 + " " + context.getResources().getString(R.string.hour_infomation) + ")";
        }
    }

    /**
     * Only an Activity can be invalid, when it is finishing or destroyed; any other non-null
     * context counts as valid.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Chooses the 1024-based unit from the base-1024 log of size: 1536 gives a log of 1.06, so
     * group 1, and 1536 / 1024 = 1.5 shows as "1.5 kB". Zero or negative sizes return "0" with no
     * unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Only the space character counts, so a tab makes the result false; an empty string returns
     * true.
     */
    public static boolean isAllSpaces(String input) {
        boolean isAllSpace = true;
        int lenString = input.length();
        int i = 0;
        String checkSpace = "";
        for (i = 0; i < lenString; i++) {
            checkSpace = Character.toString(input.charAt(i));
            if (!checkSpace.equals(" ")) {
                isAllSpace = false;
                break;
            }
        }
        return isAllSpace;
    }

}
