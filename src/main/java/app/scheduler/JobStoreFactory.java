package app.scheduler;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a WorkScheduler through SchedulerModule. Each get() builds a new store.
 */
public final class JobStoreFactory implements Factory<WorkScheduler> {

    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SchedulerConfig> backendProvider;
    private final Provider<Clock> backendConfigProvider;

    public JobStoreFactory(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> backendProvider,
            Provider<Clock> backendConfigProvider){
        this.contextProvider = context;
        this.eventStoreProvider = eventStoreProvider;
        this.backendProvider = backendProvider;
        this.backendConfigProvider = backendConfigProvider;
    }

    public static JobStoreFactory create(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> backendProvider,
                                         Provider<Clock> backendConfigProvider){
        return new JobStoreFactory(context,eventStoreProvider,backendProvider,backendConfigProvider);
    }

    /**
     * If the module returns null, checkNotNull rejects it with this message instead of handing it
     * out.
     */
    public static WorkScheduler newInstance(Context context,EventStore eventStore, SchedulerConfig backend,Clock backendConfig) {
        return Preconditions.checkNotNull(
                SchedulerModule.provideJobStore(context,eventStore,backend,backendConfig),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // All four providers are resolved on every call, in the order newInstance expects.
        return newInstance(contextProvider.get(),eventStoreProvider.get(),backendProvider.get(),backendConfigProvider.get());
    }
}
