/*
 * Gives the rest of the app static access to the one PlayerService kept in the shared service
 * field. The playback, queue and listener calls forward to that service, and while none is
 * connected they do nothing or return an empty list, null, 0 or false. connect, recreateService
 * and bindPlayerService first send a start request through startPlayerService and then bind with a
 * BindingConnection. That connection stores the service from its LocalBinder, passes the callback
 * on and drops the binding at once; the service stays alive because it was also started.
 * destroyService stops it and clears the field.
 */
package com.milelia.voice.speech.easymemo.playback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import unnamed.AudioFileItem;

public class MusicPlayer {

    /**
     * Set only by BindingConnection when a bind completes, and cleared on disconnect or by
     * destroyService; null means no usable service.
     */
    public static PlayerService service;
    
    public static ArrayList<AudioFileItem> getQueue() {
        if (service != null) {
            return service.getPlaylist();
        }
        return new ArrayList<>();
    }

    public static AudioFileItem getCurrentTrack() {
        if (service != null) {
            return service.getCurrentItem();
        }
        return null;
    }

    public static int getCurrentIndex() {
        if (service != null) {
            return service.getCurrentIndex();
        }
        return 0;
    }

    public static int getCurrentPosition() {
        if (service != null) {
            return service.getCurrentPosition();
        }
        return 0;
    }

    public static int getStartMode() {
        if (service != null) {
            return service.getStartMode();
        }
        return 0;
    }

    // The service keeps no prepared flag; an item loaded as current counts as prepared.
    public static boolean isPrepared() {
        return service != null && service.getCurrentItem() != null;
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static boolean hasActiveService() {
        return service != null && !service.isDestroyed();
    }

    public static void setSpeed(float speed) {
        if (service != null) {
            service.setPlaybackSpeed(speed);
        }
    }

    public static void playQueue(ArrayList<AudioFileItem> tracks, int startIndex, int startMode) {
        if (service != null) {
            service.setPlaylist(tracks, startIndex, startMode);
            service.playCurrent();
        }
    }

    public static void playTrack(AudioFileItem track) {
        if (service != null) {
            service.selectItem(track);
        }
    }

    public static void playNext() {
        if (service != null) {
            service.skipNext();
        }
    }

    public static void playPrevious() {
        if (service != null) {
            service.skipPrevious();
        }
    }

    public static void seekTo(int position) {
        if (service != null) {
            service.seekTo(position);
        }
    }

    // The list calls this with the recordings it deleted: they leave the queue.
    public static void removeTracks(ArrayList<AudioFileItem> tracks) {
        if (service != null) {
            service.removeItems(tracks);
        }
    }

    // The list calls this with a renamed recording: the new item takes the old one's place.
    public static void replaceTrack(AudioFileItem oldTrack, AudioFileItem newTrack) {
        if (service != null) {
            service.replaceItem(oldTrack, newTrack);
        }
    }

    /**
     * Clamped so callers never receive a negative length.
     */
    public static int getDuration() {
        if (service != null) {
            return Math.max(0, service.fetchDuration());
        }
        return 0;
    }

    /**
     * Negative positions from the service are clamped to 0, as getDuration does.
     */
    public static int getPosition() {
        if (service != null) {
            return Math.max(0, service.getWavePosition());
        }
        return 0;
    }

    public static void pausePlayer() {
        if (service != null) {
            service.pause();
        }
    }

    public static void resumePlayer() {
        if (service != null) {
            service.play();
        }
    }

    /**
     * Any exception from the service is printed and swallowed, so a toggle never throws to the
     * caller.
     */
    public static void togglePlayPause() {
        try {
            if (isPlaying()) {
                pausePlayer();
            } else {
                resumePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerListener(PlayerService.PlaybackListener listener) {
        if (service != null) {
            service.addListener(listener);
        }
    }

    public static void unregisterListener(PlayerService.PlaybackListener listener) {
        if (service != null) {
            service.removeListener(listener);
        }
    }

    /**
     * Binds to the player service, starting it first when it does not exist yet.
     * Returns a handle when a new binding was requested, otherwise null.
     */
    public static ServiceHandle connect(Context context, ServiceConnection conn) {
        // A service that exists but reports itself destroyed is treated as missing: the field is
        // cleared and a new one is started and bound.
        if (service == null || service.isDestroyed()) {
            Log.d("MusicPlayer", "service is not exist. create service");
            service = null;

            ContextWrapper destContext = startPlayerService(context);
            final BindingConnection bindingConnection = new BindingConnection(conn, destContext);
            // Null is also returned when bindService refuses the binding, though the start request
            // has already been sent.
            if(destContext.bindService(new Intent().setClass(destContext, PlayerService.class), bindingConnection, Context.BIND_AUTO_CREATE)) {
                Log.d("MusicPlayer", "call bindService return true");
                return new ServiceHandle(destContext);
            }
        } else {
            if (conn != null) {
                // A live service still gets a callback, posted to the calling thread's looper,
                // which that thread must have, so it arrives after connect returns; name and
                // binder are null, so the receiver must read MusicPlayer.service.
                new Handler().post(() -> notifyConnected(conn));
            }
        }
        return null;
    }

    public static void recreateService(Context context, ServiceConnection conn) {
        if (service == null || service.isDestroyed()) {
            Log.d("MusicPlayer", "recreate service");

            // On API 31 and up the bind happens at once inside try, swallowing any failure; below
            // that the whole start-and-bind is posted to the calling thread's Handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    ContextWrapper destContext = startPlayerService(context);
                    final BindingConnection bindingConnection = new BindingConnection(conn, destContext);
                    destContext.bindService(new Intent().setClass(destContext, PlayerService.class), bindingConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                }
            } else {
                new Handler().post(() -> bindPlayerService(context, conn));
            }
        }
    }

    public static void bindPlayerService(Context context, ServiceConnection conn) {
        ContextWrapper destContext = startPlayerService(context);
        final BindingConnection bindingConnection = new BindingConnection(conn, destContext);
        destContext.bindService(new Intent().setClass(destContext, PlayerService.class), bindingConnection, Context.BIND_AUTO_CREATE);
    }

    public static ContextWrapper startPlayerService(Context context) {
        ContextWrapper destContext;
        Intent intent;

        // For an activity nested in a parent activity, the parent is wrapped, so the service is
        // started and bound from the outer activity.
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            Activity parent = activity.getParent();

            if (parent != null) {
                destContext = new ContextWrapper(parent);
            } else {
                destContext = new ContextWrapper(activity);
            }
        } else {
            destContext = new ContextWrapper(context);
        }

        intent = new Intent(destContext, PlayerService.class);
        intent.setAction(PlayerService.ACTION_INIT_SERVICE);
        intent.putExtra(PlayerService.KEY_CALL_START_FORGROUNDSERVICE, false);
        // API 26 and up needs startForegroundService; from API 26 to 30 that call is posted to the
        // main looper, from 31 it runs directly, and below 26 plain startService is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                destContext.startForegroundService(intent);
            } else {
                ContextWrapper finalDestContext = destContext;
                new Handler(Looper.getMainLooper()).post(() -> startForeground(finalDestContext, intent));
            }
        } else {
            destContext.startService(intent);
        }

        // The returned wrapper is the context that both bindService and the later unbindService go
        // through.
        return destContext;
    }

    public static void startForeground(ContextWrapper destContext, Intent intent) {
        destContext.startForegroundService(intent);
    }

    public static void notifyConnected(ServiceConnection conn) {
        // Null name and binder signal that the service was already connected; no binding is made,
        // so the service field stays unchanged.
        conn.onServiceConnected(null, null);
    }

    /**
     * Wraps the caller's ServiceConnection so the service instance is captured before the caller
     * sees it, and unbinds from the same context that bound.
     */
    public static final class BindingConnection implements ServiceConnection
    {
        public final ServiceConnection delegate;
        public final Context context;

        public BindingConnection(ServiceConnection delegate, Context context)
        {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder is expected to be PlayerService.LocalBinder, which hands over the
                // service object directly.
                MusicPlayer.service = ((PlayerService.LocalBinder) service).getService();
            } catch (ClassCastException e) {
                // binder of an unexpected type: terminate the process
                System.exit(0);
            }

            if (delegate != null)
            {
                // The field is set before the delegate runs, so the delegate can already use the
                // static methods.
                delegate.onServiceConnected(name, service);
            }

            // Unbinding right after connecting leaves the service alive only through its started
            // state; the static field keeps the reference.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }

            // Cleared after the delegate runs, so the delegate still sees the old service.
            MusicPlayer.service = null;
        }
    }

    /** Loads the queue without playing; {@link #play()} starts the current item. */
    public static void setPlaylist(ArrayList<AudioFileItem> tracks, int startIndex, int startMode) {
        if (service != null) {
            service.setPlaylist(tracks, startIndex, startMode);
        }
    }

    /**
     * Together with setPlaylist this does what playQueue does in one call.
     */
    public static void play() {
        if (service != null) {
            service.playCurrent();
        }
    }

    public static void moveQueueItem(int fromIndex, int toIndex) {
        if (service != null) {
            service.moveItem(fromIndex, toIndex);
        }
    }

    public static void removeFromQueue(AudioFileItem track) {
        if (service != null) {
            service.removeItem(track);
        }
    }

    public static void stopPlayback() {
        if (service != null) {
            service.stop();
        }
    }

    public static void destroyService() {
        if (service != null) {
            // Clearing the field at once turns every forwarding method into a no-op and makes the
            // next connect start a new service.
            service.stopService();
            service = null;
        }
    }

    /**
     * Holds the wrapper context that bindService used; connect returns one only when it requested
     * a new binding.
     */
    public static final class ServiceHandle {
        public ContextWrapper wrapper;

        public ServiceHandle(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }
}
