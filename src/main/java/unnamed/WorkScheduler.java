/*
 * Abstract entry point for queuing work. enqueue wraps one request in a singleton list and passes
 * it to enqueueWorks. getInstance hands its Context to WorkSchedulerImpl, and initialize hands
 * over its Context and androidx.work.a configuration the same way.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;

@SuppressLint({"AddedAbstractMethod"})
public abstract class WorkScheduler {

    public final WorkFuture enqueue(WorkRequestItem workRequestItem) {
        return enqueueWorks(Collections.singletonList(workRequestItem));
    }

    public abstract WorkFuture cancelUniqueWork(String str);

    public abstract WorkFuture enqueueWorks(List<? extends WorkRequestItem> list);

    public static WorkScheduler getInstance(Context context) {
        return WorkSchedulerImpl.getInstance(context);
    }

    public static void initialize(Context context, androidx.work.a configuration) {
        WorkSchedulerImpl.initialize(context, configuration);
    }

}
