/*
 * Service received from the yipiex server as JSON. create parses it with Gson, marks it pending
 * and posts a created event on the bus without registering it. TaxiServiceList's handler then
 * calls setEventBus, which registers the service so updateState can receive YipiexConfirmation
 * events. attemptConfirmation only asks for confirmation through a TaxiServiceConfirmEvent; the
 * state moves to confirmed when a matching positive confirmation arrives. Equality uses the
 * provider "yipiex" plus serviceId.
 */
package com.priravan.taxista.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.priravan.taxista.models.ivr.YipiexConfirmation;

public class YipiexService extends TaxiService {

    /**
     * Gson fills these fields from the upper-case JSON keys, and the getters below read them, so
     * the id comes from SERVICE and the verification code from PASSWORD.
     */
    @SerializedName("SERVICE")
    private String serviceId;

    @SerializedName("LATITUDE")
    private double latitude;

    @SerializedName("LONGITUDE")
    private double longitude;

    @SerializedName("DISTANCE")
    private int distanceInMeters;

    @SerializedName("PASSWORD")
    private String password;

    @SerializedName("TIP")
    private int tip;

    @SerializedName("CROSSROAD")
    private String crossroad;

    @SerializedName("ADDRESS")
    private String address;


    /**
     * Holds a State constant name. isPending and isConfirmed parse it with valueOf, so it must be
     * set before they are called, as both create methods do.
     */
    private String state;

    /**
     * Parse a JSON string into a Service object.
     * @param json Data from the yipiex server.
     * @param parser JSON parser
     * @param bus event bus for notifications
     * @return The service object parsed from JSON
     */
    public static YipiexService create(String json, Gson parser, Bus bus) {
        YipiexService service = parser.fromJson(json, YipiexService.class);
        service.state = State.pendiente.toString();
        service.bus = bus;
        service.bus.post(new TaxiServiceCreatedEvent(service));
        return service;
    }

    /**
     * No-argument constructor that Gson can use to instantiate the object before filling its
     * fields.
     */
    protected YipiexService(){
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    @Override
    public String getTip() {
        return "" + tip;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getAckString() {
        // Builds a brace-delimited message with no quoting; for example, serviceId "42" gives
        // {ACTION:NEWACK,SERVICE:42}.
        return "{ACTION:NEWACK,SERVICE:" + serviceId + "}";
    }

    public String getRequestServiceString() {
        return "{ACTION:REQUEST,SERVICE:" + serviceId + "}";
    }

    @Override
    public String getId() {
        return serviceId;
    }

    @Override
    public String getVerificationCode() {
        return password;
    }

    @Override
    public String getProvider() {
        return "yipiex";
    }

    @Override
    public String getServiceType() {
        return "normal";
    }

    @Override
    public boolean isPending() {
        return State.valueOf(this.state).equals(State.pendiente);
    }

    @Override
    public boolean isConfirmed() {
        return State.valueOf(this.state).equals(State.confirmado);
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public String getCrossRoad() {
        return crossroad;
    }

    @Subscribe
    public void updateState(YipiexConfirmation confirmation) {
        // Every registered YipiexService receives each confirmation, so services with other ids
        // take the else branch; a negative confirmation leaves the state unchanged.
        if (confirmation.getServiceId().equals("" + serviceId)) {
            if (confirmation.isConfirmed()) {
                this.state = State.confirmado.toString();
                bus.post(new TaxiServiceUpdatedEvent(this));
            }
        } else {
            System.out.println("cannot update, ids do not match");
        }

    }

    @Override
    public void attemptConfirmation() {
        bus.post(new TaxiServiceConfirmEvent(this));
    }

    @Override
    public void attemptCompletion(String code) {
        if(this.isCodeValid(code)){
            postDestroyEvent();
        }
    }

    @Override
    public void attemptCompletion() {

    }

    /**
     * Creates a mock service for testing purposes
     *
     * @param address this service address
     * @param lat     corresponding lat;
     * @param lon     corresponding lon
     * @return a new mock service
     */
    @Deprecated
    public static YipiexService create(Bus bus, String address, double lat, double lon) {
        YipiexService s = new YipiexService();
        s.setEventBus(bus);
        s.address = address;
        s.latitude = lat;
        s.longitude = lon;
        s.state = State.pendiente.toString();
        // Joins the nanosecond and millisecond clocks into one id, which is copied to serviceId
        // because getId returns serviceId.
        s.id = "" + System.nanoTime() + System.currentTimeMillis();
        s.serviceId = s.id;
        s.postCreateEvent();
        return s;
    }
}
