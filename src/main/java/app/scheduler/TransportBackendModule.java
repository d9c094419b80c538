package app.scheduler;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * Dependency module that provides the SchedulerConfig.
 */
public abstract class TransportBackendModule {

    /**
     * Each call creates a new SchedulerConfig from the given clock.
     */
    static SchedulerConfig provideBackend(Clock clock) {
        return SchedulerConfig.getDefault(clock);
    }
}
