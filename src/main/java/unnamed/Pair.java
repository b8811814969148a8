package unnamed;

public class Pair<F, S> {
  /**
   * The first member of the pair.
   */
  public final F first;

  /**
   * The second member of the pair.
   */
  public final S second;

  /**
   * Constructor for a Pair.
   *
   * @param first  the first object in the Pair
   * @param second the second object in the pair
   */
  public Pair(F first, S second) {
    // The references are stored as given, so a mutable member can still change after the pair is
    // built.
    this.first = first;
    this.second = second;
  }

  /**
   * Checks the two objects for equality by delegating to their respective
   * {@link Object#equals(Object)} methods.
   *
   * @param o the object to which this Pair is to be checked for equality
   * @return true if the underlying objects of the Pair are both considered
   * equal
   */
  @Override
  public boolean equals(Object o) {
    // A null argument fails this check. A Pair subclass can still compare equal.
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> p = (Pair<?, ?>) o;
    return java.util.Objects.equals(p.first, first) && java.util.Objects.equals(p.second, second);
  }

  /**
   * Convenience method for creating an appropriately typed {@link Pair}.
   *
   * @param a the first object in the {@link Pair}
   * @param b the second object in the {@link Pair}
   * @return a Pair that is templatized with the types of a and b
   */
  public static <A, B> Pair<A, B> of(A a, B b) {
    return new Pair<>(a, b);
  }

  /**
   * Compute a hash code using the hash codes of the underlying objects
   *
   * @return a hashcode of the Pair
   */
  @Override
  public int hashCode() {
    // XOR makes Pair(a, b) and Pair(b, a) hash alike, and Pair(x, x) hashes to 0. Null members
    // count as 0.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    // For example, Pair.of(1, "a") prints "Pair{1 a}".
    return "Pair{" + first + " " + second + "}";
  }
}
