/*
 * Stand-in for Firebase's RemoteMessage (not served): the extras of the intent that brought it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
