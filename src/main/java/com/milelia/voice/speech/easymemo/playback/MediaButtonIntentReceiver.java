/*
 * Maps a media-button key release to one PlayerService action and starts the service with it. The
 * key can come from the receiver's own broadcast, or the media session can forward an intent to
 * handleIntent directly. The caller supplies the playback state and start mode as extras, and
 * these decide whether stop, next and previous do anything. A true result means a command was
 * sent, which onReceive uses to stop an ordered broadcast.
 */
package com.milelia.voice.speech.easymemo.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

/**
 * Turns media keys (headset button, Bluetooth controls) into PlayerService command actions. The media
 * session hands its events to {@link #handleIntent} with the extras "state" (playing) and "startMode";
 * a key broadcast to the receiver goes the same way. Skip and rewind are ignored while a single file
 * plays (START_APP_PLAY).
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a handled key aborts, so other receivers still get the keys this one ignores;
        // abortBroadcast is allowed only for ordered broadcasts.
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /** @return true when the key was turned into a command */
    public static boolean handleIntent(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Key down and key up both arrive, so acting only on ACTION_UP sends one command per
        // press.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        boolean playing = intent.getBooleanExtra("state", false);
        boolean single = intent.getIntExtra("startMode", 0) == PlayerService.START_APP_PLAY;
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = PlayerService.ACTION_TOGGLE_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = PlayerService.ACTION_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = PlayerService.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Stop pauses a playing player and does nothing when the state extra is missing or
                // false.
                action = playing ? PlayerService.ACTION_PAUSE : null;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = single ? null : PlayerService.ACTION_SKIP;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = single ? null : PlayerService.ACTION_REWIND;
                break;
            default:
                action = null;
        }
        if (action == null) {
            return false;
        }
        Intent command = new Intent(context, PlayerService.class).setAction(action);
        // From Android O, startService can be refused while the app is in the background, so the
        // foreground variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(command);
        } else {
            context.startService(command);
        }
        return true;
    }
}
