/*
 * Connects to a RabbitMQ broker, binds a new server-named queue to a fanout exchange named by the
 * channel, and turns the broker's pushed deliveries into blocking reads. The client's consumer
 * thread puts each message body on the deliveries queue, plus a sentinel when the connection shuts
 * down. read() takes from that queue on the caller's thread. setChannel must come before connect,
 * because connect declares and binds the exchange named by channelName. Only after connect
 * succeeds can read and write be used.
 */
package com.priravan.rabbitpusher.rabbitmq;

import com.priravan.rabbitpusher.exceptions.RabbitInitializationException;
import com.priravan.rabbitpusher.io.MessageStream;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A channel is a fanout exchange of that name on the broker: every message published to it
 * reaches each stream connected to it.
 */
public class RabbitMessageStream implements MessageStream {
    /**
     * Sentinel checked by reference in read(). An empty message from the broker arrives as a
     * different array, so it is still returned as an empty string.
     */
    private static final byte[] CLOSED = new byte[0];

    private String hostName;
    private String channelName;
    private Channel channel;
    /**
     * Unbounded hand-off between the consumer thread, which adds, and the reading thread, which
     * takes.
     */
    private BlockingQueue<byte[]> deliveries = new LinkedBlockingQueue<byte[]>();

    public RabbitMessageStream(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public void connect() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(hostName);
        // A lost connection ends the stream; whoever reads it connects again.
        factory.setAutomaticRecoveryEnabled(false);
        try {
            // Only an IOException is wrapped; any other failure from newConnection reaches the
            // caller unchanged.
            channel = factory.newConnection().createChannel();
        } catch (IOException e) {
            throw new RabbitInitializationException("cannot connect to '" + hostName + "': " + e);
        }
        channel.exchangeDeclare(channelName, BuiltinExchangeType.FANOUT);
        // queueDeclare() with no arguments makes an exclusive, auto-delete queue under a
        // broker-chosen name, so each connected stream gets its own copy of every message.
        String queue = channel.queueDeclare().getQueue();
        channel.queueBind(queue, channelName, "");
        // With auto-acknowledge on, a message counts as handled as soon as it is delivered, so one
        // still sitting in deliveries is lost if the process dies.
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                deliveries.add(body);
            }

            @Override
            public void handleShutdownSignal(String tag, ShutdownSignalException signal) {
                // Without this sentinel, a read() blocked in take() would wait forever after the
                // connection drops.
                deliveries.add(CLOSED);
            }
        });
    }

    /**
     * Waits for the next message; throws once the connection is lost.
     */
    @Override
    public String read() throws Exception {
        byte[] body = deliveries.take();
        if (body == CLOSED) {
            throw new IOException("connection to '" + hostName + "' lost");
        }
        // Decoded as UTF-8, the same encoding write() uses.
        return new String(body, "UTF-8");
    }

    @Override
    public void write(String message) throws Exception {
        channel.basicPublish(channelName, "", null, message.getBytes("UTF-8"));
    }

    @Override
    public String getChannel() {
        return channelName;
    }

    @Override
    public void setChannel(String channelName) {
        this.channelName = channelName;
    }
}
