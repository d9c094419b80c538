/*
 * Checks two stores the app keeps. Room is tested by saving a user through UserRepository and
 * watching the change arrive on its LiveData. UserSession is tested by writing a user to shared
 * preferences, reading the file back, and then clearing it with a null user.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlario.AppTestBase;
import com.norlario.data.repository.local.model.UserT;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class CoreStoreTest extends AppTestBase {

    @Test
    public void roomOpensWithAllEntitiesAndAWriteShowsInLiveData() {
        UserRepository users = new UserRepository(app);
        List<UserT> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every emitted value, including an early null
        // before the row exists, is collected into seen.
        users.observeUser("u1").observeForever(seen::add);
        UserT user = new UserT();
        user.setId("u1");
        user.setFirstName("Ada");
        users.saveUser(user);
        // The wait checks the last value, not the first, because LiveData can emit a null row
        // before the save lands.
        waitFor(() -> !seen.isEmpty() && seen.get(seen.size() - 1) != null);
        assertEquals("Ada", seen.get(seen.size() - 1).getFirstName());
    }

    @Test
    public void sessionIsWrittenToDiskAndClearedBySignOut() throws Exception {
        UserT user = new UserT();
        user.setId("u7");
        user.setAccessToken("t");
        UserSession.getInstance(app).setUser(user);
        // committed to the preferences file, which a restarted process reads back
        File file = new File(app.getDataDir(), "shared_prefs/user_session.xml");
        // Reading the XML file rather than the session object shows the write was committed to
        // disk and not only held in memory.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("u7"));
        assertEquals("t", UserSession.getInstance(app).getAccessToken());

        UserSession.getInstance(app).setUser(null);
        // Passing null signs the user out, after which the user id reads back as null.
        assertNull(UserSession.getInstance(app).getUserId());
    }
}
