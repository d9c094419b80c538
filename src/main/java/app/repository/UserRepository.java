/*
 * Reads a user by id as LiveData and inserts users on a single-thread executor; the executor is
 * public, so other code can queue work that runs in order with saveUser.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.UserT;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UserRepository {
    private AppDao dao;
    public Executor executor;

    public UserRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<UserT> observeUser(String userId) {
        return dao.getUserById(userId);
    }

    public void saveUser(UserT user) {
        executor.execute(() -> dao.insertUser(user));
    }

}
