/*
 * Gathers the app's static helpers: alert dialogs and logging, reading restaurant business hours
 * against the device clock, Volley calls for login, unsaving, locale and recommendations, lookups
 * in the food-type and area catalogues held by MyApp, Picasso image loading, and phone dialing.
 * State moves through static fields elsewhere. logIn writes User.token and User.userID, and unsave
 * and postUserLocale read them when building their requests, so a completed login must come first.
 * The catalogue lookups read MyApp.getInstance() on every access and expect its arrays to be
 * loaded already. Network methods return before any reply arrives, and their results show up only
 * as toasts, logs or MyApp updates.
 */
package com.talnorel.jongnhams.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.BusinessHour;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.RecommendResponse;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * checkPermission passes this code to requestPermissions, and the Activity gets the same code
     * back in onRequestPermissionsResult, which lets it tell this request apart from others.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Null until getMonthOfYear runs; each call replaces it with a fresh array.
     */
    public static String[] monthOfYear;

    /**
     * All debug output uses one tag, so filtering logcat on AppLog shows every call.
     */
    public static void showLog(String msg) {
        Log.d("AppLog", msg);
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so a failure leaves no
     * dialog and no log entry.
     */
    public static void showSuccessMessage(Context context, String title, String message) {
        try {
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(title)
                    .setContentText(message)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as showSuccessMessage but with the error style; failures are swallowed the same way.
     */
    public static void showErrorMessage(Context context, String title, String message) {
        try {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(title)
                    .setContentText(message)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when storage read, storage write and camera are all granted, or when the
     * device is below API 23, where these are granted at install. Otherwise it asks for all three
     * at once and returns false immediately. The user's answer arrives later in the Activity's
     * onRequestPermissionsResult, so callers must retry from there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The cast needs the context to be an Activity; any other Context throws
                // ClassCastException here.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            return true;
        }
        // Reached only on API 23 and above after the permission request has been started.
        return false;
    }

    /**
     * Index 0 is January, so a 1-based month number needs minus one, as convertDate does.
     */
    public static String[] getMonthOfYear() {
        monthOfYear = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun"
                , "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthOfYear;
    }

    /**
     * Uppercases the first letter of the string and of each item after ", ". Trace for "thai,
     * sushi, bbq": the first step gives "Thai, sushi, bbq", the loop fixes the item at index 6 to
     * give "Thai, Sushi, bbq", and the final return fixes the last item, giving "Thai, Sushi,
     * Bbq". Null, empty input or a string ending in ", " throws inside, and the catch returns
     * input as it stood then; for example "a, " comes back as "A, ".
     */
    public static String Capitalize(String input) {
        try {
            input = Character.toUpperCase(input.charAt(0)) + input.substring(1);
            int nextIndex = input.indexOf(", ");
            // A single word has no ", " and keeps the rest as it is.
            if (nextIndex < 0) return input;
            // The loop covers every separator except the last one, which the return statement
            // handles. nextIndex moves forward by one before the next search so the same ", " is
            // not found again.
            while (nextIndex < input.lastIndexOf(", ")) {
                int nextNextIndex = nextIndex + 2;
                // Rebuilds the string with the one character after ", " uppercased; the length
                // does not change, so the indexes held stay valid.
                input = input.substring(0, nextNextIndex) + Character.toUpperCase(input.charAt(nextNextIndex)) + input.substring(nextIndex + 3);
                nextIndex++;
                nextIndex = input.indexOf(", ", nextIndex);
            }
            return input.substring(0, input.lastIndexOf(", ") + 2) + Character.toUpperCase(input.charAt(input.lastIndexOf(", ") + 2)) + input.substring(input.lastIndexOf(", ") + 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * True for a null object, or when all seven days count as empty under isEmpty(String[]).
     */
    public static boolean isBizHourNullOrEmpty(BusinessHour businessHour) {
        return businessHour == null || (isEmpty(businessHour.getMon())
                && isEmpty(businessHour.getTue())
                && isEmpty(businessHour.getWed())
                && isEmpty(businessHour.getThu())
                && isEmpty(businessHour.getFri())
                && isEmpty(businessHour.getSat())
                && isEmpty(businessHour.getSun()));
    }

    /**
     * Only the first two slots are checked. A null array, a zero-length array, or an empty first
     * slot with no second slot all count as empty; the last two reach that result through the
     * swallowed index exception. A one-slot array with a non-empty first slot is not empty,
     * because the && stops before it reads slot 1.
     */
    public static boolean isEmpty(String[] list) {
        boolean isEmpty = true;
        if (list != null) {
            try {
                if (!(isEmpty(list[0]) && isEmpty(list[1]))) {
                    isEmpty = false;
                }
            } catch (Exception e) {
            }
        }
        return isEmpty;
    }

    public static boolean isEmpty(String input) {
        return input == null || input.isEmpty();
    }

    /**
     * Returns true if the current time falls inside any of the day's slots. Each slot looks like
     * "10:00AM - 2:00PM". The space before AM or PM is added, both ends are parsed as 12-hour
     * times and reformatted to 24-hour "HH:mm", and then compareBetweenHours is called; its 0 or 1
     * results are summed. A slot that fails to parse is skipped silently, and a null or empty
     * array gives false.
     */
    public static boolean checkOpenClose(String[] times) throws ParseException {
        int result = 0;
        SimpleDateFormat openCloseFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat comparisonFormat = new SimpleDateFormat("HH:mm");
        if (times != null) {
            for (int i = 0; i < times.length; i++) {
                if (times[i] != null) {
                    try {
                        // The replacement applies only where the digit 0 comes right before PM or
                        // AM, as in "10:30PM" becoming "10:30 PM".
                        String time = times[i].replaceAll("0PM", "0 PM");
                        time = time.replaceAll("0AM", "0 AM");
                        Date openTime = openCloseFormat.parse(time.split("-")[0].trim().toLowerCase());
                        // The part after the first "-" is the closing time; a slot without "-"
                        // throws here and is skipped.
                        Date closeTime = openCloseFormat.parse(time.split("-")[1].trim());
                        if (openTime != null && closeTime != null) {
                            result += compareBetweenHours(comparisonFormat.format(openTime), comparisonFormat.format(closeTime));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result > 0;
    }

    /**
     * Both arguments must be "H:mm" or "HH:mm" in 24-hour form. It returns 1 if any of these
     * holds: the current hour is strictly between the open and close hours; it equals the open
     * hour at or past the open minute; it equals the close hour at or before the close minute; or
     * the slot runs past midnight (open hour greater than close hour) and now is after opening or
     * before closing. For 22:00 to 02:00 at 23:15, 22 > 2 and 22 < 23, so it returns 1. For 11:00
     * to 14:00 at 15:00 it returns 0.
     */
    public static int compareBetweenHours(String begin, String end) {
        int openHour = Integer.parseInt(begin.split(":")[0].trim());
        int closeHour = Integer.parseInt(end.split(":")[0].trim());
        int openMinute = Integer.parseInt(begin.split(":")[1].trim());
        int closeMinute = Integer.parseInt(end.split(":")[1].trim());

        if (begin == null || end == null)
            return 0;

        // Calendar.getInstance() uses the device's default time zone, so the result follows the
        // phone's clock.
        Calendar date = Calendar.getInstance();
        if (((openHour < date.get(Calendar.HOUR_OF_DAY)) && (closeHour > date.get(Calendar.HOUR_OF_DAY))) || ((openHour == date.get(Calendar.HOUR_OF_DAY))
                && (openMinute <= date.get(Calendar.MINUTE))) ||
                ((closeHour == date.get(Calendar.HOUR_OF_DAY)) && (closeMinute >= date.get(Calendar.MINUTE))) || ((openHour > closeHour) && ((openHour < date.get(Calendar.HOUR_OF_DAY)) || (closeHour > date.get(Calendar.HOUR_OF_DAY))))) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Picks the entry for today's Calendar.DAY_OF_WEEK; Sunday is reached through default. A null
     * businessHour throws inside and yields an empty array. A day with no hours returns whatever
     * the getter returns, which may be null.
     */
    public static String[] getTodayBizHour(BusinessHour businessHour) {
        String[] bizHours = null;
        Calendar c = Calendar.getInstance();
        try {
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    //Monday
                    bizHours = businessHour.getMon();
                    break;
                case Calendar.TUESDAY:
                    bizHours = businessHour.getTue();
                    //Tue
                    break;
                case Calendar.WEDNESDAY:
                    bizHours = businessHour.getWed();
                    //Wed
                    break;
                case Calendar.THURSDAY:
                    bizHours = businessHour.getThu();
                    //Thu
                    break;
                case Calendar.FRIDAY:
                    bizHours = businessHour.getFri();
                    //Fri
                    break;
                case Calendar.SATURDAY:
                    bizHours = businessHour.getSat();
                    //Sat
                    break;
                default:
                    bizHours = businessHour.getSun();
                    //Sun
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty array makes checkOpenClose return false and isEmpty(String[]) return true.
            bizHours = new String[]{};
        }
        return bizHours;
    }

    /**
     * Sends a DELETE for the current User.userID and the given restaurant with the bearer token,
     * and shows a toast on success; errors are only logged. It returns true as soon as the request
     * is queued, before any reply, so the value says nothing about the outcome.
     */
    public static boolean unsave(final Activity activity, int restaurantID) {
        String url = "https://www.restaurant-app.example/api/v4/unsave/" + User.userID + "/" + restaurantID;
        // A new RequestQueue is created on each call instead of using NetworkManager.
        RequestQueue queue = Volley.newRequestQueue(activity);

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest
                (activity, Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Utils.showLog("Response" + response.toString());
                            Toast.makeText(activity, activity.getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("AppLog", "Cannot convert object: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Test", "onErrorResponse: " + error.getMessage());
                    }
                }) {
            // User.token is read when Volley builds the request's headers, not at the moment
            // unsave is called.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + User.token);
                return params;
            }
        };
        queue.add(jsonObjectRequest);
        return true;
    }

    /**
     * Turns a "year-month-day" stamp into "month-name day, year". The parts may be split by "-" or
     * ".", and anything after the first space is dropped. Month 03 and day 07 give "Mar 07, "
     * followed by the year. Null is returned as null.
     */
    public static String convertDate(String date) {
        if (date != null) {
            String oldDate = "";
            String newDate = "";

            try {
                oldDate = date.split(" ")[0];
                // Preset so that if the month fails to parse, the date part alone, without the
                // time, is returned.
                newDate = oldDate;
                String[] splitDate = oldDate.split("[.-]");
                // Month 1 maps to index 0. A month of 0 or above 12 throws, and the swallowed
                // catch keeps whatever newDate held at that point.
                splitDate[1] = getMonthOfYear()[Integer.parseInt(splitDate[1]) - 1];
                newDate = splitDate[1] + " ";
                newDate += splitDate[2] + ", ";
                newDate += splitDate[0];
            } catch (Exception ex) {

            }
            date = newDate;
        }
        return date;
    }

    /**
     * Posts the email and password as a form to the auth endpoint. On success it stores the token
     * in User.token, passes the token and refresh token to Token, takes User.userID from
     * JWTUtils.decoded(token), marks the user logged in and pops the fragment back stack. Any
     * failed request, network errors included, shows the wrong email or password toast.
     */
    public static void logIn(final HomeActivity homeActivity, String email, String password) {
        RequestQueue queue = Volley.newRequestQueue(homeActivity);
        String url = "https://www.restaurant-app.example/api/v4/auth";
        // Both values are URL-encoded so that characters such as & or = in a password cannot split
        // the form fields.
        final String body = "email=" + Uri.encode(email) + "&password=" + Uri.encode(password);

        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply missing either key throws JSONException before any User
                            // field changes, so nothing is saved.
                            String token = response.getString("token");
                            String refreshToken = response.getString("refreshToken");
                            User.token = token;
                            Token.saveToken(homeActivity, token);
                            Token.saveRefreshToken(homeActivity, refreshToken);
                            // unsave and postUserLocale put this value into their URLs.
                            User.userID = JWTUtils.decoded(token);
                            User.isLogIn = true;
                            // Runs after every User field is set, so the screen that comes back
                            // already sees the logged-in state.
                            homeActivity.getFragmentManager().popBackStack();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Test", "onErrorResponse: " + error.getMessage());
                        Toast.makeText(homeActivity, R.string.wrong_email_or_password, Toast.LENGTH_SHORT).show();
                    }
                }) {
            // The request passes null as its JSON body. Overriding both methods makes Volley send
            // the form string with a form content type instead.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(Charset.forName("UTF-8"));
            }
        };
        queue.add(request);
    }

    /**
     * Great-circle distance by the spherical law of cosines, with inputs in degrees. The angle
     * comes back in degrees; times 60 gives arc minutes, which are nautical miles, and 1.1515
     * converts those to statute miles. Example: (0, 0) to (0, 1) gives cos of 1 degree, acos gives
     * 1 degree back, and 60 × 1.1515 = 69.09.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = radians2deg(dist);
        dist = dist * 60 * 1.1515;
        return dist;
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double radians2deg(double rad) {
        return (rad * 180 / Math.PI);

    }

    /**
     * Samples a 150 by 150 block starting at pixel (50, 50), so the bitmap must be at least 200 by
     * 200. A smaller or null bitmap throws; the exception is swallowed and the result is false.
     */
    public static boolean isDark(Bitmap logoBit) {
        boolean isDark = false;
        try {
            double darkThreshold = 150;
            double darkPixels = 0;
            int[] colorsArray = new int[150 * 150];

            logoBit.getPixels(colorsArray, 0, 150, 50, 50, 150, 150);
            for (int color : colorsArray) {
                // Weighted luma runs from 0 for black to 255 for white; pixels below 150 count as
                // dark.
                double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);

                if (brightness < darkThreshold) {
                    darkPixels++;
                }
            }
            // 5% of the 22,500 sampled pixels is 1,125, so 1,125 or more dark pixels mark the
            // image dark.
            if (darkPixels >= colorsArray.length * 0.05f) {
                isDark = true;
            }
        }catch (Exception e){}

        return isDark;
    }


    /**
     * Joins each type's name, followed by its sub-type names, with ", ". Thai with sub-type Isan,
     * followed by Japanese, gives "Thai, Isan, Japanese". A null array or a null element throws
     * and returns "", because result is set only after the loop finishes.
     */
    public static String getTypeOfFoodNames(TypeOfFood[] typeOfFoods) {
        StringBuilder res = new StringBuilder();
        String result = "";
        try {
            for (int i = 0; i < typeOfFoods.length; i++) {
                if (i != 0 && typeOfFoods[(typeOfFoods.length - 1)] != null) {
                    res.append(", ");
                }
                res.append(typeOfFoods[i].getName());
                if (typeOfFoods[i].getSubTypes() != null) {
                    for (int j = 0; j < typeOfFoods[i].getSubTypes().length; j++) {
                        res.append(", ");
                        res.append(typeOfFoods[i].getSubTypes()[j].getName());
                    }
                }
            }
            result = res.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The sub-area name is appended directly after the main area name with no separator. A null
     * main area gives "".
     */
    public static String getAreaNames(Area resultArea, Area subArea) {
        StringBuilder res = new StringBuilder();
        String result = "";
        try {
            res.append(resultArea.getName());
            if (subArea != null) {
                res.append(subArea.getName());
            }
            result = res.toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static TypeOfFood[] getAllSmallTypes() {
        return getAllSmallTypes(true);
    }

    /**
     * Flattens the catalogue one level deep: each top-level type (only when includeParent is
     * true), followed by its sub-types in order. Returns null if MyApp has no types loaded. The
     * no-argument overload includes parents.
     */
    public static TypeOfFood[] getAllSmallTypes(boolean includeParent) {
        TypeOfFood[] allSmallTypes = null;
        if (MyApp.getInstance().getAllTypeOfFoods() != null) {
            List<TypeOfFood> smallTypes = new ArrayList<>();
            for (int i = 0; i < MyApp.getInstance().getAllTypeOfFoods().length; i++) {
                if (includeParent)
                    smallTypes.add(MyApp.getInstance().getAllTypeOfFoods()[i]);
                if (MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes() != null)
                    smallTypes.addAll(Arrays.asList(MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes()));
            }
            allSmallTypes = smallTypes.toArray(new TypeOfFood[smallTypes.size()]);
        }
        return allSmallTypes;
    }

    public static Area[] getAllSmallAreas() {
        return getAllSmallAreas(true);
    }

    /**
     * Same flattening for areas. If any top-level area's getSubAreas returns null, or the
     * catalogue is missing, the call throws and the whole result is null instead of a partial
     * array.
     */
    public static Area[] getAllSmallAreas(boolean includeParent) {
        Area[] allSmallAreas = null;
        try {
            List<Area> smallAreas = new ArrayList<>();
            for (int i = 0; i < MyApp.getInstance().getAllAreas().length; i++) {
                if (includeParent)
                    smallAreas.add(MyApp.getInstance().getAllAreas()[i]);
                smallAreas.addAll(MyApp.getInstance().getAllAreas()[i].getSubAreas());
            }
            allSmallAreas = smallAreas.toArray(new Area[smallAreas.size()]);
        } catch (Exception e) {
        }
        return allSmallAreas;
    }

    /**
     * Checks each top-level type, then its direct sub-types, for the ID. Returns null if none
     * match, and throws if MyApp has no types loaded.
     */
    public static TypeOfFood getTypeOfFoodByID(int typeOfFoodID) {
        TypeOfFood foodTypeResult = null;
        for (int i = 0; i < MyApp.getInstance().getAllTypeOfFoods().length; i++) {
            if (MyApp.getInstance().getAllTypeOfFoods()[i].getId() == typeOfFoodID) {
                foodTypeResult = MyApp.getInstance().getAllTypeOfFoods()[i];
                break;
            } else {
                //Search child type
                if (MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes() != null) {
                    for (int j = 0; j < MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes().length; j++) {
                        if (MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes()[j].getId() == typeOfFoodID) {
                            foodTypeResult = MyApp.getInstance().getAllTypeOfFoods()[i].getSubTypes()[j];
                            // This break leaves only the inner loop, so the scan goes on. With
                            // duplicate IDs, a later match replaces a sub-type match, while a
                            // top-level match ends the search at once.
                            break;
                        }
                    }
                }
            }
        }
        return foodTypeResult;
    }

    /**
     * Same search over areas, where sub-areas are a List; the same duplicate-ID rule applies.
     */
    public static Area getAreaByID(int areaID) {
        Area areaResult = null;
        for (int i = 0; i < MyApp.getInstance().getAllAreas().length; i++) {
            if (MyApp.getInstance().getAllAreas()[i].getId() == areaID) {
                areaResult = MyApp.getInstance().getAllAreas()[i];
                break;
            } else {
                //Search child area
                if (MyApp.getInstance().getAllAreas()[i].getSubAreas() != null) {
                    for (int j = 0; j < MyApp.getInstance().getAllAreas()[i].getSubAreas().size(); j++) {
                        if (MyApp.getInstance().getAllAreas()[i].getSubAreas().get(j).getId() == areaID) {
                            areaResult = MyApp.getInstance().getAllAreas()[i].getSubAreas().get(j);
                            break;
                        }
                    }
                }
            }
        }
        return areaResult;
    }

    /**
     * An empty source is swapped for a fixed path string. Otherwise "uploads/" is prefixed unless
     * the path already contains "uploads", and spaces become %20, so "menu 1.jpg" loads
     * "uploads/menu%201.jpg" under the site root. The placeholder drawable shows while loading and
     * on error.
     */
    public static void displayFoodImage(String source, ImageView imageView, Context context) {
        source = (isEmpty(source)) ? "PLACEHOLDER_PATH" : (source.contains("uploads")) ? source : "uploads/" + source;

        try {
            Picasso.with(context)
                    .load("https://www.restaurant-app.example/" + source.replace(" ", "%20"))
                    .placeholder(R.drawable.img_rest_placeholder)
                    .error(R.drawable.img_rest_placeholder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no empty-input fallback here. A null source throws, the exception is logged, and
     * nothing is loaded into the view; an empty string loads the bare "uploads/" path.
     */
    public static void displayMenuGallery(String source, ImageView imageView) {
        try {
            // The "uploads" test runs on the raw source, before spaces are encoded.
            source = (source.contains("uploads") ? "" : "uploads/") + source.replace(" ", "%20");

            Picasso.with(imageView.getContext()).load("https://www.restaurant-app.example/" + source)
                    .placeholder(R.drawable.img_coupon_placeholder)
                    .error(R.drawable.img_coupon_placeholder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coupon files are loaded from images/coupons/, and no "uploads" prefix logic applies.
     */
    public static void displayCouponImage(String source, ImageView imageView, Context context) {
        source = (isEmpty(source)) ? "PLACEHOLDER_PATH" : source;
        try {
            Picasso.with(context).load("https://www.restaurant-app.example/images/coupons/" + source.replace(" ", "%20"))
                    .placeholder(R.drawable.img_coupon_placeholder)
                    .error(R.drawable.img_coupon_placeholder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is loaded exactly as given, so it must already be a full URI.
     */
    public static void displayProfileImage(String source, ImageView imageView, Context context) {
        source = (isEmpty(source)) ? "PLACEHOLDER_PATH" : source;
        try {
            Picasso.with(context).load(source)
                    .placeholder(R.drawable.img_user_placeholder)
                    .error(R.drawable.img_user_placeholder)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot 0 goes to txtRightHour and slot 1 to txtLeftHour. dayIndex is the row's day as
     * DAY_OF_WEEK minus 1, so 0 is Sunday and 6 is Saturday. An empty array throws here, because
     * this happens before the try block.
     */
    public static void displayBizHourRow(String[] businessHours, TextView txtRightHour, TextView txtLeftHour, int dayIndex, TextView txtTime) {
        String[] bizHours = businessHours;
        // A one-slot array is padded with an empty second slot so both reads below stay in range.
        if (bizHours.length < 2)
            bizHours = new String[]{bizHours[0], ""};

        boolean isLeftNotEmpty = !isEmpty(bizHours[0]);
        boolean isRightNotEmpty = !isEmpty(bizHours[1]);
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // With both slots empty, the row shows the closed text in txtRightHour and hides
        // txtLeftHour.
        if (!isLeftNotEmpty && !isRightNotEmpty) {
            txtRightHour.setText(R.string.closed);
            txtLeftHour.setVisibility(View.GONE);
        } else {
            try {
                if (isLeftNotEmpty) {
                    txtRightHour.setText(bizHours[0]);
                    // Nothing in this method sets a view back to VISIBLE or to normal weight, so a
                    // reused row keeps any earlier hiding or bolding.
                    if (dayOfWeek - 1 == dayIndex) {
                        // Highlight today's row
                        txtRightHour.setTypeface(null, Typeface.BOLD);
                        txtTime.setTypeface(null, Typeface.BOLD);
                        txtTime.setTextColor(Color.parseColor("#333333"));
                        txtRightHour.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    txtRightHour.setVisibility(View.GONE);
                }

                if (isRightNotEmpty) {
                    txtLeftHour.setText(bizHours[1]);
                    if (dayOfWeek - 1 == dayIndex) {
                        // Highlight today's row
                        txtLeftHour.setTypeface(null, Typeface.BOLD);
                        txtTime.setTypeface(null, Typeface.BOLD);
                        txtTime.setTextColor(Color.parseColor("#333333"));
                        txtLeftHour.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    txtLeftHour.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shallow copy: the new list can change on its own but holds the same Restaurant objects. A
     * null list throws.
     */
    public static List<Restaurant> cloneRestList(List<Restaurant> mRestaurantList) {
        List<Restaurant> newList = new ArrayList<>();
        newList.addAll(mRestaurantList);
        return newList;
    }

    /**
     * Generic form of cloneRestList, with the same shallow-copy rule.
     */
    public static <T> List<T> cloneList(List<T> restaurantList) {
        List<T> newList = new ArrayList<>();
        newList.addAll(restaurantList);
        return newList;
    }

    /**
     * Selected buttons get the rounded border with grey text; unselected ones get bg_order_by_item
     * with white text.
     */
    public static void toggleButtonStyle(TextView btnOrderType, boolean isSelected) {
        if (!isSelected) {
            btnOrderType.setBackgroundResource(R.drawable.bg_order_by_item);
            btnOrderType.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            btnOrderType.setBackgroundResource(R.drawable.bc_round_border);
            btnOrderType.setTextColor(Color.parseColor("#555555"));
        }
    }

    /**
     * Splits a comma list into ints. Parsing stops at the first piece that is not a plain integer,
     * and that slot and all later ones stay 0: "3,x,5" gives [3, 0, 0], and " 5" fails because of
     * the space. A null string returns null.
     */
    private static int[] emplode(String str) {
        try {
            String[] strings = str.split(",");
            int[] temp = new int[strings.length];
            try {
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = Integer.parseInt(strings[i]);
                }
            } catch (Exception e) {
            }
            return temp;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Turns a comma list of type IDs into names by scanning the flattened catalogue, so names come
     * out in catalogue order, not input order. If the catalogue has id 2 Thai at index 0 and id 7
     * Sushi at index 3, "7,2" gives "Thai, Sushi". An ID repeated in the input adds its name
     * twice. No match, no catalogue, or null input returns "".
     */
    public static String getTypeOfFoodNames(String typeOfFoods) {
        String result = "";
        TypeOfFood[] allTypes = getAllSmallTypes();
        int[] intTypes = emplode(typeOfFoods);
        StringBuilder res = new StringBuilder();
        try {
            for (int i = 0; i < allTypes.length; i++) {
                Utils.showLog("type of foods : " + allTypes[i].getName());
                for (int j : intTypes) {
                    // A separator is written before every match except one at catalogue index 0,
                    // so the text can start with ", ".
                    if (i != 0 && allTypes[(allTypes.length - 1)] != null && allTypes[i].getId() == j) {
                        res.append(", ");
                    }

                    if (allTypes[i].getId() == j) {
                        Utils.showLog("main type id : " + j);
                        res.append(allTypes[i].getName());
                    }
                }
            }
            result = res.toString().trim();
            // Removes the first comma when the text starts with one; the catch covers an empty
            // result, where substring throws.
            result = (result.substring(0, 1).equals(",")) ? result.replaceFirst(",", "") : result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Splits the field on ",", "/" or "-" and keeps the non-empty pieces, trimmed, so "012-345"
     * gives two entries, "012" and "345". A single entry opens the dialer directly. Several
     * entries show a dialog listing up to four numbers: each row dials its own number, and the
     * Call button dials the first. ACTION_DIAL only fills in the number, so no call permission is
     * needed. With no usable number, nothing happens.
     */
    public static void makePhoneCall(String phone_no, final View view) {
        final List<String> phoneNumberList = new ArrayList<>();
        if (!isEmpty(phone_no)) {
            try {
                for (String s : phone_no.split("[,/-]")) {
                    if (!isEmpty(s)) {
                        phoneNumberList.add(s.trim());
                    }
                }
            } catch (Exception e) {
            }
        }

        if (phoneNumberList.size() == 1) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(0)));
            view.getContext().startActivity(callIntent);
        } else if (phoneNumberList.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            final View dialogView = inflater.inflate(R.layout.layout_choose_phone_dialog, null);
            builder.setTitle(R.string.choose_a_number);
            builder.setView(dialogView);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(0)));
                    view.getContext().startActivity(callIntent);
                }
            });
            builder.setNegativeButton(view.getContext().getString(R.string.not_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            final AlertDialog alertDialog1 = builder.create();
            alertDialog1.show();
            // The dialog's views exist only after show(), so the button styling and the
            // findViewById lookups below must come after it.
            alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(Color.parseColor("#00a652"));

            //Add Phone numbers.
            final View lytPhone1 = alertDialog1.findViewById(R.id.lyt_phone_1);
            final View lytPhone2 = alertDialog1.findViewById(R.id.lyt_phone_2);
            final View lytPhone3 = alertDialog1.findViewById(R.id.lyt_phone_3);
            final View lytPhone4 = alertDialog1.findViewById(R.id.lyt_phone_4);

            if (phoneNumberList.get(0) != null) {
                lytPhone1.setVisibility(View.VISIBLE);
                ((TextView) alertDialog1.findViewById(R.id.txt_phone_1)).setText(phoneNumberList.get(0)
                        .replace("tel:", ""));
                lytPhone1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        alertDialog1.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(0)));
                        view.getContext().startActivity(callIntent);
                    }
                });
            }

            // Entries after the fourth are never shown, because only four rows are looked up.
            if (phoneNumberList.size() > 1) {
                lytPhone2.setVisibility(View.VISIBLE);
                ((TextView) alertDialog1.findViewById(R.id.txt_phone_2)).setText(phoneNumberList.get(1)
                        .replace("tel:", ""));
                lytPhone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        alertDialog1.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(1)));
                        view.getContext().startActivity(callIntent);
                    }
                });
            }

            if (phoneNumberList.size() > 2) {
                lytPhone3.setVisibility(View.VISIBLE);
                ((TextView) alertDialog1.findViewById(R.id.txt_phone_3)).setText(phoneNumberList.get(2)
                        .replace("tel:", ""));
                lytPhone3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        alertDialog1.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(2)));
                        view.getContext().startActivity(callIntent);
                    }
                });
            }

            if (phoneNumberList.size() > 3) {
                lytPhone4.setVisibility(View.VISIBLE);
                ((TextView) alertDialog1.findViewById(R.id.txt_phone_4)).setText(phoneNumberList.get(3)
                        .replace("tel:", ""));
                lytPhone4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        alertDialog1.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumberList.get(3)));
                        view.getContext().startActivity(callIntent);
                    }
                });
            }
        }
    }

    /**
     * Fetches recommendations through the shared NetworkManager queue and stores them in MyApp
     * only when the reply has a list. On an error or a null list, the old value stays.
     */
    public static void getRecommend(final Context activity) {
        GsonGetRequest<RecommendResponse> recommendMapRequest = new GsonGetRequest<RecommendResponse>(
                "https://www.restaurant-app.example/api/v4/recommends", RecommendResponse.class, new Response.Listener<RecommendResponse>() {
            @Override
            public void onResponse(RecommendResponse response) {
                if (response.getRecommends() != null) {
                    MyApp.getInstance().setRecommends(response.getRecommends());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        NetworkManager.getInstance(activity).addRequest(recommendMapRequest);
    }

    /**
     * Posts the locale code and User.userID as query parameters with the bearer token. The reply's
     * message is read but nothing acts on it, and errors are ignored.
     */
    public static void postUserLocale(final String locale_code, final Context context) {
        String url = "https://www.restaurant-app.example/api/v4/set-locale?userID=" + User.userID + "&localeCode=" + locale_code;
        Utils.showLog("url : " + url);
        RequestQueue queue = Volley.newRequestQueue(context);

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest
                (context, Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                String message = response.getString("message");
                                if (message.equals("success")) {
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + User.token);
                return params;
            }
        };
        queue.add(jsonObjectRequest);
    }

    /**
     * Compresses the bitmap to PNG, which is lossless, so the quality value 100 has no effect,
     * then encodes it as Base64. Base64.DEFAULT inserts a line break every 76 characters. A null
     * bitmap throws.
     */
    public static String convertBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
