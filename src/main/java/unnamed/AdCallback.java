/*
 * Callback interface with start and end hooks and an onLoaded hook that receives a zzl value.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzl;

public interface AdCallback {
    void onStart();
    void onLoaded(zzl params);
    void onEnd();
}
