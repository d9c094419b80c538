/*
 * Gives screens the stored notifications as a paged, observable list through
 * NotificationRepository.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository.NotificationRepository;

import com.norlario.data.repository.local.model.NotificationT;

/**********************************************************
 * View model for the stored notifications.
 * Wraps NotificationRepository.
 *********************************************************/
public class NotificationViewModel extends AndroidViewModel {

    /**
     * Built once per view model, so it lives as long as the view model does.
     */
    private NotificationRepository repository;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        // The repository gets the Application, not an Activity, so a view model that outlives a
        // screen rotation holds no Activity.
        repository = new NotificationRepository(application);
    }

    /** Each call builds a new paged stream. */
    public LiveData<PagedList<NotificationT>> getNotifications() {
        // The paged list loads pages lazily as the observer scrolls through it.
        return repository.observeNotificationsPaged();
    }
}
