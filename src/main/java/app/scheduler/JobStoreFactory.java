package app.scheduler;

import android.content.Context;

import jobs.JobStore;
import jobs.TransportBackend;

import persistence.EventStore;

import config.BackendConfig;

import inject.Provider;

import internal.Factory;
import internal.Preconditions;

/**
 * Supplies a JobStore through SchedulerModule. Each get() builds a new store.
 */
public final class JobStoreFactory implements Factory<JobStore> {

    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<TransportBackend> backendProvider;
    private final Provider<BackendConfig> backendConfigProvider;

    public JobStoreFactory(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<TransportBackend> backendProvider,
            Provider<BackendConfig> backendConfigProvider){
        this.contextProvider = context;
        this.eventStoreProvider = eventStoreProvider;
        this.backendProvider = backendProvider;
        this.backendConfigProvider = backendConfigProvider;
    }

    public static JobStoreFactory create(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<TransportBackend> backendProvider,
                                         Provider<BackendConfig> backendConfigProvider){
        return new JobStoreFactory(context,eventStoreProvider,backendProvider,backendConfigProvider);
    }

    /**
     * If the module returns null, checkNotNull rejects it with this message instead of handing it
     * out.
     */
    public static JobStore newInstance(Context context,EventStore eventStore, TransportBackend backend,BackendConfig backendConfig) {
        return Preconditions.checkNotNull(
                SchedulerModule.provideJobStore(context,eventStore,backend,backendConfig),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public JobStore get() {
        // All four providers are resolved on every call, in the order newInstance expects.
        return newInstance(contextProvider.get(),eventStoreProvider.get(),backendProvider.get(),backendConfigProvider.get());
    }
}
