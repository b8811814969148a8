package unnamed;

import android.annotation.SuppressLint;

public abstract class ResultDispatcher<I> {

    /**
     * Delivers with a null callback.
     */
    public void deliver(@SuppressLint("UnknownNullness") I output) {
        deliverWithCallback(output, null);
    }

    public abstract void deliverWithCallback(@SuppressLint("UnknownNullness") I output, androidx.core.app.ActivityOptionsCompat synchronousResult);

    public abstract void release();
}
