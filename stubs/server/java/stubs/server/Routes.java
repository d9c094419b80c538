// Stand-in for the app's backend, which can't be had here: the endpoints. Every read answers
// from what was stored by earlier calls (see StubServer for the store and the reply envelope).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stubs.server.StubServer.*;

class Routes {

    private static final String API = "/api/v1/";
    private static final String UPLOADS = "https://backend.example/uploads/";
    private static final String CHECKOUT_PAGE = "/subscription/stripe/checkout/";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Points a parent earns when a user it referred joins. */
    private static final long REFERRAL_POINTS = 100;
    /** Subscription amount, and the commission (percent) the referrer gets at level 1 and 2. */
    private static final double PLAN_AMOUNT = 15.0;
    private static final double[] COMMISSION = {20.0, 10.0};
    /** Places the server makes around a position: type, name, open now. */
    private static final String[][] PLACE_KINDS = {
            {"police", "Police Station", "true"}, {"hospital", "General Hospital", "true"},
            {"fire_station", "Fire Station", "true"}, {"pharmacy", "Pharmacy", "false"}};

    static Reply route(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith(API)) {
            Reply reply = api(r, path.substring(API.length()));
            if (reply != null) {
                return reply;
            }
        } else if (path.equals("/sms/outbox")) {
            List<String> texts = smsOutbox.get(digits(r.q("phone")));
            return texts == null ? refuse("No SMS sent to this phone") : ok("SMS", texts.get(texts.size() - 1));
        } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
            return new Reply(200, uploadTypes.get(path.substring(9)), uploads.get(path.substring(9)));
        } else if (path.startsWith(CHECKOUT_PAGE) && byId("checkouts", path.substring(CHECKOUT_PAGE.length())) != null) {
            return html(200, "Checkout", "Payments can't be taken here: this is a stand-in server. "
                    + "Nothing is charged and no subscription is activated.");
        } else if (path.equals("/maps/api/place/details/json")) {
            // The key query parameter is never read, so this answers with or without an API key,
            // whereas the Places API answers a request without a valid key with the status
            // REQUEST_DENIED.
            return placeDetails(r.q("place_id"));
        } else if (path.startsWith("/v0/b/") || path.startsWith("/icons/")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
            return new Reply(200, "image/png", png.toByteArray());
        }
        return html(404, "Not Found", "No such page: " + path);
    }

    private static Reply api(Req r, String p) {
        switch (p) {
            case "otp/request": return otpRequest(r.json());
            case "otp/verify": return otpVerify(r.json());
            case "users": return saveUser(r.json(), r.method.equals("POST"));
            case "panic_alerts": return createPanic(r.json());
            case "panic_alerts/disable": return disablePanic(r.json());
            case "panic_alerts/all": return ok("Panic alerts", where("panics", "userId", r.q("userId")));
            case "panic_medias": return addPanicMedia(r.json(), r.q("mediaType"));
            case "panic_medias/all": return ok("Panic media", where("panicMedias", "panicId", r.q("panicId")));
            case "panic_locations": return ok("Location saved", insert("panicLocations", r.json()));
            case "panic_nearbyplaces": return nearbyPlaces(r.json());
            case "user_locations": return addUserLocation(r.json());
            case "s3/uploadFile": return upload(r);
            case "s3/deleteFile": return deleteFile(r.rawQuery);
            case "usersEmergencyContacts": return saveContact(r.json());
            case "groups": return saveGroup(r.json());
            case "groups/all": return ok("Groups", groupsOf(r.q("userId")));
            case "group_members/all": return ok("Group members", members(r.q("groupId")));
            case "group_members/delete": return deleteMember(r.json());
            case "group_members/modify_location_tracking": return setTracking(r.json());
            case "group_invites": return sendInvites(r.json());
            case "group_invites/by_user": return invitesOf(r.q("userId"));
            case "group_invites/accept_reject": return answerInvite(r.json());
            case "channels/create": return saveChannel(r.json());
            case "channels/followers/status": return follow(r.json());
            case "channels/post/create": return createPost(r.json());
            case "referrals/parentId_childId": return addReferral(r.json());
            case "referrals/byParent": return referralsOf(r.q("parentId"));
            case "referraldeposits/bydepositedId": return ok("Deposits", where("deposits", "toId", r.q("toId")));
            case "referraldeposits/level2": return levelTwoDeposits(r.q("level0"), r.q("level1"));
            case "referralearnedpoints/bydepositedId": return ok("Earned points", where("earnedPoints", "toId", r.q("toId")));
            case "withdraws": return withdraw(r.json());
            case "withdraws/all": return ok("Withdrawals", where("withdraws", "userId", r.q("userId")));
            case "bugreport": return ok("Bug report received", insert("bugReports", r.json()));
            case "subscription/stripe/checkout": return checkout(r.q("userId"), r.q("priceId"));
            case "signals/all": return r.method.equals("POST") ? ok("Signal saved", insert("signals", r.json())) : signals();
            default: break;
        }
        String[] s = p.split("/");
        String last = s[s.length - 1];
        if (p.startsWith("users/user/all_details/") && s.length == 4) {
            JsonObject user = byId("users", last);
            return user == null ? refuse("User not found") : ok("User details", user);
        } else if (s.length != 3) {
            return null;
        } else if (p.startsWith("user_locations/user/")) {
            List<JsonObject> list = where("userLocations", "userId", last);
            return list.isEmpty() ? refuse("No location for this user") : ok("User location", list.get(list.size() - 1));
        } else if (p.startsWith("usersEmergencyContacts/all_details/")) {
            return ok("Emergency contacts", where("contacts", "userId", last));
        } else if (p.startsWith("usersEmergencyContacts/remove/")) {
            return remove("contacts", last) ? ok("Contact removed", null) : refuse("Contact not found");
        } else if (p.startsWith("groups/delete/")) {
            return deleteGroup(last);
        } else if (p.startsWith("channels/postsHistory/") && r.method.equals("DELETE")) {
            return remove("posts", last) ? ok("Post deleted", null) : refuse("Post not found");
        } else if (p.startsWith("channels/postsHistory/")) {
            return ok("Posts", where("posts", "channelId", last));
        } else if (p.startsWith("channels/")) {
            JsonObject channel = byId("channels", s[1]);
            return channel == null ? refuse("Channel not found") : ok("Channel details", List.of(channelFor(channel, last)));
        } else if (p.startsWith("wallet/user/")) {
            return byId("users", last) == null ? refuse("User not found") : ok("Wallet", obj("balance", balance(last)));
        } else if (p.startsWith("rewardwallet/user/")) {
            return byId("users", last) == null ? refuse("User not found") : ok("Reward wallet", obj("points", points(last)));
        }
        return null;
    }

    // ---- sign-in and users

    private static Reply otpRequest(JsonObject in) {
        if (digits(str(in, "entity")).isEmpty()) {
            return refuse("Enter a valid mobile number");
        }
        String phone = digits(str(in, "countryCode")) + digits(str(in, "entity"));
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        otpCodes.put(phone, code);
        smsOutbox.computeIfAbsent(phone, k -> new ArrayList<>()).add("<#> Your verification code is " + code);
        return ok("OTP sent", null);
    }

    /** The right code answers the user of that phone (created on first sign-in) with a new access token. */
    private static Reply otpVerify(JsonObject in) {
        String phone = digits(str(in, "countryCode")) + digits(str(in, "entity"));
        String code = otpCodes.get(phone);
        if (code == null || !code.equals(str(in, "otpValue"))) {
            return refuse("Invalid OTP");
        }
        otpCodes.remove(phone);
        JsonObject user = null;
        for (JsonObject u : table("users")) {
            user = phone.equals(digits(str(u, "countryCode")) + digits(str(u, "phone"))) ? u : user;
        }
        if (user == null) {
            // a new user has no name yet: empty, which the sign-up form then shows as empty fields
            user = insert("users", obj("phone", str(in, "entity"), "countryCode", str(in, "countryCode"),
                    "firstName", "", "lastName", "", "isSubscriptionActive", false));
        }
        user.addProperty("accessToken", UUID.randomUUID().toString());
        return ok("OTP verified", user);
    }

    /** POST creates or updates (fields merged); PUT only updates. Subscription fields stay the server's. */
    private static Reply saveUser(JsonObject in, boolean mayCreate) {
        JsonObject user = byId("users", str(in, "id"));
        if (user == null && !mayCreate) {
            return refuse("User not found");
        }
        if (user == null) {
            user = insert("users", obj("id", str(in, "id"), "isSubscriptionActive", false));
        }
        merge(user, in, "(?!(id|accessToken|isSubscriptionActive|subscriptionEndDateTime|createdDateTime)$).*");
        user.addProperty("modifiedDateTime", now());
        return ok("Profile updated", user);
    }

    static void setSubscribed(String userId, boolean active) {
        JsonObject user = byId("users", userId);
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + userId);
        }
        boolean was = isTrue(user, "isSubscriptionActive");
        user.addProperty("isSubscriptionActive", active);
        user.addProperty("subscriptionEndDateTime", active ? daysFromNow(30) : now());
        if (!active || was) {
            return;
        }
        user.addProperty("subscriptionDateTime", now());
        // Commission to the referrer (level 1) and to the referrer's referrer (level 2).
        JsonObject from = user;
        for (int level = 1; level <= 2; level++) {
            JsonObject link = first("referrals", "childId", str(from, "id"));
            JsonObject to = link == null ? null : byId("users", str(link, "parentId"));
            if (to == null) {
                return;
            }
            double percent = COMMISSION[level - 1];
            insert("deposits", obj("fromId", userId, "fromName", name(user), "toId", str(to, "id"),
                    "toName", name(to), "amount", PLAN_AMOUNT, "commisionPercentage", percent,
                    "depositedAmount", PLAN_AMOUNT * percent / 100, "level", "" + level, "isActive", true));
            from = to;
        }
    }

    /** Billing: the checkout link leads to a page that takes no payment and marks no one paid. */
    private static Reply checkout(String userId, String priceId) {
        if (byId("users", userId) == null || isEmpty(priceId)) {
            return refuse("Unknown user or price");
        }
        String ref = "cs_" + UUID.randomUUID().toString().replace("-", "");
        insert("checkouts", obj("id", ref, "userId", userId, "priceId", priceId));
        return ok("Checkout created", obj("link", "https://backend.example" + CHECKOUT_PAGE + ref,
                "userId", userId, "subRefId", ref));
    }

    // ---- panics, places and locations

    private static Reply createPanic(JsonObject in) {
        Double lat = num(in, "lat"), lng = num(in, "lng");
        if (byId("users", str(in, "userId")) == null || lat == null || lng == null) {
            return refuse("A known userId, lat and lng are required");
        }
        merge(in, obj("location", String.format("%.5f, %.5f", lat, lng), "respondedCount", 0, "isActive", true,
                "modifiedDateTime", now()), ".*");
        return ok("Panic alert created", insert("panics", in));
    }

    private static Reply disablePanic(JsonObject in) {
        JsonObject panic = byId("panics", str(in, "id"));
        if (panic == null) {
            return refuse("Panic alert not found");
        }
        merge(panic, obj("isActive", false, "disableDateTime", now(), "modifiedDateTime", now(),
                "modifiedBy", str(in, "modifiedBy")), ".*");
        return ok("Panic alert disabled", panic);
    }

    private static Reply addPanicMedia(JsonObject in, String mediaType) {
        if (byId("panics", str(in, "panicId")) == null || isEmpty(str(in, "mediaUrl"))) {
            return refuse("A known panicId and a mediaUrl are required");
        }
        in.addProperty("mediaType", mediaType != null ? mediaType : str(in, "mediaType"));
        return ok("Media saved", insert("panicMedias", in));
    }

    private static Reply addUserLocation(JsonObject in) {
        if (byId("users", str(in, "userId")) == null || num(in, "lat") == null || num(in, "lng") == null) {
            return refuse("A known userId, lat and lng are required");
        }
        in.addProperty("createdDateTime", now());
        return ok("Location saved", insert("userLocations", in));
    }

    /** Places around the alert's position (or the posted one); the server makes them once per position. */
    private static Reply nearbyPlaces(JsonObject in) {
        JsonObject at = byId("panics", str(in, "panicId")) != null ? byId("panics", str(in, "panicId")) : in;
        Double lat = num(at, "lat"), lng = num(at, "lng");
        if (lat == null || lng == null) {
            return refuse("Unknown panic and no position given");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < PLACE_KINDS.length; i++) {
            double plat = lat + 0.003 * (i + 1) * (i % 2 == 0 ? 1 : -1), plng = lng + 0.002 * (i + 1);
            String id = String.format("%s_%.4f_%.4f", PLACE_KINDS[i][0], plat, plng);
            JsonObject place = byId("places", id);
            if (place == null) {
                place = insert("places", obj("id", id, "place_id", id, "name", PLACE_KINDS[i][1],
                        "icon", "https://backend.example/icons/" + PLACE_KINDS[i][0] + ".png",
                        "vicinity", String.format("%.4f, %.4f", plat, plng), "business_status", "OPERATIONAL",
                        "lat", plat, "lng", plng, "opening_hours", Boolean.valueOf(PLACE_KINDS[i][2]),
                        "phone", String.format("555-%04d", Math.abs(id.hashCode()) % 10000)));
            }
            list.add(place);
        }
        return ok("Nearby places", obj("nearbyPlaces", list));
    }

    /** Google Places details format (no envelope), for places the server made. */
    private static Reply placeDetails(String placeId) {
        JsonObject place = byId("places", placeId);
        if (place == null) {
            // A place id that the store does not hold gets NOT_FOUND in this stub, even a real
            // one, for which the Places API would return that place's details.
            return json(obj("status", "NOT_FOUND"));
        }
        JsonObject result = obj("name", str(place, "name"),
                "formatted_phone_number", "(555) " + str(place, "phone").substring(4),
                "international_phone_number", "+1 " + str(place, "phone"),
                "opening_hours", obj("open_now", isTrue(place, "opening_hours")),
                "website", "https://backend.example/places/" + placeId);
        return json(obj("html_attributions", new JsonArray(), "result", result, "status", "OK"));
    }

    // ---- files

    private static Reply upload(Req r) {
        Object[] part = r.filePart();
        if (part == null) {
            return refuse("A multipart part named file is required");
        }
        String name = UUID.randomUUID() + "_" + ((String) part[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        String type = URLConnection.guessContentTypeFromName(name);
        uploads.put(name, (byte[]) part[1]);
        uploadTypes.put(name, type != null ? type : "application/octet-stream");
        return ok("File uploaded", obj("url", UPLOADS + name));
    }

    /** The url comes unencoded, so it is the rest of the query. A file already gone is still a success, as with S3. */
    private static Reply deleteFile(String rawQuery) {
        int at = rawQuery.indexOf("url=");
        String url = at < 0 ? "" : rawQuery.substring(at + 4);
        if (url.startsWith(UPLOADS)) {
            uploads.remove(url.substring(UPLOADS.length()));
            uploadTypes.remove(url.substring(UPLOADS.length()));
        }
        return ok("File deleted", null);
    }

    // ---- emergency contacts

    private static Reply saveContact(JsonObject in) {
        if (byId("users", str(in, "userId")) == null || isEmpty(str(in, "phone"))) {
            return refuse("A known userId and a phone are required");
        }
        JsonObject contact = byId("contacts", str(in, "id"));
        if (contact == null) {
            return ok("Contact added", insert("contacts", in));
        }
        merge(contact, in, ".*");
        return ok("Contact updated", contact);
    }

    // ---- groups, members, invites

    private static Reply saveGroup(JsonObject in) {
        if (isEmpty(str(in, "name")) || byId("users", str(in, "createdBy")) == null) {
            return refuse("A group name and a known createdBy are required");
        }
        JsonObject group = byId("groups", str(in, "id"));
        if (group == null && !isEmpty(str(in, "id"))) {
            return refuse("Group not found");
        }
        if (group == null) {
            in.remove("id");
            in.addProperty("isActive", true);
            in.addProperty("modifiedDateTime", now());
            group = insert("groups", in);
            addMember(str(group, "id"), str(group, "createdBy"), true);
            return ok("Group created", group);
        }
        merge(group, in, "name|imageUrl|modifiedBy|isActive");
        group.addProperty("modifiedDateTime", now());
        return ok("Group updated", group);
    }

    private static Reply deleteGroup(String groupId) {
        if (!remove("groups", groupId)) {
            return refuse("Group not found");
        }
        table("members").removeAll(where("members", "groupId", groupId));
        table("invites").removeAll(where("invites", "groupId", groupId));
        return ok("Group deleted", null);
    }

    private static List<JsonObject> groupsOf(String userId) {
        return where("members", "userId", userId).stream().map(m -> byId("groups", str(m, "groupId"))).collect(Collectors.toList());
    }

    private static JsonObject member(String groupId, String userId) {
        for (JsonObject m : where("members", "groupId", groupId)) {
            if (str(m, "userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static void addMember(String groupId, String userId, boolean admin) {
        if (member(groupId, userId) == null) {
            insert("members", obj("groupId", groupId, "userId", userId, "isAdmin", admin, "isTrackingAllowed", false));
        }
    }

    /** Members with the user's name and picture and the user's last known location. */
    private static JsonArray members(String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject m : where("members", "groupId", groupId)) {
            JsonObject item = m.deepCopy(), user = byId("users", str(m, "userId"));
            merge(item, obj("name", name(user), "imageUrl", str(user, "imageUrl")), ".*");
            List<JsonObject> locs = where("userLocations", "userId", str(m, "userId"));
            if (!locs.isEmpty()) {
                JsonObject loc = locs.get(locs.size() - 1);
                merge(item, obj("lat", num(loc, "lat"), "lng", num(loc, "lng"), "locDateTime", str(loc, "createdDateTime")), ".*");
            }
            out.add(item);
        }
        return out;
    }

    private static Reply deleteMember(JsonObject in) {
        JsonObject m = member(str(in, "groupId"), str(in, "userId"));
        return m != null && table("members").remove(m) ? ok("Member removed from the group", null) : refuse("Member not found");
    }

    private static Reply setTracking(JsonObject in) {
        JsonObject m = byId("members", str(in, "id"));
        if (m == null || !in.has("isTrackingAllowed")) {
            return refuse("Member not found");
        }
        m.addProperty("isTrackingAllowed", isTrue(in, "isTrackingAllowed"));
        return ok("Location tracking updated", m);
    }

    private static Reply sendInvites(JsonObject in) {
        JsonObject group = byId("groups", str(in, "groupId"));
        if (group == null || !in.has("phone") || !in.get("phone").isJsonArray()) {
            return refuse("A known groupId and a phone list are required");
        }
        for (JsonElement phone : in.getAsJsonArray("phone")) {
            insert("invites", obj("groupId", str(group, "id"), "groupName", str(group, "name"),
                    "fromName", str(in, "fromName"), "createdBy", str(in, "createdBy"),
                    "phone", phone.getAsString(), "status", "pending"));
        }
        return ok(in.getAsJsonArray("phone").size() + " invitation(s) sent", null);
    }

    private static Reply invitesOf(String userId) {
        JsonObject user = byId("users", userId);
        if (user == null) {
            return refuse("User not found");
        }
        return ok("Invitations", table("invites").stream().filter(i -> phoneOf(user, str(i, "phone"))).collect(Collectors.toList()));
    }

    private static Reply answerInvite(JsonObject in) {
        JsonObject invite = byId("invites", str(in, "id"));
        if (invite == null) {
            return refuse("Invitation not found");
        }
        if ("reject".equals(str(in, "status"))) {
            table("invites").remove(invite);
            return ok("Invitation rejected", null);
        }
        if (!"accept".equals(str(in, "status")) || byId("groups", str(invite, "groupId")) == null) {
            return refuse("Unknown action or group");
        }
        for (JsonObject user : table("users")) {
            if (phoneOf(user, str(invite, "phone"))) {
                table("invites").remove(invite);
                addMember(str(invite, "groupId"), str(user, "id"), false);
                return ok("You joined " + str(invite, "groupName"), null);
            }
        }
        return refuse("No user has this phone");
    }

    /** Whether a phone as kept in a contact (with or without country code) is the user's. */
    private static boolean phoneOf(JsonObject user, String phone) {
        String p = digits(phone).replaceFirst("^0+", "");
        String local = digits(str(user, "phone")).replaceFirst("^0+", "");
        return !p.isEmpty() && (p.equals(local) || p.equals(digits(str(user, "countryCode")) + local));
    }

    // ---- trade signals (an operator posts them; the app only reads)

    /** Newest first by the signal's time (server time in seconds); one without a time comes last. */
    private static Reply signals() {
        return ok("Signals", table("signals").stream().sorted(Comparator.comparing((JsonObject o) -> num(o, "dateTime"),
                Comparator.nullsFirst(Comparator.<Double>naturalOrder())).reversed()).collect(Collectors.toList()));
    }

    // ---- channels, followers, posts

    private static Reply saveChannel(JsonObject in) {
        String userId = str(in, "userId");
        if (isEmpty(str(in, "channelName")) || byId("users", userId) == null) {
            return refuse("A channel name and a known userId are required");
        }
        JsonObject channel = byId("channels", str(in, "id"));
        if (channel == null) {
            in.remove("id");
            return ok("Channel created", channelFor(insert("channels", in), userId));
        }
        if (!str(channel, "userId").equals(userId)) {
            return refuse("Only the owner can edit this channel");
        }
        merge(channel, in, "channelName|des|imgUrl|status");
        return ok("Channel updated", channelFor(channel, userId));
    }

    /** The channel as one user sees it: followed "Y"/"N" and the follower count. */
    private static JsonObject channelFor(JsonObject channel, String userId) {
        List<JsonObject> followers = where("followers", "channelId", str(channel, "id"));
        boolean followed = followers.stream().anyMatch(f -> str(f, "childId").equals(userId));
        return merge(channel.deepCopy(), obj("followed", followed ? "Y" : "N", "followersCnt", followers.size()), ".*");
    }

    /** status 1 follows, 0 unfollows; childId is the follower. */
    private static Reply follow(JsonObject in) {
        JsonObject channel = byId("channels", str(in, "channelId"));
        String userId = str(in, "childId");
        if (channel == null || byId("users", userId) == null) {
            return refuse("Unknown channel or user");
        }
        table("followers").removeIf(f -> str(f, "channelId").equals(str(channel, "id")) && str(f, "childId").equals(userId));
        boolean on = num(in, "status") != null && num(in, "status") == 1;
        if (on) {
            insert("followers", obj("channelId", str(channel, "id"), "childId", userId, "parentId", str(channel, "userId")));
        }
        return ok(on ? "Channel followed" : "Channel unfollowed", channelFor(channel, userId));
    }

    private static Reply createPost(JsonObject in) {
        if (byId("channels", str(in, "channelId")) == null || isEmpty(str(in, "userId"))) {
            return refuse("A known channelId and a userId are required");
        }
        in.remove("id");
        return ok("Post created", List.of(insert("posts", in)));
    }

    // ---- referrals, deposits, points, wallet, withdrawals

    private static Reply addReferral(JsonObject in) {
        JsonObject parent = byId("users", str(in, "parentId")), child = byId("users", str(in, "childId"));
        if (parent == null || child == null || parent == child) {
            return refuse("Unknown parent or child");
        }
        if (first("referrals", "childId", str(child, "id")) != null) {
            return refuse("This user was already referred");
        }
        in.addProperty("isActive", true);
        insert("referrals", in);
        insert("earnedPoints", obj("fromId", str(child, "id"), "fromName", str(in, "childName"),
                "toId", str(parent, "id"), "toName", str(in, "parentName"), "points", REFERRAL_POINTS));
        return ok("Referral saved", in);
    }

    /** The parent's referrals, with each child's subscription state and the commission it brought. */
    private static Reply referralsOf(String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject link : where("referrals", "parentId", parentId)) {
            JsonObject item = link.deepCopy(), child = byId("users", str(link, "childId"));
            boolean active = isTrue(child, "isSubscriptionActive");
            double amount = where("deposits", "toId", parentId).stream().filter(d -> str(d, "fromId").equals(str(link, "childId")))
                    .mapToDouble(d -> num(d, "depositedAmount")).sum();
            merge(item, obj("isSubscriptionActive", active, "childStatus", active ? "subscribed" : "registered",
                    "subscriptionDateTime", str(child, "subscriptionDateTime"), "amount", amount), ".*");
            out.add(item);
        }
        return ok("Referrals", out);
    }

    /** Level-2 deposits to level0 that came from users referred by level1. */
    private static Reply levelTwoDeposits(String level0, String level1) {
        return ok("Deposits", where("deposits", "toId", level0).stream().filter(d -> "2".equals(str(d, "level"))
                && level1 != null && level1.equals(str(first("referrals", "childId", str(d, "fromId")), "parentId")))
                .collect(Collectors.toList()));
    }

    /** Commission deposited to the user minus what the user withdrew. */
    private static double balance(String userId) {
        double in = where("deposits", "toId", userId).stream().mapToDouble(d -> num(d, "depositedAmount")).sum();
        double out = where("withdraws", "userId", userId).stream().mapToDouble(w -> num(w, "amount")).sum();
        return Math.round((in - out) * 100) / 100.0;
    }

    /** Points earned by the user minus the points the user redeemed. */
    private static long points(String userId) {
        return where("earnedPoints", "toId", userId).stream().mapToLong(e -> e.get("points").getAsLong()).sum()
                - where("withdraws", "userId", userId).stream().mapToLong(w -> num(w, "points") == null ? 0 : num(w, "points").longValue()).sum();
    }

    /** A body with points above 0 redeems reward points (its amount is left to the payer); any other withdraws money. */
    private static Reply withdraw(JsonObject in) {
        String userId = str(in, "userId");
        Double amount = num(in, "amount");
        Double redeem = num(in, "points");
        if (redeem != null && redeem > 0 && byId("users", userId) != null) {
            if (redeem > points(userId)) {
                return refuse("The points are more than you have (" + points(userId) + ")");
            }
            merge(in, obj("amount", "0", "createdBy", userId, "status", "pending", "isActive", true), ".*");
            return ok("Redeem request submitted", insert("withdraws", in));
        }
        if (byId("users", userId) == null || amount == null || amount <= 0) {
            return refuse("A known userId and an amount above 0 are required");
        }
        if (amount > balance(userId)) {
            return refuse("The amount is more than your wallet balance (" + balance(userId) + ")");
        }
        merge(in, obj("amount", "" + amount, "createdBy", userId, "status", "pending", "isActive", true), ".*");
        return ok("Withdrawal request submitted", insert("withdraws", in));
    }

    // ---- small helpers

    /** Copies the posted fields whose names match keys (a regex), leaving out nulls. */
    private static JsonObject merge(JsonObject into, JsonObject in, String keys) {
        in.keySet().stream().filter(k -> k.matches(keys) && !in.get(k).isJsonNull()).forEach(k -> into.add(k, in.get(k)));
        return into;
    }

    private static boolean remove(String table, String id) {
        return table(table).remove(byId(table, id));
    }

    private static boolean isTrue(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static String name(JsonObject user) {
        String n = ((str(user, "firstName") == null ? "" : str(user, "firstName")) + " "
                + (str(user, "lastName") == null ? "" : str(user, "lastName"))).trim();
        return n.isEmpty() ? "" + str(user, "phone") : n;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
