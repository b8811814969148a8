/*
 * Collects signals from a set of RTB adapters for one ad unit and returns them as one future.
 * collectSignals may return an empty result at once. Otherwise, on the executor, it picks the
 * adapter map and turns each entry into a per-adapter future through loadAdapter. The list is
 * handed to SignalResultCallback once all of them finish. loadAdapter picks a local or remote
 * adapter, sets a timeout, dispatches through dispatchSignalRequest and maps errors with
 * SignalErrorHandler. FlagStore flags are read on every call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public final class SignalCollector implements SignalSource {
    public final ExecutorRef executor;
    public final ScheduledExecutorService scheduler;
    public final String adUnitId;
    public final AdapterRegistry adapterPool;
    public final Context context;
    public final RequestConfig requestConfig;
    public final AdapterFactory adapterFactory;
    public final RemoteAdapterFactory remoteAdapterFactory;
    public final SignalBundler signalBundler;

    @Override
    public final SignalFuture collectSignals() {
        // When restrictSignals is set, the hash of the serialized request must appear in the
        // comma-separated allowlist flag. If it does not, no adapter is asked, and the result is
        // an empty JSON array string with an empty Bundle, completed at once.
        if (this.requestConfig.restrictSignals) {
            String hashedDeviceId = SignalUtils.hash(SignalUtils.serialize(this.requestConfig.request));
            String[] deviceIds = ((String) FlagStore.getInstance().getValue(Flags.SIGNAL_REQUEST_ALLOWLIST)).split(",");
            if (!Arrays.asList(deviceIds).contains(hashedDeviceId)) {
                AdapterResponse response = new AdapterResponse(new JSONArray().toString(), new Bundle());
                return Futures.immediate(response);
            }
        }
        return Futures.submitAsync(
                () -> {
                    String effectiveUnitId;
                    // effectiveUnitId is used only to look up adapters; adUnitId itself goes
                    // unchanged to the adapters in dispatchSignalRequest.
                    if ((Boolean) FlagStore.getInstance().getValue(Flags.LOWERCASE_SLOT_NAME)) {
                        effectiveUnitId = this.requestConfig.slotName.toLowerCase(Locale.ROOT);
                    } else {
                        effectiveUnitId = this.requestConfig.slotName;
                    }
                    // The extra bundle is collected inside the task, on the executor, and only
                    // when the flag is on.
                    Bundle signals = ((Boolean) FlagStore.getInstance().getValue(Flags.ATTACH_SIGNAL_BUNDLE)).booleanValue()
                            ? this.signalBundler.collectBundle() : new Bundle();
                    List<AdapterFuture> adapterFutures = new ArrayList<>();
                    if (!(Boolean) FlagStore.getInstance().getValue(Flags.USE_COMBINED_ADAPTER_MAP)) {
                        // On the local-map path every slot gets both boolean arguments true, so
                        // the local factory is tried first and the request is dispatched with the
                        // slot's own request list.
                        ListMultimap localMap = (ListMultimap) this.adapterPool.getAdapterMap(this.adUnitId, effectiveUnitId);
                        for (Map.Entry entry : (Iterable<Map.Entry>) localMap.entrySet()) {
                            String slotId = (String) entry.getKey();
                            List requests = (List) entry.getValue();
                            AdapterFuture localFuture = loadAdapter(slotId, requests, getAdapterExtras(slotId), true, true);
                            adapterFutures.add(localFuture);
                        }
                        Map remoteMap = this.adapterPool.getAdditionalAdapters();
                        addAdapterFutures(adapterFutures, remoteMap);
                    } else {
                        Map combinedMap = this.adapterPool.getCombinedAdapters(this.adUnitId, effectiveUnitId);
                        addAdapterFutures(adapterFutures, combinedMap);
                    }
                    // whenAll waits for every adapter future; the callback gets the futures
                    // themselves plus the bundle and runs on the same executor.
                    return Futures.whenAll(adapterFutures)
                            .callAsync(new SignalResultCallback(adapterFutures, signals), this.executor);
                },
                this.executor
        );
    }

    /**
     * Returns null when the request has no networkExtras or no bundle under this slot id; callers
     * pass that null on to the adapter.
     */
    public final Bundle getAdapterExtras(String slotId) {
        Bundle extras = this.requestConfig.request.networkExtras;
        return extras != null ? extras.getBundle(slotId) : null;
    }

    public final void addAdapterFutures(List<AdapterFuture> futureList, Map pool) {
        for (Map.Entry entry : (Set<Map.Entry>) pool.entrySet()) {
            AdapterSignalRequest request = (AdapterSignalRequest) entry.getValue();
            String slotId = request.adapterName;
            Bundle extras = this.getAdapterExtras(slotId);
            // The single signalExtras is wrapped in a one-item list so both paths look alike to
            // dispatchSignalRequest, which reads element 0.
            List dummyList = Collections.singletonList(request.signalExtras);
            // Here the request's own requestSignals and preferLocal values decide whether the
            // request is dispatched and whether the local lookup is tried.
            AdapterFuture future = this.loadAdapter(slotId, dummyList, extras, request.requestSignals, request.preferLocal);
            futureList.add(future);
        }
    }

    public final AdapterFuture loadAdapter(
            String slotId,
            List adapterId,
            Bundle extras,
            boolean useRemote,
            boolean ignoreRemote
    ) {
        AdapterFuture adapterFuture = AdapterFuture.from(Futures.submitAsync(() -> {
            CompletableResult mutableSlot = new CompletableResult();
            RtbAdapter generator;
            // The local factory is used only when local lookup is asked for and not disabled by
            // the flag. Otherwise a remote adapter is created, and a RemoteException is logged and
            // treated as a missing adapter.
            if (ignoreRemote && !(Boolean) FlagStore.getInstance().getValue(Flags.DISABLE_LOCAL_ADAPTERS)) {
                this.adapterFactory.prepare(slotId);
                generator = this.adapterFactory.getAdapter(slotId);
            } else {
                try {
                    generator = this.remoteAdapterFactory.createAdapter(slotId);
                } catch (RemoteException e) {
                    Log2.e("Couldn't create RTB adapter : ", e);
                    generator = null;
                }
            }
            if (generator == null) {
                if (!(Boolean) FlagStore.getInstance().getValue(Flags.ALLOW_MISSING_ADAPTER)) {
                    throw null;
                }
                AdapterCallback.reportMissingAdapter(slotId, mutableSlot);
            } else {
                // The callback is built with the slot, the adapter, the result holder and the
                // current time from ThreadPools.
                AdapterCallback callback = new AdapterCallback(slotId, generator, mutableSlot, ThreadPools.getInstance().currentTime());
                // With this flag on, the timeout is a scheduled onTimeout on the callback; with it
                // off, the whole future is wrapped by Futures.withTimeout below instead.
                if ((Boolean) FlagStore.getInstance().getValue(Flags.SCHEDULE_CALLBACK_TIMEOUT)) {
                    this.scheduler.schedule(
                            callback::onTimeout,
                            ((Long) FlagStore.getInstance().getValue(Flags.SIGNAL_TIMEOUT_MS)).longValue(),
                            TimeUnit.MILLISECONDS
                    );
                }
                if (useRemote) {
                    if ((Boolean) FlagStore.getInstance().getValue(Flags.DISPATCH_ON_EXECUTOR)) {
                        RtbAdapter adapter = generator;
                        // On the executor path a RemoteException is put into mutableSlot; on the
                        // direct path it is thrown out of this task.
                        this.executor.execute(() -> {
                            try {
                                this.dispatchSignalRequest(adapter, extras, adapterId, callback);
                            } catch (RemoteException e) {
                                mutableSlot.setException(e);
                            }
                        });
                    } else {
                        this.dispatchSignalRequest(generator, extras, adapterId, callback);
                    }
                } else {
                    // Adapters loaded without dispatch report through onSkipped instead of
                    // collecting signals.
                    callback.onSkipped();
                }
            }
            return mutableSlot;
        }, this.executor));
        if (!(Boolean) FlagStore.getInstance().getValue(Flags.SCHEDULE_CALLBACK_TIMEOUT)) {
            long timeoutMs = (Long) FlagStore.getInstance().getValue(Flags.SIGNAL_TIMEOUT_MS);
            adapterFuture = (AdapterFuture) Futures.withTimeout(
                    adapterFuture,
                    timeoutMs, TimeUnit.MILLISECONDS,
                    this.scheduler
            );
        }
        // Any Throwable from the task or the timeout is passed to a SignalErrorHandler bound to
        // this slot, running on the executor.
        return (AdapterFuture) Futures.catching(
                adapterFuture, Throwable.class,
                new SignalErrorHandler(slotId),
                this.executor
        );
    }

    public final void dispatchSignalRequest(
            RtbAdapter adapter,
            Bundle extras,
            List signals,
            AdapterCallback callback
    ) throws RemoteException {
        WrappedContext contextWrapper = ObjectWrapper.wrap(this.context);
        // The list must have at least one element; only its first Bundle is sent to the adapter.
        Bundle extrasBundle = (Bundle) signals.get(0);
        adapter.collectSignals(contextWrapper, this.adUnitId, extras, extrasBundle, this.requestConfig.adSize, callback);
    }

    public SignalCollector(
            ExecutorRef executor,
            ScheduledExecutorService scheduler,
            String adUnitId, AdapterRegistry adapterPool, Context context,
            RequestConfig requestConfig,
            AdapterFactory adapterFactory,
            RemoteAdapterFactory remoteAdapterFactory,
            SignalBundler signalBundler
    ) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.adUnitId = adUnitId;
        this.adapterPool = adapterPool;
        this.context = context;
        this.requestConfig = requestConfig;
        this.adapterFactory = adapterFactory;
        this.remoteAdapterFactory = remoteAdapterFactory;
        this.signalBundler = signalBundler;
    }

    @Override
    public final int getVersion() {
        return 32;
    }
}
