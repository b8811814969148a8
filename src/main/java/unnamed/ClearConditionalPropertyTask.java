/*
 * Holds a name, origin and extras, and when run passes them to clearConditionalUserProperty on the
 * client's measurement service, looked up at run time and checked for null.
 */
package unnamed;

import android.os.Bundle;

public final class ClearConditionalPropertyTask extends BackgroundTask {
    public final MeasurementClient client;
    public final String name;
    public final Bundle extras;
    public final String origin;

    @Override
    public final void runTask() {
        NullChecks.checkNotNull(MeasurementClient.getService(this.client)).clearConditionalUserProperty(this.name, this.origin, this.extras);
    }

    public ClearConditionalPropertyTask(MeasurementClient client, String name, String origin, Bundle extras) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.origin = origin;
        this.extras = extras;
    }
}
