/*
 * Wraps the channel-post-thread table: reads return LiveData of all threads or of one channel's
 * thread, and writes insert, replace, rename or delete entries. Writes go to a single-thread
 * executor owned by this instance, so they run in the order they were called but finish after the
 * method returns.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.ChannelPostThreadT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChannelPostThreadRepository {

    private AppDao dao;
    private Executor executor;

    public ChannelPostThreadRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    /** Observe all threads */
    public LiveData<List<ChannelPostThreadT>> observeThreads() {
        return dao.getChannelPostThreads();
    }

    /** Observe single thread by channelId */
    public LiveData<ChannelPostThreadT> observeThread(String channelId) {
        return dao.getChannelPostThreadByChannel(channelId);
    }

    /** Replace all threads */
    public void replaceThreads(List<ChannelPostThreadT> threads) {
        // Deleting and re-inserting share one task, so other writes queued on this executor cannot
        // land between the two steps.
        executor.execute(() -> {
            dao.deleteAllChannelPostThreads();
            dao.insertChannelPostThreads(threads);
        });
    }

    /** Save a single thread */
    public void saveThread(ChannelPostThreadT thread) {
        executor.execute(() -> dao.insertChannelPostThread(thread));
    }

    /** Update the channel's name and picture in its thread */
    public void updateThreadChannel(String channelId, String name, String imgUrl) {
        // The caller supplies just the channel id and the new name and image URL, so no thread
        // object has to be read first.
        executor.execute(() -> dao.updateChannelPostThreadChannel(channelId, name, imgUrl));
    }

    /** Delete threads by channelId */
    public void deleteThreads(String channelId) {
        executor.execute(() -> dao.deleteChannelPostThreadsByChannel(channelId));
    }
}
