/*
 * Stand-in for Firebase's FirebaseInstanceId (not served): the token is made on the device once,
 * kept in the app's preferences, and given back on every later call.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getToken() {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
