/*
 * Builds a new RecorderService on every get() call, pulling its six dependencies from the
 * providers passed to the constructor.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory2 implements Provider {

   public final Provider3 contextProvider;

   public final Provider3 settingsProvider;

   public final Provider3 prefsProvider;

   public final Provider3 clockProvider;

   public final Provider3 networkProvider;

   public final Provider3 pathsProvider;

   @Override
   public final Object get() {
      // Three providers are cast to source types and read through their own getters rather than
      // get(); a provider of the wrong type fails with ClassCastException here, not at
      // construction.
      Context context = ((ContextSource) contextProvider).getContext();
      SettingsStore settings = (SettingsStore) settingsProvider.get();
      MediaProvider mediaProvider = (MediaProvider) prefsProvider.get();
      Clock clock = ((ClockSource) clockProvider).getClock();
      NetworkInfoSource networkInfoSource = ((NetworkSource) networkProvider).getNetwork();
      PathProvider paths = (PathProvider) pathsProvider.get();
      // Nothing is cached, so each call returns a distinct instance.
      return new RecorderService(context, settings, mediaProvider, clock, networkInfoSource, paths);
   }

   public ServiceFactory2(Provider3 contextProvider, Provider3 settingsProvider, Provider3 prefsProvider, Provider3 clockProvider, Provider3 networkProvider, Provider3 pathsProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.prefsProvider = prefsProvider;
      this.clockProvider = clockProvider;
      this.networkProvider = networkProvider;
      this.pathsProvider = pathsProvider;
   }
}
