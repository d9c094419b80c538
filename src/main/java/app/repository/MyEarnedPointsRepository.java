/*
 * Provides earned-points history as a paged LiveData list of 20 items per page. Batch inserts and
 * full clears are queued on a single-thread executor that belongs to this instance, so the writes
 * never block the caller and run in call order.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.MyEarnedPointsT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyEarnedPointsRepository {
    private AppDao dao;
    private Executor executor;

    public MyEarnedPointsRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }


    // --------------------------
    // Basic observables
    // --------------------------
    public LiveData<PagedList<MyEarnedPointsT>> observeEarnedPointsPaged() {
        DataSource.Factory<Integer, MyEarnedPointsT> factory = dao.getEarnedPointsPaged();
        // A fresh factory, builder and LiveData are created on every call, so two callers get
        // separate paged streams rather than one shared list.
        return new LivePagedListBuilder<>(factory,20).build();

    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveEarnedPoints(List<MyEarnedPointsT> earnedPoints) {
        executor.execute(() -> dao.insertEarnedPoints(earnedPoints));
    }

    public void clearEarnedPoints() {
        executor.execute(() -> dao.deleteAllEarnedPoints());
    }


}
