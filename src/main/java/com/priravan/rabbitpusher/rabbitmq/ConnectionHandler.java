/*
 * Callback that its owner invokes when the connection is lost.
 */
package com.priravan.rabbitpusher.rabbitmq;

public interface ConnectionHandler {

    void onConnectionLost();
}
