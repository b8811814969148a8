/*
 * Turns start codes and stream data into sample metadata for output. onStartCode records the code
 * and its time, onData looks for the keyframe flag after a 182 code across as many chunks as
 * needed, and onDataEnd writes metadata for the sample that ended at the given position. The three
 * are expected in that order for each start code, and reset clears the parse state.
 */
package unnamed;

public final class Mp4SampleReader {

  private static final long TIME_UNSET = -9223372036854775807L;

  // Parser states.
  public boolean readingSample;
  public boolean lookingForVopCodingType;
  public boolean sampleIsKeyframe;
  public int startCodeValue;
  public int vopBytesRead;

  // Scratch variables.
  public long samplePosition;
  public long sampleTimeUs;

  public final ByteSink output;

  public Mp4SampleReader(ByteSink output) {
    this.output = output;
  }

  /** Reads the coding type from the top two bits of the byte after the start code. */
  public final void onData(byte[] data, int offset, int limit) {
    if (lookingForVopCodingType) {
      // vopBytesRead counts bytes seen in earlier chunks, so the wanted byte lies at offset + 1 -
      // vopBytesRead; a chunk with offset 10 and limit 11 misses it and sets vopBytesRead to 1,
      // and a next chunk starting at 0 reads index 0.
      int headerOffset = offset + 1 - vopBytesRead;
      if (headerOffset < limit) {
        sampleIsKeyframe = (data[headerOffset] & 0xc0) >> 6 == 0;
        lookingForVopCodingType = false;
        return;
      }
      vopBytesRead += limit - offset;
    }
  }

  public final void onDataEnd(long position, int bytesWrittenPastPosition, boolean hasOutputFormat) {
    if (startCodeValue == 182 && hasOutputFormat && readingSample) {
      long timeUs = sampleTimeUs;
      if (timeUs != TIME_UNSET) {
        // Metadata is written only for a 182 sample with a known time and an output format; its
        // size is the distance from samplePosition.
        long size = position - samplePosition;
        int flags = sampleIsKeyframe ? 1 : 0;
        output.sampleMetadata(timeUs, flags, (int) size, bytesWrittenPastPosition, null);
      }
    }
    // A sample starting with start code 179 continues into the next one.
    if (startCodeValue != 179) {
      samplePosition = position;
    }
  }

  public final void onStartCode(int startCode, long pesTimeUs) {
    startCodeValue = startCode;
    sampleIsKeyframe = false;
    readingSample = startCode == 182 || startCode == 179;
    lookingForVopCodingType = startCode == 182;
    vopBytesRead = 0;
    sampleTimeUs = pesTimeUs;
  }

  public final void reset() {
    readingSample = false;
    lookingForVopCodingType = false;
    sampleIsKeyframe = false;
    startCodeValue = -1;
  }
}
