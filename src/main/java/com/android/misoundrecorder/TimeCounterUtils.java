/*
 * Runs a 10 ms Timer that advances RecorderService.fileRecording.duration while recording, posting
 * a RecorderStateEvent TICK and refreshing the widget on each whole second. isNeedRun serves as
 * the "no timer running" flag: stopTimer sets it true, and timeCounter sets it false when it
 * starts a timer. A static boolean starts false, so timeCounter does nothing until stopTimer has
 * been called once; the needed order is stopTimer, then timeCounter.
 */
package com.android.misoundrecorder;

import android.content.Context;

import com.milelia.voice.speech.easymemo.widget.VoiceAppWidget;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AudioFileItem;
import org.greenrobot.eventbus.EventBus;

import unnamed.RecorderStateEvent;

public class TimeCounterUtils {
    private static Timer recordCounter;
    private static TimerTask timerTask;

    /**
     * True when no timer is active; it guards both methods against starting or stopping twice.
     */
    public static boolean isNeedRun;

    /**
     * Returns at once if already stopped; otherwise cancels and drops both the Timer and its task.
     */
    public static void stopTimer() {
        if (isNeedRun) {
            return;
        }

        isNeedRun = true;
        if (recordCounter != null) {
            recordCounter.cancel();
            recordCounter = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    public static void timeCounter(final RecorderService service) {
        // Starts only when no timer is active and RECORD_STATE is STATE_RECORDING; any leftover
        // timer is cancelled first so two never run together.
        if (!isNeedRun || !RecorderUtils.isRecording()) {
            return;
        }

        isNeedRun = false;
        if (recordCounter != null) {
            recordCounter.cancel();
            recordCounter = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        recordCounter = new Timer();
        // Runs every 10 ms and advances the recorded duration by that much
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (service != null) {
                    Context application = service.getApplicationContext();
                    AudioFileItem file = RecorderService.fileRecording;
                    if (file == null || application == null) {
                        return;
                    }

                    File recordedFile = file.getFile();
                    // After the first second, a file that has vanished from disk during recording
                    // stops the recording instead of counting on.
                    if (RecorderService.fileRecording.duration > 1000 && RecorderService.isRecording() && !recordedFile.exists()) {
                        RecorderUtils.stopRecording(application);
                        return;
                    } else {
                        // Duration rises in steps of 10, so this fires once per 100 runs: at 990
                        // nothing is posted, and the next run sees 1000 and ticks.
                        if (RecorderService.fileRecording.duration % 1000 == 0) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RecorderStateEvent.class)) {
                                EventBus.getDefault().post(new RecorderStateEvent(RecorderStateEvent.TICK));
                            }
                            VoiceAppWidget.updateWidget(application);
                        }
                    }
                    RecorderService.fileRecording.duration += 10;
                }
            }
        };

        recordCounter.scheduleAtFixedRate(timerTask, 0, 10);

    }

}
