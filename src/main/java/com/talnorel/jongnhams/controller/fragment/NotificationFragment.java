/*
 * Lists the user's review notifications and, when the app is out of date, shows an update card
 * above them. onViewCreated sets up the list and the back button. Each onResume then asks
 * MyFirebaseMessagingService for notifications, and the callback updates the shared
 * User.notification count and the HomeActivity badge, saves the response on MyApp and gives the
 * array to NotificationAdapter. When an update is flagged, Remote Config is fetched and its build
 * number is compared with the installed versionCode before displayAppUpdateNotification fills the
 * card. Tapping a row asks the hosting HomeActivity to open that store's detail.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.Notification;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.MyFirebaseMessagingService;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationFragment extends Fragment {


    /**
     * Set in onViewCreated, which runs before onResume, so adapter and noResult exist when the
     * notification callback first uses them.
     */
    RecyclerView rclNotification;
    NotificationAdapter adapter;
    /**
     * This placeholder is made visible only when there are no notifications and no update is
     * pending.
     */
    FrameLayout noResult;
    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rclNotification = view.findViewById(R.id.rcl_notification);
        adapter = new NotificationAdapter();
        rclNotification.setLayoutManager(new LinearLayoutManager(getContext()));
        rclNotification.setAdapter(adapter);
        noResult = view.findViewById(R.id.no_result);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView btnBack = view.findViewById(R.id.bttn_back);

        txtTitle.setText(R.string.notification);
        // The back button defers to the activity's own back handling, which assumes the fragment
        // is still attached to an activity.
        btnBack.setOnClickListener(view1 -> getActivity().onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the list and the badge each time the user comes back to
        // this screen.
        MyFirebaseMessagingService.getNotification(getContext(), notificationResponse -> {
            // A null array is replaced with an empty one, so the length checks below and the
            // adapter never see null.
            if (notificationResponse.getNotifications() == null)
                notificationResponse.setNotifications(new Notification[0]);

            Log.d("Test", "onResponse: "+notificationResponse.getNumber() +","+notificationResponse.getNotifications().length);
            // Stores the server's count in the static User.notification field. The badge below
            // also shows this number, not the array length.
            User.notification = notificationResponse.getNumber();

            if (notificationResponse.getNotifications().length > 0 ){

                HomeActivity.setBadge(notificationResponse.getNumber());
                // The whole response is saved on MyApp, and the adapter receives the same array
                // that the response holds.
                MyApp.getInstance().setNotification(notificationResponse);
                adapter.setNotification(notificationResponse.getNotifications());

                // The remote version check only runs when there are notifications, MyApp
                // reports that an update is needed and the user is still on this screen.
                if (MyApp.getInstance().appNeedUpdate() && getContext() != null){
                    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                    FirebaseRemoteConfigSettings remoteConfigSettings =
                            new FirebaseRemoteConfigSettings.Builder()
                                    .setDeveloperModeEnabled(false).build();
                    // Developer mode is turned off in these settings, and the check below then
                    // reads the settings back.
                    mFirebaseRemoteConfig.setConfigSettings(remoteConfigSettings);

                    // In-app default values for the Remote Config parameters.
                    mFirebaseRemoteConfig.setDefaults(R.xml.default_config);

                    if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                        // If in developer mode cacheExpiration is set to 0 so that we can fetch
                        // every time
                        HomeActivity.cacheExpiration = 0;
                    }

                    PackageInfo pInfo;
                    try {
                        pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

                        // The version code is copied into a final so the asynchronous completion
                        // lambda can read it.
                        final int versionCode = pInfo.versionCode;

                        Log.d("Test", "onCreate: current version "+versionCode);
                        // The fetch uses HomeActivity's static cacheExpiration, so a value set
                        // there, or the zero set above, applies here as well. The listener runs
                        // later, once the fetch finishes.
                        mFirebaseRemoteConfig.fetch(HomeActivity.cacheExpiration)
                                .addOnCompleteListener(task -> {
                                    if ((task.isSuccessful())){
                                        // Activating the fetched values lets getLong and getString
                                        // below read them instead of the defaults from
                                        // default_config.
                                        mFirebaseRemoteConfig.activateFetched();
                                        long remoteVerison = mFirebaseRemoteConfig.getLong("android_last_build_number");
                                        Log.d("Test", "onComplete: firebase app build version "+remoteVerison);
                                        // The card appears only when the remote build number is
                                        // strictly higher. A remote 42 against an installed 40
                                        // shows it, while 40 or lower does nothing.
                                        if (remoteVerison > versionCode){
                                            // Records the remote and installed version numbers and
                                            // the installed version name on MyApp.
                                            MyApp.getInstance().setLatestVersion(remoteVerison);
                                            MyApp.getInstance().setCurrentVersion(versionCode);
                                            MyApp.getInstance().setVersionName(pInfo.versionName);
                                            String message = mFirebaseRemoteConfig.getString("android_force_update_message");
                                            displayAppUpdateNotification(message);
                                        }

                                    }
                                    else {
                                        Log.d("Test", "fail fetch: ");
                                    }
                                });
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package info cannot be found, the error is only logged and no
                        // update card is shown.
                        e.printStackTrace();
                        Log.d("Test", "onCreate: error "+e.toString());
                    }

                }

            }

            else{
                // With no notifications the badge is cleared. While an update is pending, the
                // update card with the message HomeActivity's check put in force shows instead of
                // the placeholder.
                HomeActivity.setBadge(0);
                if (MyApp.getInstance().appNeedUpdate()){
                    // Reads the message from the shared Remote Config instance without fetching,
                    // so it gets whatever values were last activated or else the defaults.
                    displayAppUpdateNotification(FirebaseRemoteConfig.getInstance().getString("android_force_update_message"));
                }
                else {
                    // The placeholder appears only when there are no notifications and no update
                    // is pending.
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Shows the fixed update card with the given message. The current time is used as its
     * timestamp. Without the fragment's view it does nothing.
     */
    private void displayAppUpdateNotification(String messgae) {

        // The fetch may complete after the user left this screen.
        if (getView() == null) return;

        // The update card belongs to the fragment's own layout, not to a RecyclerView row, so it
        // is revealed directly.
        getView()
                .findViewById(R.id.notification_update).setVisibility(View.VISIBLE);

        TextView txtDescription = getView().findViewById(R.id.txt_description);
        TextView txtTime = getView().findViewById(R.id.txt_time);
        // Formats the current moment as "yyyy.MM.dd HH:mm:ss" in the US locale, which is the
        // string Utils.convertDate receives. The card's time is therefore the moment it is shown.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c.getTime());
        txtTime.setText(Utils.convertDate(formattedDate));

        txtDescription.setText(messgae);

        getView()
                .findViewById(R.id.notification_update).setOnClickListener(view -> {
                    // Opens this app's page in the store app through a market URI. When no app can
                    // handle that URI, the ActivityNotFoundException falls back to the store's web
                    // page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talnorel.jongnhams")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talnorel.jongnhams")));
                    }
                });
    }


    /**
     * Shows one row for each entry in the array last passed to setNotification.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
        /**
         * Starts empty, so the list shows no rows until the first response arrives.
         */
        Notification[] notification = new Notification[0];
        public void setNotification(Notification[] notification) {
            this.notification = notification;
            // Redraws every row, since the whole array may have been replaced.
            notifyDataSetChanged();
        }

        public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView imgNotification;
            private TextView txtDescription,txtTime;
            public NotificationViewHolder(View itemView) {
                super(itemView);
                imgNotification = itemView.findViewById(R.id.img_notification);
                txtDescription = itemView.findViewById(R.id.txt_description);
                txtTime = itemView.findViewById(R.id.txt_time);
                // The holder handles taps on its whole row.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).goToRestDetail(notification[getAdapterPosition()].getStore(),notification[getAdapterPosition()].getStore_id(), true);
            }
        }


        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.viewholder_notification_review,parent,false);
            return new NotificationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            View lytRoot = holder.itemView.findViewById(R.id.lyt_root);
            // A seen value of 1 gets the plain bottom border. Every other value gets the unseen
            // background.
            lytRoot.setBackground(notification[position].getSeen() == 1? holder.itemView.getContext().getResources().getDrawable(R.drawable.border_bottom): holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_notification_unseen_border_bottom));

            // The image name is appended to the uploads path. img_no_result shows while the image
            // loads, and fit with centerCrop fills the image view.
            Picasso.with(NotificationFragment.this.getContext()).load("https://www.foodapp.example/uploads/" + notification[position].getImage()).placeholder(R.drawable.img_no_result).fit().centerCrop().into(holder.imgNotification);
            String content = "";
            // Type 1 is a reply and type 2 is a like. Any other type leaves content empty, so the
            // row shows no text.
            if (notification[position].getType() == 1){
                content = notification[position].getName() + " replied to your review on " + notification[position].getStore() + "'s page";
            }
            else if (notification[position].getType() == 2){
                content = notification[position].getName() + " liked your review on " + notification[position].getStore() + "'s page";
            }

            SpannableString spannableString = new SpannableString(content);

            // The sender name opens the sentence, so its bold span runs from 0 to the name's
            // length. An empty content, from another type, has no bold parts.
            if (!content.isEmpty()) {
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        notification[position].getName().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Bold the store name together with the trailing "'s"
                int start = content.indexOf(notification[position].getStore());
                // For example, with sender "user1" and store "Cafe", the content is "user1 liked
                // your review on Cafe's page". The name span covers 0 to 5, start is 27, and the
                // end is 27 + 4 + 2 = 33, which spans "Cafe's". indexOf returns the first match of
                // the store name.
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        start +notification[position].getStore().length() +2 ,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            holder.txtDescription.setText(spannableString);

            // Server times in "yyyy-MM-dd HH:mm:ss" are shown as the day, full month name and
            // year. When parsing fails, the error is only logged and the time view is left as it
            // was.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date formatedCreatedAt = null;
            try {
                formatedCreatedAt = sdf.parse(notification[position].getTime());
                holder.txtTime.setText(DateFormat.format("dd MMMM, yyyy", formatedCreatedAt));

            } catch (ParseException e) {
                e.printStackTrace();
                Utils.showLog("date format error "+ e.toString());
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the array length, so an empty array shows nothing.
            return notification.length;
        }
    }

}
