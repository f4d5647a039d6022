/*
 * Plain holder for a token record's fields, all stored as strings and read or written only through
 * the matching getters and setters; nothing here parses, checks or derives a value.
 */
package com.priravan.taxista.models;

public class Token {

    /**
     * No constructor sets fields, so each stays null until its setter runs.
     */
    private String id;
    private String company_id;
    private String value;
    private String customer;
    /**
     * Kept as text, so any numeric handling of the price is left to the caller.
     */
    private String price;
    private String cost_center;
    private String user_name;




    //Getters - Setters

    public String getCompany_id() {
        return company_id;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getCustomer() {
        return customer;
    }

    public String getPrice() {
        return price;
    }

    public String getCost_center() {
        return cost_center;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCost_center(String cost_center) {
        this.cost_center = cost_center;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
