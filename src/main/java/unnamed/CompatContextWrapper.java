/*
 * Wraps a Context so that its Resources come from VectorAwareResources or TintingResources, and
 * reuses one wrapper per base context. wrap keeps a static list of weak references guarded by
 * LOCK. Each call first drops cleared references, then returns a live wrapper whose base is the
 * same context object, or else creates and records a new one. Contexts that are already wrappers
 * or already use one of those resource types are returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompatContextWrapper extends ContextWrapper {
    public static final Object LOCK = new Object();
    /**
     * Weak references let wrapped contexts be collected; cleared entries are pruned on the next
     * wrap call.
     */
    public static ArrayList<WeakReference<CompatContextWrapper>> instances;
    public final Resources.Theme theme;
    public final Resources resources;

    /**
     * On API 21 and later a context is wrapped only when VectorAwareResources reports support;
     * below 21 it is always wrapped unless an earlier check returns false.
     */
    public static boolean shouldWrap(Context context) {
        if (context instanceof CompatContextWrapper) {
            return false;
        } else if (context.getResources() instanceof TintingResources) {
            return false;
        } else if (context.getResources() instanceof VectorAwareResources) {
            return false;
        } else {
            return Build.VERSION.SDK_INT < 21 || VectorAwareResources.isSupported();
        }
    }

    public static Context wrap(Context context) {
        if (!shouldWrap(context)) {
            return context;
        } else {
            synchronized(LOCK) {
                if (instances == null) {
                    instances = new ArrayList<>();
                } else {
                    // Iterates backwards so that removing an entry does not shift the indexes
                    // still to be visited.
                    for(int idx = instances.size() - 1; idx >= 0; --idx) {
                        WeakReference<CompatContextWrapper> ref = instances.get(idx);
                        if (ref == null || ref.get() == null) {
                            instances.remove(idx);
                        }
                    }

                    for(int idx = instances.size() - 1; idx >= 0; --idx) {
                        WeakReference<CompatContextWrapper> ref = instances.get(idx);
                        CompatContextWrapper wrapper = ref != null ? ref.get() : null;
                        // Compares by identity, so only the exact same base context reuses a
                        // wrapper.
                        if (wrapper != null && wrapper.getBaseContext() == context) {
                            return wrapper;
                        }
                    }
                }

                CompatContextWrapper wrapper = new CompatContextWrapper(context);
                instances.add(new WeakReference<>(wrapper));
                return wrapper;
            }
        }
    }

    public CompatContextWrapper(Context base) {
        super(base);
        // With VectorAwareResources the wrapper owns a theme built from those resources and copied
        // from the base theme; with TintingResources it keeps no theme and defers to
        // ContextWrapper.
        if (VectorAwareResources.isSupported()) {
            this.resources = new VectorAwareResources(this, base.getResources());
            this.theme = this.resources.newTheme();
            this.theme.setTo(base.getTheme());
        } else {
            this.resources = new TintingResources(this, base.getResources());
            this.theme = null;
        }

    }

    /**
     * Applies the style on top of the wrapper's own theme when it has one, forcing overrides.
     */
    public void setTheme(int resid) {
        if (this.theme == null) {
            super.setTheme(resid);
        } else {
            this.theme.applyStyle(resid, true);
        }

    }

    /**
     * Assets come from the wrapping resources so that they match getResources.
     */
    public AssetManager getAssets() {
        return this.resources.getAssets();
    }

    public Resources getResources() {
        return this.resources;
    }

    public Resources.Theme getTheme() {
        return this.theme == null ? super.getTheme() : this.theme;
    }
}
