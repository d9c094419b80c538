package app.scheduler;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackendConfigFactory implements Factory<SchedulerConfig> {

    private final Provider<Clock> configProvider;

    public BackendConfigFactory(Provider<Clock> configProvider){
        this.configProvider = configProvider;
    }

    /**
     * If the module returns null, checkNotNull rejects it with this message instead of returning
     * it.
     */
    public static SchedulerConfig provideBackend(final Clock config ){

        return Preconditions.checkNotNull(
                TransportBackendModule.provideBackend(config),
                "Cannot return null from a non-@Nullable @Provides method");

    }

    public static BackendConfigFactory create(Provider<Clock> configProvider){
        return  new BackendConfigFactory(configProvider);
    }

    @Override
    public SchedulerConfig get() {

        // The config provider is resolved again on every call.
        return provideBackend(configProvider.get());
    }
}
