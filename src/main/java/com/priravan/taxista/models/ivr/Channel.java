package com.priravan.taxista.models.ivr;

/**
 * Channel for communication
 */
public interface Channel {

    /**
     * Connects the channel
     *
     * @throws Exception
     */
    public void connect() throws Exception;

    /**
     * Reads a string from the channel
     *
     * @return the string read
     * @throws Exception
     */
    public String read() throws Exception;

    /**
     * Writes an string to the stream
     *
     * @param string
     * @throws Exception
     */
    public void write(String string) throws Exception;

    /**
     * @return true if the channel is connected
     */
    public boolean isConnected() throws Exception;

    /**
     * Disconnect the channel
     *
     * @throws Exception
     */
    public void close() throws Exception;
}
