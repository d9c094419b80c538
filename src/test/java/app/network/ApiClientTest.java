/*
 * Checks ApiClient's round trips and how it wraps replies in ResponseStatus. One test signs in,
 * writes a user field with putJson and a contact with postJson, then reads both back with
 * fetchJson. The other pins the envelope rules: a refusal carries the server's message and no
 * body; an upload returns JSON with a url; an empty reply gives status 0 with "Empty Data"; and a
 * non-JSON error page gives status 0 with the page text as its message.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlario.AppTestBase;
import com.norlario.data.pojo.ResponseStatus;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** app.network.ApiClient against the stand-in server, over HTTPS on the app's literal URLs. */
public class ApiClientTest extends AppTestBase {

    @Test
    public void postedRecordComesBackInALaterRead() throws Exception {
        ApiClient client = ApiClient.getInstance(app);
        // The sign-in has to come first so that UserSession holds a user id; both writes below are
        // keyed by it.
        signIn("5550200");
        String userId = session.UserSession.getInstance(app).getUserId();

        ResponseStatus put = client.putJson("https://backend.example/api/v1/users",
                new JSONObject().put("id", userId).put("deviceToken", "tok").toString());
        assertTrue(put.isSucces());
        ResponseStatus saved = client.postJson("https://service.example/api/v1/usersEmergencyContacts",
                new JSONObject().put("userId", userId).put("firstName", "Bo").put("phone", "5550201").toString());
        assertTrue(saved.isSucces());

        ResponseStatus list = client.fetchJson("https://service.example/api/v1/usersEmergencyContacts/all_details/" + userId);
        assertEquals(200, list.getStatus());
        assertTrue(list.getBody().contains("\"firstName\":\"Bo\""));
        // Reading the device token back through USER_ALL_DETAILS shows that the putJson above
        // reached the same record this config URL serves.
        assertTrue(client.fetchJson(ApiConfig.getInstance().USER_ALL_DETAILS + userId).getBody().contains("tok"));
    }

    @Test
    public void envelopeRules() throws Exception {
        ApiClient client = ApiClient.getInstance(app);
        // a refusal: JSON status other than 200, its message, no body
        ResponseStatus refused = client.postJson("https://backend.example/api/v1/otp/verify",
                "{\"otpValue\":\"1\",\"entity\":\"5550300\",\"countryCode\":\"+1\"}");
        assertFalse(refused.isSucces());
        assertEquals("Invalid OTP", refused.getMessage());
        assertNull(refused.getBody());

        // an upload answers the file's URL, where an empty file then reads as an empty reply
        File empty = File.createTempFile("clip", ".mp4");
        ResponseStatus uploaded = client.uploadVideo(ApiClient.UPLOAD_URL, empty.getPath());
        assertTrue(uploaded.isSucces());
        String url = new JSONObject(uploaded.getBody()).getString("url");
        ResponseStatus emptyReply = client.fetchJson(url);
        // The read reaches the server but gets no body, and ApiClient reports that as status 0
        // rather than the HTTP status.
        assertEquals(0, emptyReply.getStatus());
        assertEquals("Empty Data", emptyReply.getMessage());

        // an error page that is not JSON ends as status 0 with the page in the message
        ResponseStatus page = client.fetchJson("https://backend.example/api/v1/no_such_endpoint");
        assertEquals(0, page.getStatus());
        assertTrue(page.getMessage().contains("<html"));
        Files.delete(empty.toPath());
    }
}
