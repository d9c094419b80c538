package app.scheduler;

import config.BackendConfig;

import jobs.TransportBackend;

/**
 * Dependency module that provides the TransportBackend.
 */
public abstract class TransportBackendModule {

    /**
     * Each call creates a new TransportBackend from the given config.
     */
    static TransportBackend provideBackend(BackendConfig config) {
        return TransportBackend.create(config);
    }
}
