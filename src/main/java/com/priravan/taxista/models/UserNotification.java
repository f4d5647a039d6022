/*
 * Pairs a user id with a message; the constructor sets both once, and there are no setters.
 */
package com.priravan.taxista.models;

public class UserNotification {

    private String user_id;
    private String message;

    public UserNotification(String userId, String message){
        this.user_id = userId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return user_id;
    }

}
