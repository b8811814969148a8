/*
 * Holds a ve5 result that can be read and replaced, along with a timestamp.
 */
package unnamed;

public interface TimedSource {
  ve5 getResult();

  long getTimestamp();

  void setResult(ve5 result);
}
