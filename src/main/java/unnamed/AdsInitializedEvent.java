package unnamed;

/** The ads SDK finished initialising: pages may load their ads now. */
public class AdsInitializedEvent {
}
