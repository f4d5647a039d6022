/*
 * Implements Channel over a blocking socket to a fixed host and port, moving strings through two
 * direct buffers of BUFFER_SIZE bytes. connect must run before read, write or isConnected, since
 * they use the socket it creates. close can run at any time.
 */
package com.priravan.taxista.models.ivr;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * This class is responsible for the communication
 */
public class DefaultChannel implements Channel {

    /**
     * READ WRITE BUFFER SIZE
     */
    public static final int BUFFER_SIZE = 16384;

    private SocketChannel socketChannel;
    private ByteBuffer readBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
    private ByteBuffer outBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

    @Override
    public void connect() throws Exception {
        // SocketChannel.open with an address connects before returning, blocking until it succeeds
        // or throws.
        socketChannel = SocketChannel.open(new InetSocketAddress("dispatch-server.example", 6789));
    }

    @Override
    public String read() throws IOException {
        // Each call makes one socket read, so it returns at most BUFFER_SIZE bytes.
        readBuffer.clear();
        // At the end of the stream the server is gone: closing disconnects the channel.
        if (socketChannel.read(readBuffer) < 0) {
            socketChannel.close();
        }
        // flip limits the buffer to the bytes just read; at end of stream that is none, so an
        // empty string is returned.
        readBuffer.flip();

        byte[] readBytes = new byte[readBuffer.remaining()];
        readBuffer.get(readBytes, 0, readBytes.length);
        // Decodes with the platform default charset, the same one getBytes uses in write.
        String readString = new String(readBytes);
        Log.d("CHANNEL READ", readString);
        return readString;
    }

    @Override
    public synchronized void write(String string) throws IOException {
        Log.d("CHANNEL WRITE", string);
        // A string longer than BUFFER_SIZE bytes makes put throw BufferOverflowException.
        outBuffer.put(string.getBytes());
        outBuffer.flip();
        socketChannel.write(outBuffer);
        outBuffer.clear();
    }

    @Override
    public boolean isConnected() {
        return socketChannel.isConnected();
    }

    @Override
    public void close() throws IOException {
        // The null check lets close run even when connect never ran or failed.
        if (socketChannel != null)
            socketChannel.close();

        if (readBuffer != null)
            readBuffer.clear();

        if (outBuffer != null)
            outBuffer.clear();
    }
}
