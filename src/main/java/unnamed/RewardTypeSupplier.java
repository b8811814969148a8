/*
 * Chooses the reward ad type from the ad format in the configuration that it reads through the
 * held provider.
 */
package unnamed;

public final class RewardTypeSupplier implements Provider {
  public final Provider3 configProvider;

  public RewardTypeSupplier(final Provider3 provider) {
    this.configProvider = provider;
  }

  @Override
  public final Object getRewardType() {
    // Format code 3 selects the rewarded interstitial type.
    final AdType type = (((ConfigProvider) this.configProvider).getConfig().adFormat.code == 3)
            ? AdType.REWARDED_INTERSTITIAL
            : AdType.REWARD_BASED_VIDEO_AD;
    NonNullChecker.checkNotNull(type);
    return type;
  }
}
