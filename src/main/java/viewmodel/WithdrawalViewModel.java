/*
 * Presents the user's withdrawals as paged LiveData from MyWithDrawRepository and forwards batch
 * saves and clears to it. It keeps no state of its own besides the repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository.MyWithDrawRepository;

import com.norlario.data.repository.local.model.MyWithDrawT;

import java.util.List;

/**********************************************************
 * View model for the user's withdrawals.
 * Wraps MyWithDrawRepository.
 *********************************************************/
public class WithdrawalViewModel extends AndroidViewModel {

    private MyWithDrawRepository repository;

    public WithdrawalViewModel(@NonNull Application application) {
        super(application);
        repository = new MyWithDrawRepository(application);
    }

    /** Each call builds a new paged stream. */
    public LiveData<PagedList<MyWithDrawT>> getWithdrawals() {
        // The result is a PagedList stream, so the observer must be an adapter that accepts
        // PagedList, and the screen should keep this LiveData rather than asking again.
        return repository.observeWithdrawalsPaged();
    }

    public void saveWithdrawals(List<MyWithDrawT> withdrawals) {
        repository.saveWithdrawals(withdrawals);
    }

    public void clearWithdrawals() {
        repository.clearWithdrawals();
    }
}
