/*
 * Dagger factory that supplies the SchedulerConfig. Each get() pulls a Clock from its provider and
 * hands it to TransportBackendModule.provideBackend, so every call yields a fresh config.
 */
package app.scheduler;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackendConfigFactory implements Factory<SchedulerConfig> {

    private final Provider<Clock> clockProvider;

    public BackendConfigFactory(Provider<Clock> clockProvider){
        this.clockProvider = clockProvider;
    }

    /**
     * Static entry point for callers that already hold a Clock. Preconditions.checkNotNull turns a
     * null config from the module into a NullPointerException carrying the quoted message.
     */
    public static SchedulerConfig provideBackend(final Clock clock ){

        return Preconditions.checkNotNull(
                TransportBackendModule.provideBackend(clock),
                "Cannot return null from a non-@Nullable @Provides method");

    }

    public static BackendConfigFactory create(Provider<Clock> clockProvider){
        return  new BackendConfigFactory(clockProvider);
    }

    @Override
    public SchedulerConfig get() {

        // The clock provider is resolved again on every call.
        return provideBackend(clockProvider.get());
    }
}
