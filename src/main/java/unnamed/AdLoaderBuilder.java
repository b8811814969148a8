/*
 * Collects ad loading settings before a loader is made: request options such as ad unit, size and
 * view, video and native options go into an AdRequestOptionsBuilder, while callbacks go into an
 * AdListenerRegistry and the general AdLoadListener is kept in a field. The setters may be called
 * in any order. build freezes the registry into a ListenerSet, copies its template and format IDs
 * into the options, fills in a default size if none was given, and passes everything to a new
 * AdLoaderImpl.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbfw;
import com.google.android.gms.internal.ads.zzbmm;

public final class AdLoaderBuilder extends AdLoaderBuilderStub {
    public final Context context;

    public final AdLoaderComponent adLoaderSource;

    public final AdRequestOptionsBuilder adBuilderOptions = new AdRequestOptionsBuilder();

    public final AdListenerRegistry adLoaderHelper = new AdListenerRegistry();

    public AdLoadListener adListener;

    public AdLoaderBuilder(AdLoaderComponent source, Context appContext, String adUnitId) {
        this.adLoaderSource = source;
        // The ad unit ID is stored in the options at construction, so every loader built from this
        // builder uses it.
        this.adBuilderOptions.setAdUnitId(adUnitId);
        this.context = appContext;
    }

    @Override
    public final void setAdRequestConfig(RequestConfig config) {
        this.adBuilderOptions.setRequestConfig(config);
    }

    @Override
    public final void setAdListener(AdLoadListener listener) {
        this.adListener = listener;
    }

    @Override
    public final void setAdManagerAdViewOptions(AdManagerAdViewOptions options) {
        this.adBuilderOptions.setAdManagerAdViewOptions(options);
    }

    @Override
    public final void setAppInstallAdListener(AppInstallListener listener) {
        this.adLoaderHelper.setAppInstallListener(listener);
    }

    @Override
    public final void setOnCustomClickListener(CustomClickListener clickListener) {
        this.adLoaderHelper.setCustomClickListener(clickListener);
    }

    @Override
    public final void setOnAdLoadedListener(AdLoadedListener listener) {
        this.adLoaderHelper.setAdLoadedListener(listener);
    }

    @Override
    public final void setVideoOptions(zzbfw options) {
        this.adBuilderOptions.setVideoOptions(options);
    }

    @Override
    public final void setNativeAdOptions(zzbmm options) {
        this.adBuilderOptions.setNativeAdOptions(options);
    }

    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions options) {
        this.adBuilderOptions.setPublisherAdViewOptions(options);
    }

    @Override
    public final void addCustomTemplateAd(String templateId, TemplateListener templateListener, TemplateClickListener printListener) {
        this.adLoaderHelper.addCustomTemplate(templateId, templateListener, printListener);
    }

    @Override
    public final void setAdFailedListener(AdFailedListener adFailedListener) {
        this.adLoaderHelper.setAdFailedListener(adFailedListener);
    }

    @Override
    public final void initAdLoader(BannerListener listener, zzq options) {
        // Sets the banner listener and the ad size together; because the size is then set, build
        // keeps it instead of the default.
        this.adLoaderHelper.setBannerListener(listener);
        this.adBuilderOptions.setAdSize(options);
    }

    @Override
    public final AdLoaderHandle build() {
        // The registry is built first so that its template and format IDs can be copied into the
        // options before the loader is created.
        ListenerSet listenerSet = this.adLoaderHelper.build();

        this.adBuilderOptions.setTemplateIds(listenerSet.getTemplateIds());

        this.adBuilderOptions.setFormatIds(listenerSet.getFormatIds());
        AdRequestOptionsBuilder options = this.adBuilderOptions;
        // A default size from zzq.D() is used only when initAdLoader never supplied one.
        if (options.getAdSize() == null) {
            options.setAdSize(zzq.D());
        }
        // Each build call rebuilds the ListenerSet and creates a new AdLoaderImpl from the same
        // options builder instance.
        return new AdLoaderImpl(this.context, this.adLoaderSource, this.adBuilderOptions, listenerSet, this.adListener);
    }
}
