/*
 * Immutable key built from a period uid, two indices, an event time and an ad index, with -1
 * marking an unset value; equals and hashCode compare all five fields.
 */
package unnamed;

public final class TrackKey {
   public final Object periodUid;

   public final int windowIndex;

   public final int adGroupIndex;

   public final long eventTime;

   public final int adIndexInGroup;

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         TrackKey other;
         if (o instanceof TrackKey) {
            other = (TrackKey) o;
            // Calls equals on this key's periodUid, so a key built with a null uid throws
            // NullPointerException here, as it does in hashCode.
            if (this.periodUid.equals(other.periodUid)
                    && this.windowIndex == other.windowIndex
                    && this.adGroupIndex == other.adGroupIndex
                    && this.eventTime == other.eventTime
                    && this.adIndexInGroup == other.adIndexInGroup) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.periodUid.hashCode();
      // eventTime contributes only its low 32 bits, so times that differ only above bit 31 share a
      // hash while equals still tells them apart.
      return ((((527 + hash) * 31 + this.windowIndex) * 31 + this.adGroupIndex) * 31 + (int) this.eventTime) * 31 + this.adIndexInGroup;
   }

   public TrackKey(Object periodUid, int windowIndex, int adGroupIndex, long eventTime) {
      this(periodUid, windowIndex, adGroupIndex, eventTime, -1);
   }

   public TrackKey(Object periodUid, long eventTime) {
      this(periodUid, -1, -1, eventTime, -1);
   }

   public TrackKey(Object periodUid, long eventTime, int adIndexInGroup) {
      this(periodUid, -1, -1, eventTime, adIndexInGroup);
   }

   public TrackKey(Object periodUid, int windowIndex, int adGroupIndex, long eventTime, int adIndexInGroup) {
      this.periodUid = periodUid;
      this.windowIndex = windowIndex;
      this.adGroupIndex = adGroupIndex;
      this.eventTime = eventTime;
      this.adIndexInGroup = adIndexInGroup;
   }

   /**
    * Tests windowIndex alone, so keys from the two- and three-argument constructors, e.g. new
    * TrackKey(uid, 5L), return false.
    */
   public final boolean isAd() {
      return this.windowIndex != -1;
   }

   public final TrackKey withPeriodUid(Object localPeriodUid) {
      // Returns this same instance when the uid already matches, skipping an allocation.
      if (this.periodUid.equals(localPeriodUid)) {
         return this;
      } else {
         return new TrackKey(localPeriodUid, this.windowIndex, this.adGroupIndex, this.eventTime, this.adIndexInGroup);
      }
   }
}
