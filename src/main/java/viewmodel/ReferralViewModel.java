/*
 * Passes referral reads and writes to MyReferralRepository. getReferrals observes the stored list,
 * addReferrals saves a batch, and clearReferrals asks the repository to clear, with one repository
 * per view model.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.MyReferralRepository;

import com.norlario.data.repository.local.model.MyReferralT;

import java.util.List;

/**********************************************************
 * View model for the user's referrals.
 * Wraps MyReferralRepository.
 *********************************************************/
public class ReferralViewModel extends AndroidViewModel {

    private MyReferralRepository repository;

    public ReferralViewModel(@NonNull Application application) {
        super(application);
        repository = new MyReferralRepository(application);
    }

    public LiveData<List<MyReferralT>> getReferrals() {
        return repository.observeReferrals();
    }

    public void addReferrals(List<MyReferralT> referrals) {
        // The method is named add but forwards to saveReferrals, so how a batch treats rows
        // already stored is decided by the repository.
        repository.saveReferrals(referrals);
    }

    public void clearReferrals() {
        repository.clearReferrals();
    }
}
