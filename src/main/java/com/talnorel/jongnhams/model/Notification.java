package com.talnorel.jongnhams.model;

/**
 * Model Notification: someone replied to (type 1) or liked (type 2) the user's review of a store.
 */
public class Notification {
    /**
     * Store name.
     */
    private String store;
    private int store_id;
    /**
     * 1 means seen.
     */
    private int seen;
    /**
     * File name under /uploads/.
     */
    private String image;
    private int type;
    /**
     * Name of the user who replied or liked.
     */
    private String name;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String time;

    public String getStore() {
        return store;
    }

    public int getStore_id() {
        return store_id;
    }

    public int getSeen() {
        return seen;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    /**
     * Model for the notification response: the unread count and the notifications, which are null
     * when the key is absent.
     */
    public static class NotificationResponse {
        private int number;
        private Notification[] notifications;

        public int getNumber() {
            return number;
        }

        public Notification[] getNotifications() {
            return notifications;
        }

        public void setNotifications(Notification[] notifications) {
            this.notifications = notifications;
        }
    }
}
