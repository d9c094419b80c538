/*
 * Gives access to the members of a group. Queries take a group id, plus a user id for a single
 * member, and return LiveData; one of them is paged. Saving and deleting are queued on a
 * per-instance single-thread executor and complete after the call returns.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.GroupMembersT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupMembersRepository {

    private AppDao dao;
    private Executor executor;

    public GroupMembersRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<List<GroupMembersT>> observeMembers(String groupId) {
        return dao.getTrackingGroupMembers(groupId);
    }

    public LiveData<GroupMembersT> observeMember(String groupId, String uid) {
        return dao.getGroupMember(groupId, uid);
    }

    public LiveData<PagedList<GroupMembersT>> observeMembersPaged(String groupId) {
        DataSource.Factory<Integer, GroupMembersT> factory = dao.getGroupMembersPaged(groupId);
        // Only a page size of 20 is given, so the PagedList defaults apply: the initial load hint
        // is three pages (60 items), and later pages load as the list is read near its loaded end.
        return new LivePagedListBuilder<>(factory,20).build();
    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveMembers(List<GroupMembersT> members) {
        executor.execute(() -> dao.insertGroupMembers(members));
    }

    public void deleteMembers(String memberId) {
        executor.execute(() -> dao.deleteGroupMemberById(memberId));
    }

}
