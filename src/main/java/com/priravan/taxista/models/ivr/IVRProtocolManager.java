package com.priravan.taxista.models.ivr;

import android.location.Location;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.priravan.taxista.models.YipiexService;

/**
 * Maneja las locaciones conectando con la central
 */
public class IVRProtocolManager {

    public static final String LOCATION_ACK = "1";
    public static final String SERVER_APPVERSION_STRING = "\"APPVERSION\":\"1520\"";
    public static final String PRECONNECTION_SUCCESSFUL = "0";
    private Location location;
    private String lastString;
    private String deviceId;
    private Channel channel;
    private Gson gson;
    private Bus bus;

    /**
     * The IVRProtocolManager must be provided with a channel and with a unique identifier in order
     * to identify this device when connecting with the server
     *
     * @param channel  The channel used to communicate
     * @param deviceId a unique string that the dispatcher will be able to recognize as a device identifier
     */
    public IVRProtocolManager(Channel channel, String deviceId, Bus bus) {
        this.channel = channel;
        this.deviceId = deviceId;
        gson = new Gson();
        this.bus = bus;
    }

    /**
     * Intializes the connection sending the initialize message for the server to receive it
     */
    public void initializeConnection() throws Exception {
        YipiexInitialize init = new YipiexInitialize(16000, deviceId);
        channel.write(init.getString());
    }

    /**
     * Sets the location object for this protocol
     * <p/>
     * this should be called whenever the location is updated with some other location listener
     * and it will be used on the call to write method
     *
     * @param loc new location
     */
    public void setLocation(Location loc) {
        this.location = loc;
    }

    /**
     * Writes a location to the socket
     *
     * @throws Exception
     */
    public void writeLocation() throws Exception {
        YipiexLocation loc = new YipiexLocation(
                location.getTime(),
                location.getAccuracy(),
                location.getSpeed(),
                location.getLongitude(),
                location.getLatitude(),
                location.getBearing()
        );
        System.out.println("writing location" + loc);
        channel.write(loc.getString());
    }

    /**
     * Prints a debug message
     *
     * @param text Text to be printed
     */
    void message(String text) {
        System.out.println("[message] " + text);
    }

    /**
     * Checks if the necessary communication on start-up was done properly
     *
     * @return true if connection was initialized
     */
    public boolean isConnectionSuccessful() {
        return lastString.contains(SERVER_APPVERSION_STRING);
    }

    /**
     * Connects to the server
     *
     * @throws Exception
     */
    public void connect() throws Exception {
        channel.connect();
    }

    public boolean isLocationAckReceived() {
        return lastString.equals(LOCATION_ACK);
    }

    /**
     * Reads the next string from the channel
     */
    public void readFromStream() throws Exception {
        lastString = channel.read();
    }

    public boolean isPreConnected() {
        return lastString.equals(PRECONNECTION_SUCCESSFUL);
    }

    public boolean isServiceArrived() {
        return lastString.contains("NEW_SERVICE");
    }

    /**
     * Returns the service that came via stream and acknowledges it to the server
     *
     * @throws Exception
     */
    public YipiexService getArrivedService() throws Exception {
        YipiexService service = YipiexService.create(lastString, gson, bus);
        channel.write(service.getAckString());
        return service;
    }

    /**
     * Parses the confirmation that came via stream
     *
     * @throws Exception
     */
    public YipiexConfirmation getArrivedConfirmation() throws Exception {
        return YipiexConfirmation.create(lastString, gson);
    }

    /**
     * Sends the request for the given service
     *
     * @throws Exception
     */
    public void confirm(YipiexService confirm) throws Exception {
        channel.write(confirm.getRequestServiceString());
    }

    public boolean isConnected() throws Exception {
        return channel.isConnected();
    }

    public boolean isConfirmationArrived() {
        boolean confRequested = lastString.contains("\"STATUS\"")
                && (lastString.contains("\"REQUEST_ANSWER\"")
                || lastString.contains("\"SERVICE_ASSIGNED\""));

        if (confRequested) {
            // strip a leading status digit before the JSON object
            lastString = lastString.replaceFirst("1\\{", "{");
            lastString = lastString.replaceFirst("0\\{", "{");
        }

        return confRequested;
    }

    /**
     * Will disconnect the socket
     */
    public void close() {
        try {
            channel.close();
        } catch (Exception e) {
        }
    }
}
