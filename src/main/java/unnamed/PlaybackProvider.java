/*
 * Builds a new IpConfig on every get() from the session pool, clock, request config and two
 * strings taken from keyProvider and nameProvider. clockProvider and sessionProvider must be a
 * ClockProvider and a SessionSupplier, and the other three must yield the cast types, or get()
 * throws ClassCastException.
 */
package unnamed;

public final class PlaybackProvider implements DependencyFactory {
  public final DependencyProvider poolProvider;
  public final DependencyProvider clockProvider;
  public final DependencyProvider sessionProvider;
  public final DependencyProvider keyProvider;
  public final DependencyProvider nameProvider;

  public PlaybackProvider(
          DependencyProvider poolProvider,
          DependencyProvider clockProvider,
          DependencyProvider sessionProvider,
          DependencyProvider keyProvider,
          DependencyProvider nameProvider
  ) {
    this.poolProvider = poolProvider;
    this.clockProvider = clockProvider;
    this.sessionProvider = sessionProvider;
    this.keyProvider = keyProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public final Object get() {
    SessionPool sessionPool = (SessionPool) poolProvider.get();
    Clock clock = ((ClockProvider) clockProvider).get();
    RequestConfig session = ((SessionSupplier) sessionProvider).getConfig();
    String simpleName = (String) keyProvider.get();
    String uniqueId = (String) nameProvider.get();
    return new IpConfig(sessionPool, clock, session, simpleName, uniqueId);
  }
}
