/*
 * Exposes the emergency contacts held by EmergencyContactsRepository in three observable shapes:
 * the whole list, a paged list and a single contact by id. List saves, single saves and deletes by
 * id go to the same repository.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository.EmergencyContactsRepository;

import com.norlario.data.repository.local.model.EmergencyContactsT;

import java.util.List;

/**********************************************************
 * View model for the user's emergency contacts.
 * Wraps EmergencyContactsRepository.
 *********************************************************/
public class ContactsViewModel extends AndroidViewModel {

    private EmergencyContactsRepository repository;

    public ContactsViewModel(@NonNull Application application) {
        super(application);
        repository = new EmergencyContactsRepository(application);
    }

    public LiveData<List<EmergencyContactsT>> getContacts() {
        return repository.observeContacts();
    }

    /** Each call builds a new paged stream. */
    public LiveData<PagedList<EmergencyContactsT>> getPagedContacts() {
        // Call it once per screen and keep the result; calling it again, say from a repeated
        // callback, attaches yet another stream.
        return repository.observeContactsPaged();
    }

    public LiveData<EmergencyContactsT> getContact(String id) {
        return repository.observeContact(id);
    }

    public void setContacts(List<EmergencyContactsT> contacts) {
        // The whole list goes to the repository in one call; whether it replaces or adds to the
        // stored rows depends on saveContacts.
        repository.saveContacts(contacts);
    }

    public void setContact(EmergencyContactsT contact) {
        repository.saveContact(contact);
    }

    public void deleteContact(String id) {
        repository.deleteContact(id);
    }
}
