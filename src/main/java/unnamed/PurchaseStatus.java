/*
 * Reports whether ads are removed by reading the stored paid state; only the stored value 1 counts
 * as paid.
 */
package unnamed;

import android.content.Context;

/** Reads the paid state that PurchasePrefs.setPaidState stores. */
public class PurchaseStatus {
    /** True once "remove ads" is bought. The stored state decides alone; checkStored is not used. */
    public static boolean isPaid(Context context, boolean checkStored) {
        return PurchasePrefs.getPaidState(context) == 1;
    }
}
