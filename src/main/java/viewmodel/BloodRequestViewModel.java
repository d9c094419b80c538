/*
 * Gives a screen lifecycle-aware access to one blood request. The read returns LiveData from
 * BloodRequestRepository, and the save goes straight through to it; each view model instance
 * creates its own repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.BloodRequestRepository;

import com.norlario.data.repository.local.model.BloodRequestT;

/**********************************************************
 * View model for blood requests.
 * Wraps BloodRequestRepository.
 *********************************************************/
public class BloodRequestViewModel extends AndroidViewModel {

    private BloodRequestRepository repository;

    public BloodRequestViewModel(@NonNull Application application) {
        super(application);
        // The repository is built from the Application rather than an activity, so it can outlive
        // configuration changes along with the view model.
        repository = new BloodRequestRepository(application);
    }

    public LiveData<BloodRequestT> getBloodRequest(String id) {
        return repository.getBloodRequest(id);
    }

    public void saveBloodRequest(BloodRequestT bloodRequest) {
        repository.save(bloodRequest);
    }
}
