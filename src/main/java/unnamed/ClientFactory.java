package unnamed;

/**
 * Factory for the two {@link Client} implementations.
 */
public abstract class
ClientFactory {

  /**
   * Returns a new {@link DefaultClient}.
   *
   * @return default client.
   */
  public static Client createDefault() {
    // Each call returns a new instance. Nothing is cached or shared between callers.
    return new DefaultClient();
  }

  /**
   * Returns a new {@link AlternativeClient}.
   *
   * @return alternative client.
   */
  public static Client createAlternative() {
    return new AlternativeClient();
  }
}
