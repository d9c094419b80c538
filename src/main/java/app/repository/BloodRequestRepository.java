package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.BloodRequestT;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**********************************************************
 * Repository for handling blood-request database operations.
 * Uses AppDao to access the database and provides
 * LiveData streams for UI observability.
 *********************************************************/
public class BloodRequestRepository {

    // DAO instance
    private AppDao dao;

    // Executor for background operations
    public Executor executor;

    /**
     * Constructor initializes DAO instance and executor.
     *
     * @param context Context used to open the database
     */
    public BloodRequestRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        // Each instance gets its own single worker thread, so writes from this instance run one at
        // a time in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Get a blood request by its id.
     *
     * @return LiveData of the BloodRequestT
     */
    public LiveData<BloodRequestT> getBloodRequest(String id) {
        return dao.getBloodRequestById(id);
    }

    /**
     * Save a blood request asynchronously.
     *
     * @param bloodRequest BloodRequestT entry to save
     */
    public void save(BloodRequestT bloodRequest) {
        // Returns before the insert runs. The entity reference is captured, not copied, so any
        // change made to it before the task runs is what gets written.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertBloodRequest(bloodRequest);
            }
        });
    }

}
