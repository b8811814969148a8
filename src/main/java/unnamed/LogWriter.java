package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * Logs through Log.d one line at a time; newline characters are never logged.
 */
public final class LogWriter extends Writer {
  public StringBuilder buffer = new StringBuilder(128);
  public final String tag;

  public LogWriter(String tag) {
    this.tag = tag;
  }

  public final void flushBuffer() {
    if (buffer.length() > 0) {
      Log.d(tag, buffer.toString());
      buffer.delete(0, buffer.length());
    }
  }

  @Override
  public void write(char[] cbuf, int off, int len) {
    for (int i = 0; i < len; i++) {
      char c = cbuf[off + i];
      if (c == '\n') {
        flushBuffer();
      } else {
        buffer.append(c);
      }
    }
  }

  @Override
  public void close() {
    // Logs any trailing partial line; an empty buffer logs nothing.
    flushBuffer();
  }

  @Override
  public void flush() {
    flushBuffer();
  }
}
