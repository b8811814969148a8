/*
 * Static helpers that decode one UTF-8 sequence into chars at a given index, throwing
 * DecodeException for invalid bytes.
 */
package unnamed;

public final class Utf8Decoder {
   public static boolean isAscii(byte byte0) {
      return byte0 >= 0;
   }

   public static void decode2Bytes(byte byte0, byte byte1, char[] chars, int index) throws DecodeException {
      if (byte0 >= -62 && !isMalformed(byte1)) {
         chars[index] = (char)((byte0 & 0x1F) << 6 | byte1 & 0x3F);
      } else {
         throw DecodeException.create();
      }
   }

   public static void decode3Bytes(byte byte0, byte byte1, byte byte2, char[] chars, int index) throws DecodeException {
      if (isMalformed(byte1) || byte0 == -32 && byte1 < -96 || byte0 == -19 && byte1 >= -96 || isMalformed(byte2)) {
         throw DecodeException.create();
      }

      chars[index] = (char)((byte0 & 0xF) << 12 | (byte1 & 0x3F) << 6 | byte2 & 0x3F);
   }

   public static void decode4Bytes(byte byte0, byte byte1, byte byte2, byte byte3, char[] chars, int index) throws DecodeException {
      // The shift test accepts only planes 1 to 16; e.g. lead 0xF0 with second byte 0x80 sums to
      // -16 and is rejected.
      if (!isMalformed(byte1) && (byte0 << 28) + (byte1 + 112) >> 30 == 0 && !isMalformed(byte2) && !isMalformed(byte3)) {
         int codePoint = (byte0 & 7) << 18 | (byte1 & 0x3F) << 12 | (byte2 & 0x3F) << 6 | byte3 & 0x3F;
         // 55232 is 0xD800 minus (0x10000 >> 10); e.g. U+1F600 yields 0xD83D and 0xDE00.
         chars[index] = (char)(55232 + (codePoint >>> 10));
         chars[index + 1] = (char)(56320 + (codePoint & 1023));
      } else {
         throw DecodeException.create();
      }
   }

   /**
    * True for any byte outside the continuation range 0x80 to 0xBF (signed -128 to -65).
    */
   public static boolean isMalformed(byte byte0) {
      return byte0 > -65;
   }
}
