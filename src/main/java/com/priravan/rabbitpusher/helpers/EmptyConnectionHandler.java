/*
 * ConnectionHandler whose onConnectionLost does nothing, for callers that need no reaction.
 */
package com.priravan.rabbitpusher.helpers;

import com.priravan.rabbitpusher.rabbitmq.ConnectionHandler;

public class EmptyConnectionHandler implements ConnectionHandler {

    @Override
    public void onConnectionLost() {
    }
}
