/*
 * Turns plain values into the JSON text an API request sends, one method per request shape, each
 * returning compact text such as {"id":"7"}. Each method chains a new JSONStringer from object()
 * to endObject() and reads its text, so no state passes between calls and they may run in any
 * order. String arguments become JSON strings and a null one becomes JSON null. Booleans and
 * numbers become JSON literals, and a JSONArray is written inline as an array.
 */
package app.network;

import android.content.Context;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONStringer;

import session.UserSession;

/*builds the JSON payloads for the API requests*/

public class PayloadBuilder {

    private Context context;
    private UserSession store;

    public PayloadBuilder(Context context) {
        this.context = context;
        store = UserSession.getInstance(context);
    }

    /**
     * Every builder method writes keys in the order listed and returns compact JSON text, and a
     * build failure is caught and only printed.
     */
    public String buildMediaPayload(String mediaUrl, String panicId, String createdBy) {
        JSONStringer jsonStringer = null;
        try {
            // A null argument is written as JSON null, e.g. a null mediaUrl gives "mediaUrl":null,
            // because JSONStringer.value accepts null.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("createdBy").value(createdBy)
                    .key("mediaUrl").value(mediaUrl)
                    .key("panicId").value(panicId)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After endObject the text is the complete object, e.g.
        // {"createdBy":"u1","mediaUrl":"m","panicId":"p"}.
        return jsonStringer.toString();
    }

    /**
     * isActive is written as a JSON boolean, e.g. "isActive":true, not as a quoted string.
     */
    public String buildGroupPayload(String id, String name, String createdBy, boolean isActive, String modifiedBy, String url) {
        JSONStringer jsonStringer = null;
        try {
            // When AppUtils.isValid rejects url, the imageUrl key is left out entirely rather than
            // sent empty or null.
            if (AppUtils.isValid(url)) {
                jsonStringer = new JSONStringer()
                        .object()
                        .key("createdBy").value(createdBy)
                        .key("id").value(id)
                        .key("isActive").value(isActive)
                        .key("name").value(name)
                        .key("imageUrl").value("" + url)
                        .key("modifiedBy").value(modifiedBy)
                        .endObject();
            } else {
                // Same keys in the same order, minus imageUrl, e.g.
                // {"createdBy":"a","id":"g","isActive":false,"name":"n","modifiedBy":"a"}.
                jsonStringer = new JSONStringer()
                        .object()
                        .key("createdBy").value(createdBy)
                        .key("id").value(id)
                        .key("isActive").value(isActive)
                        .key("name").value(name)
                        .key("modifiedBy").value(modifiedBy)
                        .endObject();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public String buildProfilePayload(String countryCode, String firstName, String lastName, String mob, String email, String imgUrl, String countryName) {
        JSONStringer jsonStringer = null;
        try {
            // The parameter mob goes out under phone, email under emailId and countryName under
            // country.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("countryCode").value(countryCode)
                    .key("firstName").value(firstName)
                    .key("lastName").value(lastName)
                    .key("phone").value(mob)
                    .key("emailId").value(email)
                    .key("imageUrl").value(imgUrl)
                    .key("country").value(countryName)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * All four values are sent as strings under their own names.
     */
    public String buildParentChildPayload(String parentId, String parentName, String childId, String childName) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("parentId").value(parentId)
                    .key("parentName").value(parentName)
                    .key("childId").value(childId)
                    .key("childName").value(childName)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * status is the only number here; the other values are sent as strings.
     */
    public String buildChannelStatusPayload(String channelId, String parentId, String childId, int status) {
        JSONStringer jsonStringer = null;
        try {
            // Keys go out as channelId, status, childId, parentId, not in parameter order; a
            // status of 2 is written as "status":2.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("channelId").value(channelId)
                    .key("status").value(status)
                    .key("childId").value(childId)
                    .key("parentId").value(parentId)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * lat and lng come in as doubles, so they go out as JSON numbers, and NaN or infinity makes
     * value() throw.
     */
    public String buildPanicAlertPayload(String userId, String victName, String victImageUrl, String srNotes, double lat, double lng, String panicType) {
        JSONStringer jsonStringer = null;
        try {
            // A whole coordinate such as 12.0 is written as 12 and 12.5 as 12.5. Prefixing srNotes
            // with "" turns a null into the string "null" rather than JSON null.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("userId").value(userId)
                    .key("lat").value(lat)
                    .key("lng").value(lng)
                    .key("victName").value(victName)
                    .key("victImageUrl").value(victImageUrl)
                    .key("comments").value("" + srNotes)
                    .key("panicType").value(panicType)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public String buildPanicUpdatePayload(String userId, String victName, String victImageUrl, String srNotes, String lat, String lng, String panicType) {
        JSONStringer jsonStringer = null;
        try {
            // Same keys as buildPanicAlertPayload, but lat and lng arrive as strings and are sent
            // quoted, e.g. "lat":"12.5".
            jsonStringer = new JSONStringer()
                    .object()
                    .key("userId").value(userId)
                    .key("lat").value(lat)
                    .key("lng").value(lng)
                    .key("victName").value(victName)
                    .key("victImageUrl").value(victImageUrl)
                    .key("comments").value("" + srNotes)
                    .key("panicType").value(panicType)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * countryCode is a key of its own and is not joined to mobileNo.
     */
    public String buildOtpRequestPayload(String mobileNo, String countryCode) {
        JSONStringer jsonStringer = null;
        try {
            // The number goes out under entity, and osType is always the literal "and".
            jsonStringer = new JSONStringer()
                    .object()
                    .key("entity").value(mobileNo)
                    .key("osType").value("and")
                    .key("countryCode").value(countryCode)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public String buildOtpVerifyPayload(String countryCode, String mobileNo, String otp) {
        JSONStringer jsonStringer = null;
        try {
            // entity carries the number as in buildOtpRequestPayload, and otp goes out under
            // otpValue.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("otpValue").value(otp)
                    .key("entity").value(mobileNo)
                    .key("countryCode").value(countryCode)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public String buildLocationPayload(String panicId, String lat, String lng) {
        JSONStringer jsonStringer = null;
        try {
            // lat and lng are quoted strings here, unlike buildUserLocationPayload, which sends
            // numbers.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("panicId").value(panicId)
                    .key("lat").value(lat)
                    .key("lng").value(lng)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * A null ids array is written as JSON null and an empty one as [].
     */
    public String buildGroupInvitePayload(String groupId, String createdBy, JSONArray ids, String groupName, String senderName) {
        JSONStringer jsonStringer = null;
        try {
            // ids is written inline under phone, e.g. ["a","b"], and senderName goes out as
            // fromName.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("groupId").value(groupId)
                    .key("groupName").value(groupName)
                    .key("fromName").value(senderName)
                    .key("phone").value(ids)
                    .key("createdBy").value(createdBy)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public String buildGroupStatusPayload(String id, String status, String groupId, String groupName, String name) {
        JSONStringer jsonStringer = null;
        try {
            // status is sent as a JSON string here, unlike the int status of
            // buildChannelStatusPayload.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("id").value(id)
                    .key("groupName").value(groupName)
                    .key("groupId").value(groupId)
                    .key("name").value(name)
                    .key("status").value(status)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * isTrackingAllowed is sent as a JSON boolean.
     */
    public String buildTrackingPayload(String id, boolean isTrackingAllowed) {
        JSONStringer jsonStringer = null;
        try {
            // For example, id 7 with tracking allowed gives {"id":"7","isTrackingAllowed":true}.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("id").value(id)
                    .key("isTrackingAllowed").value(isTrackingAllowed)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * Both values are sent as strings under their own names.
     */
    public String buildGroupUserPayload(String groupId, String userId) {
        JSONStringer jsonStringer = null;
        try {
            // For example, groupId g1 and userId u1 give {"groupId":"g1","userId":"u1"}.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("groupId").value(groupId)
                    .key("userId").value(userId)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * All four values are sent as strings under their own names.
     */
    public String buildPanicEditPayload(String id, String modifiedBy, String victName, String victImageUrl) {
        JSONStringer jsonStringer = null;
        try {
            // A null victImageUrl is sent as JSON null, so the key is still present.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("id").value(id)
                    .key("modifiedBy").value(modifiedBy)
                    .key("victName").value(victName)
                    .key("victImageUrl").value(victImageUrl)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * lat and lng are JSON numbers, so NaN or infinite values make JSONStringer throw.
     */
    public String buildUserLocationPayload(String userId, double lat, double lng) {
        JSONStringer jsonStringer = null;
        try {
            // Unlike buildLocationPayload, no panic id is sent and the coordinates are numbers.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("userId").value(userId)
                    .key("lat").value(lat)
                    .key("lng").value(lng)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * isActive is always true and paymentTo is always "paypal". amount is a JSON number, e.g.
     * "amount":9.99.
     */
    public String buildPaymentPayload(String userId, String paymentToId, double amount, String paymentToIdType) {
        JSONStringer jsonStringer = null;
        try {
            // amount is checked like a coordinate, so NaN or infinity throws; a whole amount such
            // as 10.0 is written as 10.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("isActive").value(true)
                    .key("amount").value(amount)
                    .key("paymentTo").value("paypal")
                    .key("paymentToId").value(paymentToId)
                    .key("paymentToIdType").value(paymentToIdType)
                    .key("userId").value(userId)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * Same keys as buildPaymentPayload. It adds points, written as a JSON integer, e.g. 150 gives
     * "points":150.
     */
    public String buildPaymentWithPointsPayload(String userId, String paymentToId, double amount, String paymentToIdType, long points) {
        JSONStringer jsonStringer = null;
        try {
            // points goes through value(long), so it is written exactly even beyond the range a
            // double holds precisely, and it comes last, after userId.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("isActive").value(true)
                    .key("amount").value(amount)
                    .key("paymentTo").value("paypal")
                    .key("paymentToId").value(paymentToId)
                    .key("paymentToIdType").value(paymentToIdType)
                    .key("userId").value(userId)
                    .key("points").value(points)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, user u1, target t1 of type T, amount 5.5 and points 150 give
        // {"isActive":true,"amount":5.5,"paymentTo":"paypal","paymentToId":"t1","paymentToIdType":"T","userId":"u1","points":150}.
        return jsonStringer.toString();
    }
}
