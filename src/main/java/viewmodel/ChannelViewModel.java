/*
 * Forwards every call to a ChannelPostThreadRepository built from the application. getThread hands
 * back that repository's observable thread for a channel id. The save, update and unfollow calls
 * write through to the repository and return nothing, so their effect is seen only through what
 * the repository later emits.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.ChannelPostThreadRepository;

import com.norlario.data.repository.local.model.ChannelPostThreadT;

/**********************************************************
 * View model for the followed channels' threads.
 * Wraps ChannelPostThreadRepository.
 *********************************************************/
public class ChannelViewModel extends AndroidViewModel {

    private ChannelPostThreadRepository repository;

    public ChannelViewModel(@NonNull Application application) {
        super(application);
        repository = new ChannelPostThreadRepository(application);
    }

    public LiveData<ChannelPostThreadT> getThread(String channelId) {
        return repository.observeThread(channelId);
    }

    public void saveThread(ChannelPostThreadT thread) {
        repository.saveThread(thread);
    }

    /**
     * Channel id, name and image URL are passed unchanged; which stored threads they rewrite is
     * decided by the repository.
     */
    public void updateThreadChannel(String channelId, String name, String imgUrl) {
        repository.updateThreadChannel(channelId, name, imgUrl);
    }

    /** Removes the channel's threads from the local list */
    public void unfollowChannel(String channelId) {
        repository.deleteThreads(channelId);
    }
}
