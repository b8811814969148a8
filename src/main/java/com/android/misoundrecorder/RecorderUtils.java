/*
 * Static helpers drive RecorderService from the UI and the widget. Each control method wraps one
 * RECORD_ACTION string in an Intent to the service, and the getters format the duration and size
 * of RecorderService.fileRecording for display. After a recording ends, insertNewFileToDatabase
 * refreshes that item from disk and saves it. checkFileInterrupt and fixFileInterrupt handle a
 * file whose path is still stored in RecorderPreference from an earlier session; for WAV they
 * rewrite its header from the saved category settings, then update its database row. State is
 * shared only through static fields of RecorderService and through preferences.
 */
package com.android.misoundrecorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.widget.VoiceAppWidget;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.CloudUploadHelper;
import unnamed.RecordCountChangedEvent;
import unnamed.RingtoneSavedEvent;
import unnamed.TimeFormat;
import unnamed.WavHeaderWriter;

public class RecorderUtils {
    /**
     * Intent actions handed to RecorderService by the helpers below; each helper sets exactly one
     * of them.
     */
    public static final String RECORD_ACTION_PRE_START = "RECORD_ACTION_PRE_START";
    public static final String RECORD_ACTION_START = "RECORD_ACTION_START";
    public static final String RECORD_ACTION_STOP = "RECORD_ACTION_STOP";
    public static final String RECORD_ACTION_PAUSE = "RECORD_ACTION_PAUSE";
    public static final String RECORD_ACTION_RESUME = "RECORD_ACTION_RESUME";
    public static final String RECORD_ACTION_MARK = "RECORD_ACTION_MARK";
    public static final String RECORD_ACTION_CLEAR = "RECORD_ACTION_CLEAR";
    public static final String RECORD_ACTION_DISCARD = "RECORD_ACTION_DISCARD";

    /**
     * Shows a warning dialog and returns it when external storage is not mounted or has 32 bytes
     * or less free, as counted by getAvailableMemory; returns null when recording may go ahead, so
     * callers test the result for null. The mount check comes first, so an unmounted card gives
     * the insert-card message even if space also looks low.
     */
    public static Dialog checkSpaceBeforeRecord(Context activity) {
        long storage = UtilsFun.getAvailableMemory(Environment.getExternalStorageDirectory().getPath());
        boolean isAvailable = storage > 32;

        String message;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            message = activity.getResources().getString(R.string.insert_sd_card);
            return UtilsFun.dialogWarning(activity, activity.getString(R.string.title_warning), message);
        } else if (!isAvailable) {
            message = activity.getResources().getString(R.string.storage_is_full);
            return UtilsFun.dialogWarning(activity, activity.getString(R.string.title_warning), message);
        }

        return null;
    }

    /**
     * Each control helper below builds an explicit Intent for RecorderService, sets one action and
     * passes it to TimeFormat.startService; the service decides what the action does.
     */
    public static void preStartRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_PRE_START);
        TimeFormat.startService(context, intent);
    }

    public static void startRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_START);
        TimeFormat.startService(context, intent);
    }

    /*
     * sets RecorderService#RECORD_STATE = STATE_STOP before asking the service to stop
     */
    public static void stopRecording(Context context) {
        // Written before the intent is sent so isStop() and isRecording() in this class report the
        // stop at once, even before the service handles the action.
        RecorderService.RECORD_STATE = RecorderService.STATE_STOP;

        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_STOP);
        TimeFormat.startService(context, intent);
    }

    public static void pauseRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_PAUSE);
        TimeFormat.startService(context, intent);
    }

    public static void resumeRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_RESUME);
        TimeFormat.startService(context, intent);
    }

    public static void addNoteRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_MARK);
        TimeFormat.startService(context, intent);
    }

    public static void clearRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_CLEAR);
        TimeFormat.startService(context, intent);
    }

    public static void discardRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.setAction(RecorderUtils.RECORD_ACTION_DISCARD);
        TimeFormat.startService(context, intent);
    }

    /**
     * Reads the duration that TimeCounterUtils advances in 10 ms steps; returns a fixed zero
     * string when there is no item or its file is gone, so a deleted file shows zero rather than
     * its last duration.
     */
    public static String getCurDurationRecording() {
        AudioFileItem recording = RecorderService.fileRecording;
        if (recording != null && recording.getFile().exists()) {
            return TimeFormat.formatDurationFull(recording.duration);
        } else {
            return "00:00:00";
        }
    }

    /**
     * Same source as getCurDurationRecording but uses the shorter TimeFormat.formatTime format,
     * matching its "00:00" fallback.
     */
    public static String getDurationRecent() {
        AudioFileItem recording = RecorderService.fileRecording;
        if (recording != null && recording.getFile().exists()) {
            return TimeFormat.formatTime(recording.duration);
        } else {
            return "00:00";
        }
    }

    /**
     * Uses the stored fileSize, which insertNewFileToDatabase sets from the file length, so it
     * fits a finished recording; getFileSizeRecording reads the live length instead.
     */
    public static String getFileSizeRecent() {
        AudioFileItem recording = RecorderService.fileRecording;
        if (recording != null && recording.getFile().exists()) {
            return TimeFormat.formatFileSize(recording.fileSize);
        } else {
            return "0 KB";
        }
    }

    /**
     * Unlike getDurationRecent, returns "00:00" whenever RecorderService.isRecording() is false,
     * so the widget shows zero once recording stops.
     */
    public static String getCurDurationWidget() {
        if (RecorderService.isRecording()) {
            AudioFileItem recording = RecorderService.fileRecording;
            if (recording != null && recording.getFile().exists()) {
                return TimeFormat.formatTime(recording.duration);
            } else {
                return "00:00";
            }
        } else {
            return "00:00";
        }
    }

    /**
     * Reads the live file length rather than recording.fileSize, so the value grows while recording.
     * Without an active recording it shows "0 KB".
     */
    public static String getFileSizeRecording() {
        AudioFileItem recording = RecorderService.fileRecording;
        if (RecorderService.isRecording()) {
            if (recording != null) {
                File file = recording.getFile();
                if (file.exists()) {
                    return TimeFormat.formatFileSize(file.length());
                }
            }
        }
        return "0 KB";
    }

    /**
     * Completes the service's current item from the file on disk, saves it and bumps the
     * new-recordings counter; when the context, item or path is missing or the file does not
     * exist, it only logs an error.
     */
    public static void insertNewFileToDatabase(Context context) {
        AudioFileItem newFile = RecorderService.fileRecording;
        if (context != null && newFile != null && !TextUtils.isEmpty(newFile.path)) {
            File file = new File(newFile.path);
            if (file.exists()) {
                // Size, duration, name and modification time are read from disk here so the saved
                // row matches the finished file.
                newFile.fileSize = file.length();
                newFile.duration = TimeFormat.getDuration(newFile.path);
                newFile.fileName = file.getName();
                newFile.lastModified = file.lastModified();

                AudioDatabase.getInstance(context).save(newFile);
                CategoryUtils.editMetadata(context, newFile);
                EventBus.getDefault().post(new RingtoneSavedEvent());
                // Auto-upload runs only when the ask-for-new-name preference is off.
                if (!RecorderPreference.getAskForNewName(context)) {
                    CloudUploadHelper.autoUpload(context, newFile);
                }

                // The counter is stored as a string: empty reads as 0, so "" becomes "1" and "4"
                // becomes "5"; a non-numeric value makes parseInt throw NumberFormatException.
                String countNew = RecorderPreference.getCountNew(context);
                int countNewInt = 0;
                if (!TextUtils.isEmpty(countNew)) {
                    countNewInt = Integer.parseInt(countNew);
                }

                countNew = String.valueOf(++countNewInt);
                RecorderPreference.setCountNew(context, countNew);
                EventBus.getDefault().post(new RecordCountChangedEvent());
                VoiceAppWidget.updateWidget(context);

                Log.i("RecordService", "Kiran: insertNewFile file " + newFile);
                return;
            }
        }
        Log.e("RecordService", "Kiran: insertNewFile file is not exists");

    }

    /**
     * Repairs a file left by a recording that did not finish. It does nothing while recording or
     * when no path is stored, and it clears the stored path before touching the file, so each
     * stored path is handled once, even if the file no longer exists.
     */
    public static void fixFileInterrupt(final Context context) {
        if (RecorderService.isRecording()) {
            return;
        }

        final String fileRecording = RecorderPreference.getFileRecording(context);
        if (TextUtils.isEmpty(fileRecording)) {
            return;
        }

        RecorderPreference.setFileRecording(context, null);
        final File file = new File(fileRecording);
        if (!file.exists()) return;

        Log.i("RecordService", "Kiran: run fixFileInterrupt " + fileRecording);
        CategoryItem cat = CategoryUtils.getCurrentCategory(context);
        // The header is built from the settings RecorderService saved when this recording started
        // (CategoryUtils.saveCurrentCategory), not from the file itself.
        if (cat.isWav()) {
            // Only CHANNEL_IN_MONO maps to 1 channel; any other config is written as 2, and the
            // sample size is always 16 bits.
            short channels = (short) ((cat.channelConfig == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2);
            try {
                WavHeaderWriter.WavHeader wavHeader = new WavHeaderWriter.WavHeader(cat.sampleRate, channels, (short) 16);
                WavHeaderWriter.writeHeader(wavHeader, fileRecording);
                Log.i("RecordService", "Kiran: run fixFileWavIfNeed success " + addDetailFile(context, fileRecording, file) + " " + fileRecording);
            } catch (IOException e) {
                Log.e("RecordService", "Kiran: addWavHeader ", e);
                // On failure, the file is deleted off the main thread, and its database row is
                // removed at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        file.delete();
                    }
                }).start();
                AudioDatabase.getInstance(context).deleteFileByPath(fileRecording);
            }
        } else {
            // Non-WAV files get no header work; only their database row is refreshed.
            Log.i("RecordService", "Kiran: run fixFileMP3IfNeed " + addDetailFile(context, fileRecording, file) + " " + fileRecording);
        }
    }


    /**
     * Removes the database row first, then the file on disk; RecorderService.fileRecording itself
     * is left pointing at the deleted item.
     */
    public static void deleteFileRecording(Context context) {
        AudioFileItem recording = RecorderService.fileRecording;
        if (recording != null && context != null) {
            AudioDatabase.getInstance(context).delete(recording);

            File file = recording.getFile();
            file.delete();
            Log.d("RecorderService", "Kiran: deleteFileRecording " + recording.path);
        }
    }

    /**
     * Replaces the service's current item only when it equals the first argument; newFile must
     * then be non-null.
     */
    public static void checkFileRecentChange(AudioFileItem oldFile, AudioFileItem newFile) {
        if (RecorderService.fileRecording != null) {
            if (RecorderService.fileRecording.equals(oldFile)) {
                RecorderService.fileRecording = newFile.clone();
            }
        }
    }

    /**
     * Returns true only when it has stopped the service: either there is no current item or path,
     * or a stored interrupted path differs from the current one (for example stored /a.wav with
     * current /b.wav). While recording, or when the stored path is empty or equals the current
     * path, it returns false and the service keeps running.
     */
    public static boolean checkFileInterrupt(RecorderService service) {
        if (RecorderService.isRecording()) {
            return false;
        } else {
            AudioFileItem curFile = RecorderService.fileRecording;
            if (curFile == null || TextUtils.isEmpty(curFile.path)) {
                Log.d("RecorderService", "Kiran: checkFileInterrupt fileRecording == null");
                VoiceAppWidget.updateWidget(service);
                service.stopSelf();
                return true;
            }

            String interruptPath = RecorderPreference.getFileRecording(service);
            boolean leftByEarlierSession = !TextUtils.isEmpty(interruptPath) && !TextUtils.equals(interruptPath, curFile.path);
            if (leftByEarlierSession) {
                Log.d("RecorderService", "Kiran: checkFileInterrupt = true");
                RecorderUtils.fixFileInterrupt(service);
                VoiceAppWidget.updateWidget(service);
                service.stopSelf();
                return true;
            }

            return leftByEarlierSession;
        }
    }

    /**
     * These compare the shared RecorderService.RECORD_STATE directly, so they change as soon as
     * stopRecording writes it.
     */
    public static boolean isRecording() {
        return RecorderService.RECORD_STATE == RecorderService.STATE_RECORDING;
    }

    public static boolean isPause() {
        return RecorderService.RECORD_STATE == RecorderService.STATE_PAUSE;
    }

    public static boolean isStop() {
        return RecorderService.RECORD_STATE == RecorderService.STATE_STOP;
    }

    /**
     * Refreshes the existing database row for path from the file. It returns false when no row
     * exists, so fixFileInterrupt never creates a row; the result is used only in its log.
     */
    private static boolean addDetailFile(Context context, String path, File file) {
        AudioFileItem newFile = AudioDatabase.getInstance(context).getFileByPath(path);
        if (context == null || newFile == null || TextUtils.isEmpty(newFile.path)) {
            Log.i("RecordService", "Kiran: run addDetailFile failed " + newFile);
            return false;
        }

        newFile.fileSize = file.length();
        newFile.duration = TimeFormat.getDuration(newFile.path);
        newFile.fileName = file.getName();
        newFile.lastModified = file.lastModified();
        // A row with no category is filed under KEY_GENERAL before saving.
        if (TextUtils.isEmpty(newFile.category)) {
            newFile.category = CategoryItem.KEY_GENERAL;
        }
        AudioDatabase.getInstance(context).save(newFile);
        CategoryUtils.editMetadata(context, newFile);
        EventBus.getDefault().post(new RingtoneSavedEvent());
        Log.i("RecordService", "Kiran: run addDetailFile success " + newFile);
        return true;
    }
}
