/*
 * Bridges callers to the channel-post table through AppDao. Reads come back as LiveData for one
 * channel id. Every write is queued on a private single-thread executor, so writes issued through
 * one instance run one at a time in call order, and the write methods return before the database
 * has changed.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.ChannelPostT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChannelPostRepository {

    private AppDao dao;
    private Executor executor;

    public ChannelPostRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<ChannelPostT>> observePosts(String channelId) {
        return dao.getChannelPosts(channelId);
    }

    /** Replace all posts */
    public void replacePosts(List<ChannelPostT> posts) {
        // Delete and insert run inside one task, so no other write queued on this instance's
        // executor can run between the two steps.
        executor.execute(() -> {
            dao.deleteAllChannelPosts();
            dao.insertChannelPosts(posts);
        });
    }

    /** Save posts */
    public void savePosts(List<ChannelPostT> posts) {
        executor.execute(() -> dao.insertChannelPosts(posts));
    }

    /** Delete a post by its id */
    public void deletePosts(String postId) {
        executor.execute(() -> dao.deleteChannelPostById(postId));
    }
}
