/*
 * Serves group member data from GroupMembersRepository through three reads: a paged stream for a
 * group, one member by group and user id, and a plain list for a group. It also forwards batch
 * inserts and deletes by a single id.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository.GroupMembersRepository;

import com.norlario.data.repository.local.model.GroupMembersT;

import java.util.List;

/**********************************************************
 * View model for the members of a group.
 * Wraps GroupMembersRepository.
 *********************************************************/
public class GroupMembersViewModel extends AndroidViewModel {

    private GroupMembersRepository repository;

    public GroupMembersViewModel(@NonNull Application application) {
        super(application);
        repository = new GroupMembersRepository(application);
    }

    /** Each call builds a new paged stream. */
    public LiveData<PagedList<GroupMembersT>> getPagedMembers(String groupId) {
        return repository.observeMembersPaged(groupId);
    }

    public LiveData<GroupMembersT> getMember(String groupId, String userId) {
        return repository.observeMember(groupId, userId);
    }

    /** Members who allow tracking */
    public LiveData<List<GroupMembersT>> getMembers(String groupId) {
        // Returns a plain list rather than pages, so callers get every matching member at once
        // instead of loading them as the user scrolls.
        return repository.observeMembers(groupId);
    }

    public void insertMembers(List<GroupMembersT> members) {
        repository.saveMembers(members);
    }

    public void deleteMember(String id) {
        // The single id goes unchanged to deleteMembers; whether it names a member row or a group
        // is not fixed here, so check the repository before calling.
        repository.deleteMembers(id);
    }
}
