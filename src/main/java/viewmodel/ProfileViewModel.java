/*
 * Observes the user's profile row by id through UserRepository and writes edits back with
 * updateUser. The view model holds nothing but that repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.UserRepository;

import com.norlario.data.repository.local.model.UserT;

/**********************************************************
 * View model for the signed-in user's profile.
 * Wraps UserRepository.
 *********************************************************/
public class ProfileViewModel extends AndroidViewModel {

    private UserRepository repository;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        repository = new UserRepository(application);
    }

    public LiveData<UserT> getUser(String userId) {
        return repository.observeUser(userId);
    }

    /**
     * updateUser and saveUser are the same operation here; this class does no merging with the
     * stored row.
     */
    public void updateUser(UserT user) {
        repository.saveUser(user);
    }
}
