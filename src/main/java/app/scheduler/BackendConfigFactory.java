package app.scheduler;

import inject.Provider;

import jobs.TransportBackend;

import config.BackendConfig;

import internal.Factory;
import internal.Preconditions;

public final class BackendConfigFactory implements Factory<TransportBackend> {

    private final Provider<BackendConfig> configProvider;

    public BackendConfigFactory(Provider<BackendConfig> configProvider){
        this.configProvider = configProvider;
    }

    /**
     * If the module returns null, checkNotNull rejects it with this message instead of returning
     * it.
     */
    public static TransportBackend provideBackend(final BackendConfig config ){

        return Preconditions.checkNotNull(
                TransportBackendModule.provideBackend(config),
                "Cannot return null from a non-@Nullable @Provides method");

    }

    public static BackendConfigFactory create(Provider<BackendConfig> configProvider){
        return  new BackendConfigFactory(configProvider);
    }

    @Override
    public TransportBackend get() {

        // The config provider is resolved again on every call.
        return provideBackend(configProvider.get());
    }
}
