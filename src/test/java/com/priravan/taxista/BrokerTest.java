/*
 * Integration tests that run SubscriberService against a real RabbitMQ broker on localhost,
 * publishing to the fanout exchange com.priravan.taxista the way a dispatcher does. For a
 * logged-in driver, the published service id joins the service list, and closing every broker
 * connection makes the app show "connection lost". For a logged-out driver, the service is fetched
 * but not added.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priravan.taxista.models.DefaultService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.services.SubscriberService;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Needs the RabbitMQ broker of this machine running.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {
    @Rule
    public Device device = new Device();

    private static void publish(String message) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("localhost");
        // try-with-resources closes the channel and then the connection, even if the publish
        // throws.
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            channel.basicPublish("com.priravan.taxista", "", null, message.getBytes("UTF-8"));
        }
    }

    /**
     * Waits for the "connection started" toast so the app has declared the exchange and bound its
     * queue before anything is published. A message published earlier would not reach the app's
     * queue.
     */
    private static void connect() throws Exception {
        Device.runStarted(SubscriberService.class);
        Device.idleUntil(() -> "connection started".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServicePublishedOnTheChannelJoinsTheListOfALoggedInDriver() throws Exception {
        // Logs a driver in through the id provider before the subscriber connects.
        Device.app().getIdProvider().auth("1020304050", "21", "7", Device.app());
        connect();

        publish("100");
        Device.idleUntil(() -> TaxiServiceList.get().find("100") != null);
        assertTrue(TaxiServiceList.get().find("100") instanceof DefaultService);

        // Makes the broker drop every connection, the app's included; this needs rabbitmqctl on
        // the PATH. The app's stream has automatic recovery off, so its reader ends and reports
        // the loss.
        new ProcessBuilder("rabbitmqctl", "close_all_connections", "broker gone").inheritIO().start().waitFor();
        Device.idleUntil(() -> "connection lost".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServicePublishedWhileLoggedOutIsDropped() throws Exception {
        connect();

        publish("100");
        // The request for service 100 shows the message was handled.
        Device.idleUntil(() -> device.api.routes().contains("GET /services/100"));
        // There is no signal for a dropped service. The test gives the reply 300 ms and drains the
        // looper once, so a late add would show up before the null check.
        Thread.sleep(300);
        Device.idleUntil(() -> true);
        assertNull(TaxiServiceList.get().find("100"));
    }
}
