package app.scheduler;

import android.content.Context;

import jobs.JobStore;
import jobs.SqliteJobStore;
import jobs.TransportBackend;

import persistence.EventStore;

import config.BackendConfig;

public abstract class SchedulerModule {

     /**
      * Returns a new SqliteJobStore per call, built from the context, event store and backend.
      */
     static JobStore provideJobStore(Context context, EventStore eventStore,
                                       TransportBackend transportBackend, BackendConfig backendConfig) {


        return new SqliteJobStore(context,eventStore,transportBackend);
    }


}
