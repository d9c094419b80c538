package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's token source, which needs Google's servers and a
 * Firebase project that can't be had here. It replaces the library's class of the same name (the
 * rest of firebase-messaging, FirebaseMessagingService and RemoteMessage, is the real library) and
 * hands out one registration token per process.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    /**
     * Random per process, unlike the library's server-issued token, which survives restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
