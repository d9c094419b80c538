/*
 * Serves panic history split by user: one panic by id, the panics this user raised, and those
 * raised by others, all as LiveData from PanicHistoryRepository. Single and batch saves are
 * forwarded to the same repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.PanicHistoryRepository;

import com.norlario.data.repository.local.model.PanicHistoryT;

import java.util.List;

/**********************************************************
 * View model for sent and received panics.
 * Wraps PanicHistoryRepository.
 *********************************************************/
public class PanicHistoryViewModel extends AndroidViewModel {

    private PanicHistoryRepository repository;

    public PanicHistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new PanicHistoryRepository(application);
    }

    public LiveData<PanicHistoryT> getPanicHistory(String panicId) {
        return repository.observePanicHistory(panicId);
    }

    /** Panics raised by this user */
    public LiveData<List<PanicHistoryT>> getMyPanics(String userId) {
        return repository.observePanicHistoryForUser(userId);
    }

    /** Panics raised by anyone but this user */
    public LiveData<List<PanicHistoryT>> getReceivedPanics(String userId) {
        // Both list reads take the same userId. This one maps to observePanicHistories and
        // getMyPanics maps to observePanicHistoryForUser, so swapping the two repository calls
        // would swap the lists on screen.
        return repository.observePanicHistories(userId);
    }

    public void savePanicHistory(PanicHistoryT panicHistory) {
        repository.savePanicHistory(panicHistory);
    }

    public void setPanics(List<PanicHistoryT> panics) {
        // Forwards the whole batch in one call; savePanicHistory above handles a single record.
        repository.savePanicHistories(panics);
    }
}
