/*
 * Dagger factory that builds a DefaultScheduler from five providers. get() resolves each provider
 * and passes the results to newInstance, which calls the DefaultScheduler constructor. create()
 * and the public constructor only store the providers, so nothing is resolved until get() runs.
 */
package app.scheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import dagger.internal.Factory;

public final class DefaultSchedulerFactory implements Factory<DefaultScheduler> {

    /**
     * These are providers rather than instances, so each dependency is looked up only when get()
     * is called.
     */
    private final Provider<BackendRegistry> backendRegistryProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SynchronizationGuard> guardProvider;

    /**
     * Parameters are in the same order as DefaultScheduler's constructor, not in field order.
     * guardProvider supplies the SynchronizationGuard.
     */
    public DefaultSchedulerFactory(Provider<Executor> executorProvider,
                                   Provider<BackendRegistry> backendRegistryProvider, Provider<WorkScheduler> workSchedulerProvider,
                                   Provider<EventStore> eventStoreProvider,
                                   Provider<SynchronizationGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    /**
     * Static alias for the constructor, with the same parameter order. The guard provider has a
     * different parameter name here, but it is stored in guardProvider.
     */
    public static DefaultSchedulerFactory create(Provider<Executor> executorProvider,Provider<BackendRegistry> backendRegistryProvider,
                                                 Provider<WorkScheduler> workSchedulerProvider, Provider<EventStore> eventStoreProvider, Provider<SynchronizationGuard> synchronizationGuardProvider){

         return new DefaultSchedulerFactory(executorProvider,backendRegistryProvider,workSchedulerProvider,eventStoreProvider,synchronizationGuardProvider);
     }

     /**
      * Builds a scheduler directly from ready instances, without the providers. Argument order
      * must match DefaultScheduler's constructor: executor, registry, work scheduler, store,
      * guard.
      */
     public static DefaultScheduler newInstance(Executor executor,BackendRegistry backendRegistry,
                                                WorkScheduler workScheduler,EventStore eventStore, SynchronizationGuard synchronizationGuard){

        return new DefaultScheduler(executor,backendRegistry,workScheduler,eventStore,synchronizationGuard);
     }


    @Override
    public DefaultScheduler get() {
        // Each call resolves all five providers and returns a new DefaultScheduler. Whether the
        // dependencies are shared across calls depends on how those providers are scoped.
        return newInstance(executorProvider.get(),backendRegistryProvider.get(),workSchedulerProvider.get(),eventStoreProvider.get(),guardProvider.get());
    }
}
