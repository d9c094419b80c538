/*
 * Accepts events for sending, then stores each one and schedules background work for it off the
 * caller's thread. schedule() only queues scheduleEvent on the executor. scheduleEvent finds the
 * backend named by the context, lets it decorate the event, and then persists the event and
 * schedules a job inside the synchronization guard. The outcome goes to the
 * TransportScheduleCallback: null on success, an exception otherwise.
 */
package app.scheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.BackendRegistry;

public class DefaultScheduler implements Scheduler {

    /**
     * Messages are logged under TransportRuntime's logger name, not under this class's name.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor backgroundExecutor;
    private final EventStore eventStore;
    private final WorkScheduler workScheduler;
    private final SynchronizationGuard guard;
    private final BackendRegistry backendRegistry;

    public DefaultScheduler(Executor backgroundExecutor, BackendRegistry backendRegistry,
                            WorkScheduler workScheduler, EventStore eventStore, SynchronizationGuard synchronizationGuard) {
        this.backgroundExecutor = backgroundExecutor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = synchronizationGuard;
    }

    @Override
    public void schedule(final TransportContext transportContext, final EventInternal eventPayload, final TransportScheduleCallback result) {
        // Returns at once. The callback later runs on an executor thread, not on the caller's
        // thread.
        backgroundExecutor.execute(() -> scheduleEvent(transportContext,result,eventPayload));
    }

    // Runs inside the guard's critical section: stores the event and schedules a job for it
    private Object persistEvent(final TransportContext transportContext, final EventInternal eventPayload) {
        eventStore.persist(transportContext, eventPayload);
        workScheduler.schedule(transportContext, 1);
        // The critical-section callback must yield a value, so it returns null and the caller
        // ignores it.
        return null;
    }

    private void scheduleEvent(final TransportContext transportContext, final TransportScheduleCallback result, final EventInternal eventPayload){

        try {
            TransportBackend backendInstance = backendRegistry.get(transportContext.getBackendName());

            // An unknown backend name ends here. Nothing is stored or scheduled, and the callback
            // gets an IllegalArgumentException that names the backend.
            if (backendInstance == null) {
                String errorMessage = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(errorMessage);
                result.onSchedule(new IllegalArgumentException(errorMessage));
                return;
            }

            // Decoration runs outside the guard, so only the store write and the job scheduling
            // hold the critical section.
            final EventInternal finalEventPayload = backendInstance.decorate(eventPayload);

            guard.runCriticalSection(() -> persistEvent(transportContext, finalEventPayload));
            result.onSchedule(null);

        } catch (Exception e) {
            // A failure in the lookup, the decoration or the guarded write lands here. It is
            // passed to the callback instead of escaping the executor task.
            logger.warning("Error scheduling event " + e.getMessage());
            result.onSchedule(e);
        }


    }



}
