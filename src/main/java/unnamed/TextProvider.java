/*
 * Interface for any object that can supply its text as a CharSequence.
 */
package unnamed;

public interface TextProvider {
  CharSequence getText();
}
