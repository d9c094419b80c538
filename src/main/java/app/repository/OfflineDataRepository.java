/*
 * Holds offline data rows. Reading returns a plain list on the caller's thread, deleting is queued
 * on a per-instance single-thread executor, and inserting can take either path.
 */
package app.repository;

import android.content.Context;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.OfflineDataT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OfflineDataRepository {
    private AppDao dao;
    private Executor executor;

    public OfflineDataRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public List<OfflineDataT> getOfflineData() {
        return dao.getOfflineData();
    }

    public void saveOfflineData(OfflineDataT offlineData) {
        executor.execute(() -> dao.insertOfflineData(offlineData));
    }

    public void saveOfflineDataNow(OfflineDataT offlineData) {
        // Runs on the caller's thread, so the insert has finished when this returns, unlike
        // saveOfflineData, whose task may still be waiting in the queue.
        dao.insertOfflineData(offlineData);
    }

    public void deleteOfflineData(String offlineDataId) {
        executor.execute(() -> dao.deleteOfflineDataById(offlineDataId));
    }
}
