package com.priravan.taxista.models.events;

/**
 * Events with some data
 *
 * @param <Data> type of the carried data
 */
public class HasDataEvent<Data> {

    protected Data data;

    public HasDataEvent(Data data) {
        this.data = data;

        if (data == null) {
            throw new IllegalArgumentException("data object cannot be null");
        }
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "[ " + getClass().getSimpleName() + " = " + data + " ]";
    }
}
