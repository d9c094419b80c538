/*
 * Serves panic history as LiveData in three ways: excluding one user, for one user, and by panic
 * id. Histories are written one at a time or as a list on a single-thread executor owned by this
 * instance.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.PanicHistoryT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PanicHistoryRepository {
    private AppDao dao;
    private Executor executor;

    public PanicHistoryRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<PanicHistoryT>> observePanicHistories(String user) {
        return dao.getPanicHistoryExcludingUser(user);
    }

    public LiveData<List<PanicHistoryT>> observePanicHistoryForUser(String user) {
        return dao.getPanicHistoryByUser(user);
    }

    public LiveData<PanicHistoryT> observePanicHistory(String panicId) {
        return dao.getPanicHistoryById(panicId);
    }

    public void savePanicHistories(List<PanicHistoryT> list) {
        // The list insert is wrapped so that any exception it throws is printed and swallowed
        // inside the task. The caller is not told, and the executor thread stays alive for later
        // saves.
        executor.execute(() -> {
            try {
                dao.insertPanicHistoryList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void savePanicHistory(PanicHistoryT panicHistory) {
        executor.execute(() -> dao.insertPanicHistory(panicHistory));
    }
}
