package com.priravan.taxista.models;

import com.squareup.otto.Bus;
import com.priravan.taxista.models.events.HasDataEvent;

import java.util.Date;

/**
 * Base for a taxi service from one provider. Two services are equal when provider and id match;
 * ordering puts unconfirmed services before confirmed ones, then sorts by date.
 */
public abstract class TaxiService implements Comparable<TaxiService> {

    protected String id;

    protected Date date = new Date();
    protected String verificationCode;
    protected String address;
    protected String crossroad;
    protected double latitude;
    protected double longitude;
    protected String tip;
    protected String provider;

    protected Bus bus;

    protected boolean isBusRegistered = false;

    public boolean isCodeValid(String code) {
        // Spaces are stripped, so "1 2" matches a code of "12". Neither the argument nor
        // getVerificationCode() may be null.
        String normalized = code.replace(" ", "");
        String shouldBe = this.getVerificationCode();
        return shouldBe.equals(normalized);
    }

    public void setEventBus(Bus bus) {
        // Registering lets subclass @Subscribe methods receive events. The flag lets
        // postDestroyEvent unregister only once, since Otto rejects unregistering an object that
        // is not registered.
        this.bus = bus;
        bus.register(this);
        isBusRegistered = true;
    }

    /*
     * Attemps to cancel the service, but we wont know if the operation was succesfull or not (server-dependent).
     */
    public void attempCancel() {
        postDestroyEvent();
    }

    /*
    * Removes the object from the taxi service list this event is not cancelable
    * and the notification is sent whether or not the user canceled.
     */
    public void delete(){
        postDestroyEvent();
    }

    /**
     * Unregisters before posting, so a destroyed service receives no further events. The bus must
     * still be set, because the destroyed event is posted through it.
     */
    protected void postDestroyEvent() {
        if (isBusRegistered) {
            bus.unregister(this);
            isBusRegistered = false;
        }
        bus.post(new TaxiServiceDestroyedEvent(this));
    }

    protected void postUpdateEvent() {
        bus.post(new TaxiServiceUpdatedEvent(this));
    }

    protected void postCreateEvent() {
        bus.post(new TaxiServiceCreatedEvent(this));
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof TaxiService) {
            TaxiService other = (TaxiService) o;
            // Both getProvider() and getId() must be non-null on both objects.
            boolean providersMatch = other.getProvider().equals(this.getProvider());
            boolean idsMatch = other.getId().equals(this.getId());
            if (providersMatch && idsMatch) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Agrees with equals, so a set holds one entry for each provider and id.
     */
    @Override
    public int hashCode() {
        return (getProvider() + ":" + getId()).hashCode();
    }

    @Override
    public String toString() {
        return "[taxi service: " + id + "]";
    }

    /**
     * Returns the closest service, relative to a given coordinates
     *
     * @param s1  First service
     * @param s2  Second service
     * @param lat latitude reference
     * @param lon longitude reference
     * @return s1 or s2, depending which is closest to (lat, lon)
     */
    public static TaxiService getClosest(TaxiService s1, TaxiService s2, double lat, double lon) {
        double d1 = distance(s1.getLatitude(), s1.getLongitude(), lat, lon);
        double d2 = distance(s2.getLatitude(), s2.getLongitude(), lat, lon);
        // Written as !(d1 > d2), so a tie or a NaN distance returns s1.
        return !(d1 > d2) ? s1 : s2;
    }

    /**
     * Flat Euclidean distance in coordinate units, not metres, so it is only good for comparing.
     * Example: (0,0) to (3,4) gives 5.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double x = Math.abs(x1 - x2);
        double y = Math.abs(y1 - y2);
        return Math.sqrt(x * x + y * y);
    }

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Turns the address into text for speech: ':' and '.' are removed and '#' becomes a space.
     * Example: "Cra 7 #45.10" gives "Cra 7  4510".
     */
    public String getSpeakableAddress(){
        String address = getAddress();
        address = address.replace(":", "");
        address = address.replace(".", "");
        address = address.replace("#", " ");
        return address;
    }

    public String getCrossRoad() {
        return crossroad;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTip() {
        return tip;
    }

    public Bus getEventBus() {
        return bus;
    }

    /**
     *
     * @param another
     * @return 1 if only this service is confirmed,
     * -1 if only the other service is confirmed,
     * otherwise the comparison of their creation dates.
     */
    @Override
    public int compareTo(TaxiService another) {
        // Confirmed ranks higher, so an ascending sort lists pending services first. Within each
        // group, older dates come first.
        if (this.isConfirmed() && another.isConfirmed()) {
            return date.compareTo(another.date);
        } else if (this.isConfirmed() && !another.isConfirmed()) {
            return 1;
        } else if (!this.isConfirmed() && another.isConfirmed()) {
            return -1;
        } else {
            return date.compareTo(another.date);
        }
    }

    /**
     * @return the user Id or null if anonymous.
     */
    public String getUserId(){
        // Null means anonymous; subclasses may override this.
        return null;
    }

    /**
     * @return yipiex or mock
     */
    public abstract String getProvider();

    abstract public String getServiceType();

    abstract public boolean isPending();

    abstract public boolean isConfirmed();

    abstract public boolean isCanceled();

    /**
     * Requests confirmation from the server/mock object.
     */
    abstract public void attemptConfirmation();

    /**
     * Attempts to complete the service with the given verification code.
     * @param code verification code
     */
    abstract public void attemptCompletion(String code);

    abstract public void attemptCompletion();

    public static class TaxiServiceDestroyedEvent extends HasDataEvent<TaxiService> {
        public TaxiServiceDestroyedEvent(TaxiService data) { super(data); }
    }

    public static class TaxiServiceUpdatedEvent extends HasDataEvent<TaxiService> {
        public TaxiServiceUpdatedEvent(TaxiService data) { super(data); }
    }

    public static class TaxiServiceCreatedEvent extends HasDataEvent<TaxiService> {
        public TaxiServiceCreatedEvent(TaxiService data) { super(data); }
    }

    public static class TaxiServiceConfirmEvent extends HasDataEvent<TaxiService> {
        public TaxiServiceConfirmEvent(TaxiService data) { super(data); }
    }

}
