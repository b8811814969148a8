/*
 * Starts the icon's own animation when its drawable is Animatable, such as an animated vector.
 * Otherwise it falls back to a view animation that pulses the image's alpha.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/** Animates the "now playing" icon of a queue row. */
public class PlayingIndicator {
    private final Context context;
    private final ImageView imageView;

    public PlayingIndicator(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void start() {
        if (imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).start();
            // Returns early so the alpha pulse is not stacked on top of the drawable's own
            // animation.
            return;
        }
        // Fades from full opacity to 30 % over 600 ms and back, repeating until the view's
        // animation is cleared.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(pulse);
    }
}
