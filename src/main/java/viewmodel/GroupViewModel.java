/*
 * Gives screens the user's groups through GroupRepository. Reads are observable (all groups, or
 * one by id), plus one blocking read for background work. Writes save one or many groups, delete
 * one by id, or clear them all.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.GroupRepository;

import com.norlario.data.repository.local.model.GroupT;

import java.util.List;

/**********************************************************
 * View model for the user's groups.
 * Wraps GroupRepository.
 *********************************************************/
public class GroupViewModel extends AndroidViewModel {

    private GroupRepository repository;

    public GroupViewModel(@NonNull Application application) {
        super(application);
        repository = new GroupRepository(application);
    }

    public LiveData<List<GroupT>> getGroups() {
        return repository.observeGroups();
    }

    public LiveData<GroupT> getGroup(String groupId) {
        return repository.observeGroup(groupId);
    }

    /** Synchronous: call it off the main thread. */
    public GroupT getGroupSync(String groupId) {
        // Unlike getGroup, this returns the row itself rather than LiveData, so it suits a worker
        // or background thread that needs the value at once.
        return repository.getGroup(groupId);
    }

    public void insertGroups(List<GroupT> groups) {
        repository.saveGroups(groups);
    }

    public void insertGroup(GroupT group) {
        repository.saveGroup(group);
    }

    public void deleteGroup(String groupId) {
        repository.deleteGroup(groupId);
    }

    public void clearGroups() {
        repository.clearGroups();
    }
}
