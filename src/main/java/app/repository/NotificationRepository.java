/*
 * Pages stored notifications to the UI as LiveData, 20 per page, and inserts one notification at a
 * time.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.NotificationT;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NotificationRepository {
    private AppDao dao;
    private Executor executor;

    public NotificationRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<NotificationT>> observeNotificationsPaged() {
        DataSource.Factory<Integer, NotificationT> factory = dao.getNotificationsPaged();
        return new LivePagedListBuilder<>(factory, 20).build();
    }

    public void saveNotification(NotificationT notification) {
        // The executor field is not used here: the insert runs on the calling thread and returns
        // only after the DAO call finishes, so the caller decides which thread carries the write.
        dao.insertNotification(notification);
    }
}
