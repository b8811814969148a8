/*
 * Turns a list of text lines into one string of hashes. Lines are lowercased and split into tokens
 * by x34.b. The tokens go through b44.c, with the padding length and 6, into a priority queue
 * ordered by u34. The t34 hash of each queued entry's text is written to a byte stream, and that
 * stream's text is returned.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.PriorityQueue;

public final class ContentHasher {
  public final t34 hasher;
  public final int paddingLength;

  public ContentHasher(int paddingLength) {
    hasher = new y34();
    this.paddingLength = paddingLength;
  }

  public final String hashLines(ArrayList list) {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      String element = ((String) list.get(i)).toLowerCase(Locale.US);
      stringBuilder.append(element);
      stringBuilder.append('\n');
    }
    String[] split = stringBuilder.toString().split("\n");
    String str = "";
    // When splitting leaves no parts, the empty string is returned. For example, the list ["", ""]
    // joins to "\n\n", which splits into zero parts.
    if (split.length != 0) {
      v34 byteStream = new v34();
      PriorityQueue priorityQueue =
          new PriorityQueue(
              this.paddingLength,
              new u34(this));
      for (String line : split) {
        String[] tokens = x34.b(line, false);
        if (tokens.length != 0) {
          b44.c(tokens, this.paddingLength, 6, priorityQueue);
        }
      }
      // Stops at the first hash that cannot be written.
      for (a44 entry : (PriorityQueue<a44>) priorityQueue) {
        try {
          String hashSource = entry.b;
          byteStream.b.write(hasher.b(hashSource));
        } catch (IOException e) {
          d55.e("Error while writing hash to byteStream", e);
          break;
        }
      }
      str = byteStream.toString();
    }
    return str;
  }
}
