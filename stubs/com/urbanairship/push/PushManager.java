package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.urbanairship.UAirship;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push SDK's manager, which no registry serves. There is no push service here:
 * the device gets a random APID, and a push handed to deliver() reaches the intent receiver.
 */
public class PushManager {
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";

    private static PushManager shared;

    private String apid = UUID.randomUUID().toString();
    private Class<? extends BroadcastReceiver> intentReceiver;
    private Set<String> tags = new HashSet<String>();

    public static void enablePush() {
        UAirship.shared();
        shared = new PushManager();
    }

    public static PushManager shared() {
        if (shared == null) {
            throw new IllegalStateException("push is not enabled");
        }
        return shared;
    }

    public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
        this.intentReceiver = receiver;
    }

    public String getAPID() {
        return apid;
    }

    public void setTags(Set<String> tags) {
        this.tags = new HashSet<String>(tags);
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * Delivers a push, its fields in the intent's extras, to the intent receiver.
     */
    public void deliver(Intent push) {
        if (intentReceiver != null) {
            push.setAction(ACTION_PUSH_RECEIVED);
            push.setClass(UAirship.shared().getApplicationContext(), intentReceiver);
            UAirship.shared().getApplicationContext().sendBroadcast(push);
        }
    }
}
