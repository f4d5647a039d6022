/*
 * Contract for a string message stream bound to a settable channel name, with connect, read and
 * write that may each throw.
 */
package com.priravan.rabbitpusher.io;

public interface MessageStream {

    public String read() throws Exception;
    public void write(String message) throws Exception;

    void connect() throws Exception;

    public String getChannel();
    void setChannel(String channelName);
}
