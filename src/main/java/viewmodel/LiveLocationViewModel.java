/*
 * Lists, from LiveLocMemberRepository, the members sharing live location under one parent id as
 * LiveData. It saves single member entries back through the same repository and keeps no state
 * besides that repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.LiveLocMemberRepository;

import com.norlario.data.repository.local.model.LiveLocMemberT;

import java.util.List;

/**********************************************************
 * View model for the members sharing live location.
 * Wraps LiveLocMemberRepository.
 *********************************************************/
public class LiveLocationViewModel extends AndroidViewModel {

    private LiveLocMemberRepository repository;

    public LiveLocationViewModel(@NonNull Application application) {
        super(application);
        repository = new LiveLocMemberRepository(application);
    }

    public LiveData<List<LiveLocMemberT>> getMembers(String parentId) {
        return repository.observeLocMembers(parentId);
    }

    public void insertMember(LiveLocMemberT member) {
        // Saves one member per call; this class offers no batch save or delete.
        repository.saveLocMember(member);
    }
}
