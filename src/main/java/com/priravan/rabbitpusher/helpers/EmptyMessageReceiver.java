/*
 * MessageReceiver that ignores each message, though onMessagePreReceived still records the last
 * one.
 */
package com.priravan.rabbitpusher.helpers;

import com.priravan.rabbitpusher.rabbitmq.MessageReceiver;

public class EmptyMessageReceiver extends MessageReceiver {
    @Override
    public void onMessageReceived(String message, String channel) {
    }
}
