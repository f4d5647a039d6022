package com.priravan.taxista.models.ivr;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Entity for service confirmations
 */
public class YipiexConfirmation {

    /**
     * Possible actions
     */
    public static final String ACTION_REQUEST_ANSWER = "REQUEST_ANSWER";
    public static final String ACTION_SERVICE_ASSIGNED = "SERVICE_ASSIGNED";

    /**
     * Possible states
     */
    public static final String STATUS_PRECONFIRMED = "1";
    public static final String STATUS_CONFIRMED = "2";

    /**
     * Properties
     */
    @SerializedName("ACTION")
    private String action;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("DEVICE")
    private String device;

    @SerializedName("SERVICE")
    private String serviceId;

    public YipiexConfirmation(String device, String serviceId, String action, String status) {
        this.device = device;
        this.serviceId = serviceId;
        this.action = action;
        this.status = status;
    }

    /**
     * Creates the confirmation from a JSON string
     *
     * @param json
     * @param gson
     */
    public static YipiexConfirmation create(String json, Gson gson) {
        return gson.fromJson(json, YipiexConfirmation.class);
    }

    /**
     * @return true if this request corresponds to a pending confirmation
     */
    public boolean isPending() {
        return action.equals(ACTION_REQUEST_ANSWER) && status.equals(STATUS_PRECONFIRMED);
    }

    /**
     * @return true if this confirmation has been confirmed
     */
    public boolean isConfirmed() {
        return action.equals(ACTION_SERVICE_ASSIGNED) && status.equals(STATUS_CONFIRMED);
    }

    /**
     * Getters
     */
    public String getDevice() {
        return device;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAction() {
        return action;
    }

    public String getStatus() {
        return status;
    }
}
