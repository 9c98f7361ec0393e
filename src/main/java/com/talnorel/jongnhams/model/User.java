/*
 * Keeps the signed-in user's profile and session in static fields shared across the app, with no
 * instance state. setInfo fills profile fields from two kinds of input, setNotification also
 * pushes the count to the profile screen's model, and logOut clears the session.
 */
package com.talnorel.jongnhams.model;

import com.talnorel.jongnhams.controller.fragment.ProfileFragment;

public class User {

    public static String locale="en";

    public static boolean isLogIn;
    public static int loginAttempt;

    public static int userID;

    public static String username;
    public static String email;
    public static String phone;
    public static String photo;
    public static String dateOfBirth;
    public static String address;
    public static String token;
    public static int notification;

    public static int reviewNumber;
    public static int histoyNumber;

    public static String provider;
    public static double maplat;
    public static double maplong;

    public static void setNotification(int notification){
        User.notification = notification;
        // ProfileFragment.notificationModel must already exist, or this throws after the count has
        // been stored.
        ProfileFragment.notificationModel.setCount(notification);
    }

    /**
     * Overwrites every field passed, nulls included. It is the only setter here that changes
     * reviewNumber, histoyNumber and locale.
     */
    public static void setInfo(String username, String email, String phone, String dateOfBirth, String photo, String address, int reviewNumber, int histoyNumber, String locale)
    {
        User.username = username;
        User.email = email;
        User.phone = phone;
        User.dateOfBirth = dateOfBirth;
        User.photo = photo;
        User.address = address;
        User.reviewNumber = reviewNumber;
        User.histoyNumber = histoyNumber;
        User.locale = locale;
    }

    /**
     * Leaves photo, the counts and locale as they are. username, email and dateOfBirth are
     * overwritten even when null.
     */
    public static void setInfo(String username, String email, String phone, String dateOfBirth, String address)
    {
        User.username = username;
        User.email = email;
        // Skip missing values sent as null or "null"
        if(phone!=null &&!phone.equals("null"))
            User.phone = phone;
        User.dateOfBirth = dateOfBirth;
        if(address!=null && !address.equals("null"))
            User.address = address;
    }



    public static void logOut()
    {
        // Resets login, id, token and the main profile strings to empty values. Phone, counts,
        // notification, locale, provider and coordinates keep their values.
        User.isLogIn = false;
        User.userID = 0;
        User.token = "";
        User.username="";
        User.photo="";
        User.email="";
        User.address="";
        User.dateOfBirth="";
    }

    public static void setPhoto(String photo) {
        User.photo= photo;
    }
}
