/*
 * Writes zzlc as a header-framed parcel of tagged fields numbered 1 to 8 and reads it back.
 * writeToParcel writes each field under its id between the begin and finish header calls.
 * createFromParcel reads field headers until the object's end position, dispatches on the field
 * id, and builds zzlc with the values in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzlc;

public final class UserAttributeParcelCreator implements Parcelable.Creator {
    /**
     * Field ids here must match the cases in createFromParcel; a is the header position handed
     * back to finishObjectHeader to close the object.
     */
    public static void writeToParcel(zzlc userAtt, Parcel dest, int flags) {
        int a = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, userAtt.o);
        ParcelWriter.writeString(dest, 2, userAtt.p, false);
        ParcelWriter.writeLong(dest, 3, userAtt.q);
        ParcelWriter.writeLongObject(dest, 4, userAtt.r, false);
        ParcelWriter.writeFloatObject(dest, 5, null, false);
        ParcelWriter.writeString(dest, 6, userAtt.s, false);
        ParcelWriter.writeString(dest, 7, userAtt.t, false);
        ParcelWriter.writeDoubleObject(dest, 8, userAtt.u, false);
        ParcelWriter.finishObjectHeader(dest, a);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // y is the position where this object's data ends, and the loop below stops there.
        int y = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0 for the int and the long, and null
        // for the rest.
        int i = 0;
        String str = null;
        Long l = null;
        Float f = null;
        String str2 = null;
        String str3 = null;
        Double d = null;
        long j = 0;
        while (parcel.dataPosition() < y) {
            int r = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(r)) {
                case 1:
                    i = ParcelReader.readInt(parcel, r);
                    break;
                case 2:
                    str = ParcelReader.createString(parcel, r);
                    break;
                case 3:
                    j = ParcelReader.readLong(parcel, r);
                    break;
                case 4:
                    l = ParcelReader.readLongObject(parcel, r);
                    break;
                case 5:
                    f = ParcelReader.readFloatObject(parcel, r);
                    break;
                case 6:
                    str2 = ParcelReader.createString(parcel, r);
                    break;
                case 7:
                    str3 = ParcelReader.createString(parcel, r);
                    break;
                case 8:
                    d = ParcelReader.readDoubleObject(parcel, r);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so extra fields do not
                    // stop the read.
                    ParcelReader.skipUnknownField(parcel, r);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, y);
        return new zzlc(i, str, j, l, f, str2, str3, d);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzlc[size];
    }
}
