/*
 * Dagger factory that produces the WorkScheduler. get() resolves the context, event store,
 * scheduler config and clock providers. newInstance then passes them to
 * SchedulerModule.provideJobStore and rejects a null result.
 */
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
    private final Provider<SchedulerConfig> schedulerConfigProvider;
    private final Provider<Clock> clockProvider;

    /**
     * Only stores the four providers. None of them is resolved until get() runs.
     */
    public JobStoreFactory(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> schedulerConfigProvider,
            Provider<Clock> clockProvider){
        this.contextProvider = context;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.clockProvider = clockProvider;
    }

    public static JobStoreFactory create(Provider<Context> context,Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> schedulerConfigProvider,
                                         Provider<Clock> clockProvider){
        return new JobStoreFactory(context,eventStoreProvider,schedulerConfigProvider,clockProvider);
    }

    /**
     * Usable without providers when the four values are already at hand. A null from the module
     * becomes a NullPointerException with the quoted message instead of a null WorkScheduler.
     */
    public static WorkScheduler newInstance(Context context,EventStore eventStore, SchedulerConfig schedulerConfig,Clock clock) {
        return Preconditions.checkNotNull(
                SchedulerModule.provideJobStore(context,eventStore,schedulerConfig,clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // The providers are called in argument order: context, event store, scheduler config,
        // clock.
        return newInstance(contextProvider.get(),eventStoreProvider.get(),schedulerConfigProvider.get(),clockProvider.get());
    }
}
