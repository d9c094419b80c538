/*
 * Supplies withdrawal history as paged LiveData and queues batch inserts and full clears on its
 * own single-thread executor. Writes from one instance keep their call order, but another instance
 * uses a different thread, and its writes are not ordered against them.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.MyWithDrawT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyWithDrawRepository {
    private AppDao dao;
    private Executor executor;

    public MyWithDrawRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }


    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<PagedList<MyWithDrawT>> observeWithdrawalsPaged() {
        DataSource.Factory<Integer, MyWithDrawT> factory = dao.getWithdrawsPaged();
        // Page size 20 is passed without a config, so the PagedList defaults apply and prefetching
        // starts 20 items before the end of the loaded data.
        return new LivePagedListBuilder<>(factory,20).build();
    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveWithdrawals(List<MyWithDrawT> withdrawals) {
        executor.execute(() -> dao.insertWithdraws(withdrawals));
    }

    public void clearWithdrawals() {
        executor.execute(() -> dao.deleteAllWithdraws());
    }

}
