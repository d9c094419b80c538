/*
 * Holds the static provider method that JobStoreFactory calls to create the WorkScheduler, which
 * is a JobInfoScheduler from the transport runtime's job scheduling package.
 */
package app.scheduler;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * The class is abstract, so it cannot be instantiated itself; callers use its static method.
 */
public abstract class SchedulerModule {

     /**
      * Returns a new JobInfoScheduler per call, built from the context, event store and scheduler config.
      */
     static WorkScheduler provideJobStore(Context context, EventStore eventStore,
                                       SchedulerConfig schedulerConfig, Clock clock) {


        return new JobInfoScheduler(context,eventStore,schedulerConfig);
    }


}
