/*
 * Keeps the locally stored deposit rows. The read hands back LiveData over those rows, while
 * saving a batch and clearing the table are queued on a per-instance single-thread executor.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.MyDepositsT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyDepositsRepository {

    private AppDao dao;
    private Executor executor;

    public MyDepositsRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<List<MyDepositsT>> observeDeposits() {
        return dao.getDeposits();
    }


    // --------------------------
    // Background writes
    // --------------------------

    public void saveDeposits(List<MyDepositsT> deposits) {
        executor.execute(() -> dao.insertDeposits(deposits));
    }

    /**
     * Saves and clears share one executor, so they run strictly in the order they were called; a
     * clear followed by a save runs its delete first.
     */
    public void clearDeposits() {
        executor.execute(() -> dao.deleteAllDeposits());
    }


}
