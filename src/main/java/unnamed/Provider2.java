/*
 * Single-method interface whose get supplies a u3a value.
 */
package unnamed;

public interface Provider2 {
  u3a get();
}
