/*
 * Holds one store's review notification: the store's id, name and image path, plus a notification
 * count. getImage turns the stored image into an uploads path, and falls back to a thumbnail path
 * built from the store name.
 */
package com.talnorel.jongnhams.model.restuarant;

/**
 * Review
 * to show review notification
 *
 * Model of review object with store id,
 * store name, image and notification count
 */

public class Review {
    private int notification;
    private int storeID;
    private String storeName;
    private String image;

    public String getImage() {
        if (image != null) {
            image = image.contains("uploads/") ? image : "uploads/" + image;
            image = image.replace(" ", "%20");
        } else {
            // With no image, a thumbnail path is built from the store name: "Blue Cafe" gives
            // "uploads/Blue%20Cafe/store1_thumbnail.jpg". A null store name throws inside the try,
            // so the image stays null and null is returned.
            try {
                image = storeName.replace(" ", "%20") + "/store1_thumbnail.jpg";
                image = image.contains("uploads/") ? image : "uploads/" + image;
            } catch (Exception ignored) {

            }
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Review(int storeID, String storeName, String image) {
        this.storeID = storeID;
        this.storeName = storeName;
        this.image = image;
        notification = 0;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    /**
     * Leaves image null, so getImage takes the store-name fallback.
     */
    public Review(int storeID, String storeName, int notification) {
        this.storeID = storeID;
        this.storeName = storeName;
        this.notification = notification;
    }
}
