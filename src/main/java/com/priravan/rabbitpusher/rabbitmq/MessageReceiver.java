/*
 * Base for message callbacks: onMessagePreReceived stores the message, then passes it and its
 * channel to the subclass's onMessageReceived.
 */
package com.priravan.rabbitpusher.rabbitmq;

public abstract class MessageReceiver {
    /**
     * Stays null until the first onMessagePreReceived call.
     */
    private String lastMessage;

    public void onMessagePreReceived(String message,String channel ) {
	    lastMessage = message;
	    onMessageReceived(message,channel);
    }

    public abstract void onMessageReceived(String message, String channel);

    public String getLastMessage() {
        return lastMessage;
    }
}
