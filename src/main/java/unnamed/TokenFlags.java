package unnamed;

/**
 * Configuration flags for token handling in ads.
 */
public final class TokenFlags {

    /**
     * Whether to invalidate the token at the start of a refresh.
     * Default: true
     */
    public static final ConfigFlag invalidateTokenAtRefreshStart =
            ConfigFlag.ofBoolean("gads:invalidate_token_at_refresh_start", true);

    /**
     * Whether the token is exposed for GMA.
     * Default: true
     */
    public static final ConfigFlag exposeTokenForGma =
            ConfigFlag.ofBoolean("gms:expose_token_for_gma:enabled", true);

    /**
     * Timeout in milliseconds for trustless token requests.
     * Default: 2000 milliseconds (2 seconds)
     */
    public static final ConfigFlag trustlessTokenTimeoutMillis =
            ConfigFlag.ofLong("gads:timeout_for_trustless_token:millis", 2000L);

    /**
     * Time-to-live in milliseconds for cached tokens.
     * Default: 10800000 milliseconds (3 hours)
     */
    public static final ConfigFlag cachedTokenTtlMillis =
            ConfigFlag.ofLong("gads:cached_token:ttl_millis", 10800000L);
}
