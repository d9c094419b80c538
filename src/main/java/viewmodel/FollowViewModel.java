/*
 * Reads and writes the posts of a channel through ChannelPostRepository. getPosts observes the
 * posts for one channel id, while addPosts and deletePost forward a batch save and a removal by
 * post id.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository.ChannelPostRepository;

import com.norlario.data.repository.local.model.ChannelPostT;

import java.util.List;

/**********************************************************
 * View model for the posts of a followed channel.
 * Wraps ChannelPostRepository.
 *********************************************************/
public class FollowViewModel extends AndroidViewModel {

    private ChannelPostRepository repository;

    public FollowViewModel(@NonNull Application application) {
        super(application);
        repository = new ChannelPostRepository(application);
    }

    public LiveData<List<ChannelPostT>> getPosts(String channelId) {
        return repository.observePosts(channelId);
    }

    public void addPosts(List<ChannelPostT> posts) {
        repository.savePosts(posts);
    }

    public void deletePost(String postId) {
        // Takes one post id even though the repository method is named deletePosts; the id is
        // passed as is, and what it matches is decided there.
        repository.deletePosts(postId);
    }
}
