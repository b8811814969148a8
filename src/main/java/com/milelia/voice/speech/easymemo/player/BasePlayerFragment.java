/*
 * Loads the sound file of currentItem on a background thread and hands the outcome back through
 * the handler: onLoaded runs on success, or an error dialog appears on failure. The loading flag
 * is shared by every part: startLoading raises it, onDestroy lowers it, the progress listener
 * returns it to the loader, and LoadTask checks it before posting anything. currentItem must be
 * set before startLoading is called.
 */
package com.milelia.voice.speech.easymemo.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.SoundFile;

import unnamed.AudioFileItem;

public class BasePlayerFragment extends FragmentActivity {
    public AudioFileItem currentItem;
    public AudioFileItem itemToDelete;
    public SoundFile soundFile;
    public Context hostContext;
    public boolean loading;
    public Dialog currentDialog;
    /**
     * Created while the activity is constructed, so it is tied to that thread's looper and its
     * posts run there.
     */
    public Handler handler = new Handler();

    public void startLoading() {
        loading = true;
        // ProgressWatcher is an inner class, so each progress callback reads this activity's
        // current loading value, not a copy.
        new LoadTask(new ProgressWatcher()).start();
    }

    /**
     * Empty hook for subclasses, reached through the handler only after a non-null soundFile was
     * stored while loading was still true.
     */
    public void onLoaded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context that ErrorDialogTask builds its dialog with.
        hostContext = this;
    }

    /**
     * nó sẽ giải phóng bộ nhớ khi activity bị hủy
     */
    @Override
    public void onDestroy() {
        // A read still running stops at its next progress callback and posts nothing.
        loading = false;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // Passing null drops every pending callback and message, so a LoadedCallback or
        // ErrorDialogTask queued before destroy never runs.
        handler.removeCallbacksAndMessages(null);
        if (soundFile != null) {
            soundFile.release();
            soundFile = null;
        }
        super.onDestroy();
    }

    public class ProgressWatcher implements SoundFile.ProgressListener {
        @Override
        public boolean onProgress(double fractionComplete) {
            return loading;
        }
    }

    public class ErrorDialogTask implements Runnable {
        public final CharSequence message;

        public ErrorDialogTask(CharSequence message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Stored so onDestroy can dismiss it; the empty OK listener just lets the button close
            // the dialog, and setCancelable(false) stops the back button from closing it.
            currentDialog = new AlertDialog.Builder(hostContext)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * đọc dữ liệu âm thanh trong 1 thread riêng
     */
    public class LoadTask extends Thread {
        public final SoundFile.ProgressListener progressListener;

        public LoadTask(SoundFile.ProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        @Override
        public void run() {
            try {
                soundFile = SoundFile.load(currentItem.path, progressListener);
                if (soundFile == null) {
                    // Turns a null result into an exception so it takes the same error-dialog path
                    // as a failed read.
                    throw new NullPointerException("ThreadReadFile mSoundFile = null");
                }
                if (loading) {
                    handler.post(new LoadedCallback());
                } else {
                    // Loading was switched off during the read, so the activity closes instead of
                    // delivering the result.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // No dialog is posted once loading is off; a null currentItem also ends up here
                // through its NullPointerException.
                if (loading) {
                    handler.post(new ErrorDialogTask(getResources().getString(R.string.read_error)));
                }
            }
        }

        public class LoadedCallback implements Runnable {
            @Override
            public void run() {
                onLoaded();
            }
        }
    }
}
