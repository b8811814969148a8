/*
 * Copies a held Bundle of extras into a recipient Bundle; a null held Bundle leaves the recipient
 * unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class BundleExtrasApplier implements ExtrasApplier {
  public final Bundle extras;

  public BundleExtrasApplier(final Bundle extras) {
    this.extras = extras;
  }

  @Override
  public final void applyExtras(final Object recipient) {
    final Bundle bundle = (Bundle) recipient;
    if (this.extras != null) {
      bundle.putAll(this.extras);
    }
  }
}
