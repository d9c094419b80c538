/*
 * Serves emergency contacts from the local database as LiveData: as a full list, as a single
 * contact by id, or as a paged list. Inserts and deletes go to a single-thread executor created
 * per instance, so those writes run in call order and off the caller's thread.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.EmergencyContactsT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EmergencyContactsRepository {

    private AppDao dao;
    private Executor executor;

    public EmergencyContactsRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<List<EmergencyContactsT>> observeContacts() {
        return dao.getEmergencyContacts();
    }

    public LiveData<EmergencyContactsT> observeContact(String id) {
        return dao.getEmergencyContactById(id);
    }

    public LiveData<PagedList<EmergencyContactsT>> observeContactsPaged() {
        DataSource.Factory<Integer, EmergencyContactsT> factory = dao.getEmergencyContactsPaged();
        // LivePagedListBuilder wraps the DAO's data-source factory and loads pages of 20 items;
        // build() returns LiveData that emits a new PagedList whenever the factory's current
        // source is invalidated.
        return new LivePagedListBuilder<>(factory,20).build();
    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveContacts(List<EmergencyContactsT> contacts) {
        executor.execute(() -> dao.insertEmergencyContacts(contacts));
    }

    public void saveContact(EmergencyContactsT contact) {
        executor.execute(() -> dao.insertEmergencyContact(contact));
    }

    public void deleteContact(String id) {
        // Returns before the row is removed, so an immediate read may still contain the contact.
        executor.execute(() -> dao.deleteEmergencyContactById(id));
    }

}
