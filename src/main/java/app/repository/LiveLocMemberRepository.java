/*
 * Reads the live-location members under a parent id as LiveData and inserts single members on a
 * background single-thread executor. The save returns before the row is written, and queued saves
 * run in call order.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.LiveLocMemberT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LiveLocMemberRepository {

    private AppDao dao;
    private Executor executor;

    public LiveLocMemberRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<List<LiveLocMemberT>> observeLocMembers(String parentId) {
        return dao.getLiveLocMembers(parentId);
    }

    // --------------------------
    // Background saves
    // --------------------------

    public void saveLocMember(LiveLocMemberT locMember) {
        // Each call adds one task; when there are many calls, the tasks run one by one and never
        // in parallel.
        executor.execute(() -> dao.insertLiveLocMember(locMember));
    }

}
