/*
 * Returns news rows matching a list of categories as LiveData, and writes a single item or a list
 * on a single-thread executor. The executor field is public, so callers can queue their own tasks
 * behind these writes.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.NewsT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NewsRepository {
    private AppDao dao;
    public Executor executor;

    public NewsRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<NewsT>> observeNews(List<String> categories) {
        return dao.getNewsByCategories(categories);
    }

    public void saveNews(NewsT news) {
        executor.execute(() -> dao.insertNewsItem(news));
    }

    public void saveNewsList(List<NewsT> newsList) {
        executor.execute(() -> dao.insertNewsList(newsList));
    }
}
