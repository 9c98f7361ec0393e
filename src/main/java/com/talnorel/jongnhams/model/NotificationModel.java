package com.talnorel.jongnhams.model;

/**
 * Unread notification count, the data-binding variable "nm" of the profile screen.
 */
public class NotificationModel {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
