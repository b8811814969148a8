package unnamed;

/** The ads SDK finished initialising: pages may load their ads now (also called AdsEvent, AdsConfigEvent, ShowAdsEvent). */
public class AdsInitializedEvent {
}
