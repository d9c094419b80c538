package app.scheduler;

import jobs.JobStore;

import synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import transport.ResultCallback;

import runtime.EventPayload;
import runtime.TransportContext;
import runtime.TransportLogTag;

import backends.BackendInstance;
import backends.BackendRegistry;

/**
 * Sends events by storing them and scheduling a job, off the caller's thread.
 */
public class DefaultScheduler implements EventScheduler {

    private static final Logger logger = Logger.getLogger(TransportLogTag.class.getName());

    private final Executor backgroundExecutor;
    private final persistence.EventStore eventStore;
    private final JobStore jobStore;
    private final SynchronizationGuard guard;
    private final BackendRegistry backendRegistry;

    public DefaultScheduler(Executor backgroundExecutor, BackendRegistry backendRegistry,
                            JobStore jobStore, persistence.EventStore eventStore, SynchronizationGuard synchronizationGuard) {
        this.backgroundExecutor = backgroundExecutor;
        this.backendRegistry = backendRegistry;
        this.jobStore = jobStore;
        this.eventStore = eventStore;
        this.guard = synchronizationGuard;
    }

    @Override
    public void send(final TransportContext transportContext, final EventPayload eventPayload, final ResultCallback result) {
        // Returns at once. The callback is invoked later on the background executor thread.
        backgroundExecutor.execute(() -> scheduleEvent(transportContext,result,eventPayload));
    }

    // Runs inside the guard's critical section: stores the event and schedules a job for it
    private Object persistEvent(final TransportContext transportContext, final EventPayload eventPayload) {
        eventStore.persist(transportContext, eventPayload);
        jobStore.schedule(transportContext, 1);
        return null;
    }

    private void scheduleEvent(final TransportContext transportContext, final ResultCallback result, final EventPayload eventPayload){

        try {
            BackendInstance backendInstance = backendRegistry.get(transportContext.getBackendName());

            // For an unknown backend, nothing is stored and the callback gets an
            // IllegalArgumentException naming it.
            if (backendInstance == null) {
                String errorMessage = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(errorMessage);
                result.onComplete(new IllegalArgumentException(errorMessage));
                return;
            }

            // The backend decorates the payload before it is stored, so the stored event is the
            // decorated one.
            final EventPayload finalEventPayload = backendInstance.decorate(eventPayload);

            guard.runCriticalSection(() -> persistEvent(transportContext, finalEventPayload));
            // A null argument reports success. Any exception above, including from the guard, is
            // passed to the callback instead.
            result.onComplete(null);

        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            result.onComplete(e);
        }


    }



}
