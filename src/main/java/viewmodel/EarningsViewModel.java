/*
 * Connects the earned-points screen to MyEarnedPointsRepository. getEarnings returns that
 * repository's paged LiveData, and saveEarnings and clearEarnings forward a batch write and a
 * clear to it, with one repository per view model.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository.MyEarnedPointsRepository;

import com.norlario.data.repository.local.model.MyEarnedPointsT;

import java.util.List;

/**********************************************************
 * View model for the earned reward points.
 * Wraps MyEarnedPointsRepository.
 *********************************************************/
public class EarningsViewModel extends AndroidViewModel {

    private MyEarnedPointsRepository repository;

    public EarningsViewModel(@NonNull Application application) {
        super(application);
        repository = new MyEarnedPointsRepository(application);
    }

    /** Each call builds a new paged stream. */
    public LiveData<PagedList<MyEarnedPointsT>> getEarnings() {
        // Unlike the list reads in the other view models, the data arrives as PagedList pages, so
        // the observer must be an adapter that accepts PagedList.
        return repository.observeEarnedPointsPaged();
    }

    public void saveEarnings(List<MyEarnedPointsT> earnings) {
        repository.saveEarnedPoints(earnings);
    }

    public void clearEarnings() {
        repository.clearEarnedPoints();
    }
}
