/*
 * Represents a media item whose URI and media id are always null, with EMPTY as a shared instance.
 * equals compares those two fields with AndroidVersion.areEqual, and hashCode returns 0 for every
 * instance.
 */
package unnamed;

import android.net.Uri;

public final class EmptyMediaItem {

    public static final EmptyMediaItem EMPTY = new EmptyMediaItem(new EmptyBuilder());

    /**
     * Base-36 strings of 0, 1 and 2, which are simply "0", "1" and "2".
     */
    public static final String FIELD_ZERO = Integer.toString(0, 36);
    public static final String FIELD_ONE = Integer.toString(1, 36);
    public static final String FIELD_TWO = Integer.toString(2, 36);
    public static final Creator CREATOR = EmptyMetadataKey.INSTANCE;

    public final Uri uri = null;

    public final String mediaId = null;

    public EmptyMediaItem(EmptyBuilder builder) {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof EmptyMediaItem)) {
            return false;
        }

        EmptyMediaItem other = (EmptyMediaItem) obj;
        return AndroidVersion.areEqual(mediaId, other.mediaId) && AndroidVersion.areEqual(uri, other.uri);
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
