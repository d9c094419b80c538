/*
 * Holds one MyDepositsRepository built from the application and forwards deposit reads and writes
 * to it. getDeposits gives the observable list, addDeposits stores a batch, and clearDeposits
 * forwards to the repository's clear call.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.MyDepositsRepository;

import com.norlario.data.repository.local.model.MyDepositsT;

import java.util.List;

/**********************************************************
 * View model for the user's deposits.
 * Wraps MyDepositsRepository.
 *********************************************************/
public class DepositViewModel extends AndroidViewModel {

    private MyDepositsRepository repository;

    public DepositViewModel(@NonNull Application application) {
        super(application);
        repository = new MyDepositsRepository(application);
    }

    public LiveData<List<MyDepositsT>> getDeposits() {
        return repository.observeDeposits();
    }

    /**
     * The method is named add but calls saveDeposits, so whether existing rows are replaced or
     * merged follows that repository method.
     */
    public void addDeposits(List<MyDepositsT> deposits) {
        repository.saveDeposits(deposits);
    }

    public void clearDeposits() {
        repository.clearDeposits();
    }
}
