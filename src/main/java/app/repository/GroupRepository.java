/*
 * Exposes the group table: active groups and single groups as LiveData, plus one blocking lookup.
 * Inserts and deletes run on this instance's single-thread executor in the order they are called.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.GroupT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupRepository {
    private AppDao dao;
    private Executor executor;

    public GroupRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------
    public LiveData<List<GroupT>> observeGroups() {
        return dao.getActiveGroups();
    }


    /**
     * Unlike the other reads, this returns the row directly and blocks the caller until the query
     * finishes. It does not wait for writes still queued on the executor, so a group just passed
     * to saveGroup may not be found yet.
     */
    public GroupT getGroup(String groupId) {
        return dao.getGroupByIdSync(groupId);
    }

    public LiveData<GroupT> observeGroup(String groupId) {
        return dao.getGroupById(groupId);
    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveGroups(List<GroupT> groups) {
        executor.execute(() -> dao.insertGroups(groups));
    }

    public void saveGroup(GroupT group) {
        executor.execute(() -> dao.insertGroup(group));
    }

    public void deleteGroup(String groupId) {
        executor.execute(() -> dao.deleteGroupById(groupId));
    }

    public void clearGroups() {
        executor.execute(() -> dao.deleteAllGroups());
    }
}
