package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Provides a way to tint the compound drawables of a widget.
 */
public interface CompoundDrawableTintable {
    /**
     * Sets the compound drawables tint list to the color state list specified by tint.
     */
    void setSupportCompoundDrawablesTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint specified by {@link #setSupportCompoundDrawablesTintList(ColorStateList)} to the compound drawables.
     */
    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
