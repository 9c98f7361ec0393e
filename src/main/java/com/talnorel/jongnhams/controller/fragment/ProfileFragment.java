/*
 * Shows the signed-in user's profile tab: it fetches the user record from the server, copies it
 * into the static User fields, and draws the name, photo and unread-notification badge. Clicks on
 * the menu rows go through one onClick switch that opens sub-screens inside the profile tab of
 * HomeActivity. Sign-out asks for confirmation, deletes the push token on the server, and only
 * after that succeeds clears local state and opens login. Picking a flag saves the language,
 * changes the resource configuration and restarts HomeActivity so every screen is rebuilt in that
 * language.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.NotificationModel;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Token;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends HomeActivityFragment implements View.OnClickListener {
    /*
    *this fragment is for profile user
    * */
    CircleImageView imgProfile;
    TextView  history;
    /**
     * Static so the static displayNotificationCount can reach it from other classes; it points at
     * the badge of the most recently created view.
     */
    public static TextView numberNotification;
    /**
     * One shared instance for the whole process, not one per fragment.
     */
    public static NotificationModel notificationModel = new NotificationModel();
    RequestQueue requestQueue;
    TextView txtName;
    View profileView;
    View loading;

    /**
     * The four language cards are filled in by ButterKnife.bind in onCreateView, so they can be
     * used from onViewCreated onward.
     */
    @BindView(R.id.cv_khmer_flag) CardView cvKhmer;
    @BindView(R.id.cv_japanese_flag) CardView cvJapanese;
    @BindView(R.id.cv_english_flag) CardView cvEnglish;
    @BindView(R.id.cv_chinese_flag) CardView cvChinese;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        profileView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The flag click handlers marked with @OnClick are also attached by this call.
        ButterKnife.bind(this, profileView);
        return profileView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading = profileView.findViewById(R.id.loading);
        imgProfile = profileView.findViewById(R.id.img_profile);
        txtName = profileView.findViewById(R.id.txt_name);
        numberNotification = profileView.findViewById(R.id.txt_number_notification);
        TextView txtTermOfUse = profileView.findViewById(R.id.txt_term_of_use);
        TextView txtPrivacy = profileView.findViewById(R.id.txt_privacy);

        View lytWriteReview = profileView.findViewById(R.id.lyt_write_review);
        View lytSingOut = profileView.findViewById(R.id.lyt_sign_out);
        View lytHistory = profileView.findViewById(R.id.lyt_history);
        View lytProfile = profileView.findViewById(R.id.lyt_profile);
        View lytHelp = profileView.findViewById(R.id.lyt_help);
        View lytFeedBack = profileView.findViewById(R.id.lyt_feedback);
        View lytNotification = profileView.findViewById(R.id.lyt_notification);
        View lytFoodBlog = profileView.findViewById(R.id.lyt_food_blog);
        View lytContactUs = profileView.findViewById(R.id.lyt_contact_us);

        lytSingOut.setOnClickListener(this);
        lytWriteReview.setOnClickListener(this);
        lytHistory.setOnClickListener(this);
        lytProfile.setOnClickListener(this);
        lytHelp.setOnClickListener(this);
        lytFeedBack.setOnClickListener(this);
        lytNotification.setOnClickListener(this);
        lytFoodBlog.setOnClickListener(this);
        txtTermOfUse.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        lytContactUs.setOnClickListener(this);

        // This queue is created again each time the view is created and is stopped in
        // onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        TextView headerTitle = profileView.findViewById(R.id.txt_title);
        ImageView  back = profileView.findViewById(R.id.bttn_back);
        back.setVisibility(View.GONE);//hide back button
        headerTitle.setText(R.string.profile);
        /*
        * Raise the card of the currently selected language
        * */
        if(User.locale.equals("km")) {
            // Only one card is raised, picked from User.locale; any value other than "km", "ja" or
            // "zh" (for example "en" or "fr") raises the English card.
            cvKhmer.setCardElevation(8);
        } else if(User.locale.equals("ja")) {
            cvJapanese.setCardElevation(8);
        } else if(User.locale.equals("zh")) {
            cvChinese.setCardElevation(8);
        } else {
            cvEnglish.setCardElevation(8);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The profile is fetched on every resume, so changes made in sub-screens such as the
        // account screen show up when the user returns to this tab.
        getUserProfile();
        displayNotificationCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made with the view stops with it, so its threads end.
        requestQueue.stop();
    }

    public static void displayNotificationCount() {
        /*
        * this method is for display count notification.
        * */
        try {
            // A count of 0 or less hides the badge; 3 shows the text "3".
            if (User.notification > 0) {
                numberNotification.setVisibility(View.VISIBLE);
                numberNotification.setText("" + User.notification);
            } else numberNotification.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

    /**
     * Fetches the user with id User.userID using the bearer token, on the app's shared queue.
     */
    public void getUserProfile(){
        /*
        * method for get own user profile
        * */
        String url = "https://www.foodapp.example/api/v4/mobile-user/" + User.userID;

        // CustomJsonObjectRequest takes the activity as its first argument; the bearer header is
        // added by the getHeaders override below.
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(getActivity(),Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test", "onResponse: "+response);
                JSONObject userJson;
                try {
                    // The server wraps the user in an array, and only its first element is read.
                    JSONArray array=response.getJSONArray("user");
                    userJson=array.getJSONObject(0);
                    String username  = userJson.getString("username");
                    String email        = userJson.getString("email");
                    String phone       = userJson.getString("phone");
                    String dob        = userJson.getString("date_of_birth");
                    String photo     =  userJson.getString("photo");
                    String address    = userJson.getString("address");
                    int review     = userJson.getInt("review");
                    int history       = userJson.getInt("history");
                    String locale       = userJson.getString("locale");
                    // Every field is read before setInfo runs, so a missing key among these leaves
                    // User unchanged. A missing "provider" or "number" throws after setInfo, so
                    // the notification count and the saved token info are then not updated.
                    User.setInfo(username,email,phone,dob,photo,address,review,history,locale);
                    User.provider = userJson.getString("provider");
                    User.notification=userJson.getInt("number");
                    displayNotificationCount();
                    // Stores the name, photo and locale through Token, separate from the in-memory
                    // User fields.
                    Token.saveUserInfo(getHomeActivity(),username,photo,locale);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the view then shows whatever User already
                // held.
                bindView();
            }
        }, error -> Log.d("Test", "onErrorResponse: "+error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        NetworkManager.getInstance(getActivity()).addRequest(jsonObjectRequest);
    }
    private void bindView(){
        // The answer may come after the user left; onResume binds again when the tab returns.
        if (getContext() == null) return;
        // A photo value that contains "facebook" is treated as a full image address and loaded as
        // it is. Any other value, for example "abc.jpg", is treated as a file name and appended to
        // the server's upload path.
        if(!User.photo.contains("facebook"))
            Picasso.with(getContext()).load("https://www.foodapp.example/uploads/"+User.photo).placeholder(R.drawable.ic_icon_nav_me_gray).fit().centerCrop().into(imgProfile);
        else
            Picasso.with(getContext()).load(User.photo).placeholder(R.drawable.ic_icon_nav_me_gray).fit().centerCrop().into(imgProfile);

        Log.d("Test", "bindView: notification "+User.notification);
        txtName.setText(User.username);
    }

    @Override
    public void onClick(View view) {
        // One bundle serves every case, but only the help, terms and privacy cases put a "purpose"
        // key into it.
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.lyt_write_review:
                Log.d("Test", "onClick: write review");
                WriteReviewFragment reviewFragment = new WriteReviewFragment();
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, reviewFragment);
                break;
            case R.id.lyt_history:
                HistoryFragment historyFragment = new HistoryFragment();
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, historyFragment);
                break;
            case R.id.lyt_notification:
                NotificationFragment notificationFragment = new NotificationFragment();
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, notificationFragment);
                break;
            case R.id.lyt_food_blog:
                ((HomeActivity)getActivity()).setRootToFoodReview();
                break;
            case R.id.lyt_contact_us:
                showContactPopUp();
                break;
            case R.id.lyt_help:
                Fragment help = new HelpFragment();
                // HelpFragment is reused for three screens, chosen by the "purpose" value "help",
                // "termofuse" or "privacy".
                bundle.putString("purpose","help");
                help.setArguments(bundle);
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, help);
                break;
            case R.id.txt_term_of_use:
                Fragment termOfUse = new HelpFragment();
                bundle.putString("purpose","termofuse");
                termOfUse.setArguments(bundle);
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, termOfUse);
                break;
            case R.id.txt_privacy:
                Fragment privacy = new HelpFragment();
                bundle.putString("purpose","privacy");
                privacy.setArguments(bundle);
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, privacy);
                break;
            case R.id.lyt_sign_out:
                alertLogout();
                break;
            case R.id.lyt_profile:
                AccountFragment fragment = new AccountFragment();
                Bundle args = new Bundle();
                // Passes this fragment's tag under "tag" so that AccountFragment receives it.
                args.putString("tag", getTag());
                fragment.setArguments(args);
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE,fragment);
                break;
            case R.id.lyt_feedback:
                FeedBackFragment feedBackFragment = new FeedBackFragment();
                ((HomeActivity)getActivity()).replaceFragment(HomeActivity.TabName.PROFILE, feedBackFragment);
                break;
        }

    }

    /*
    * show alert dialog for confirm logout
    * */
    private void alertLogout(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getHomeActivity());
        builder.setTitle(R.string.are_you_sour)
                .setMessage(getString(R.string.you_are_about_to_sign_out))
                .setNegativeButton(getString(R.string.cancel),null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logOut();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The button colours are set after show(), because getButton returns the dialog's buttons
        // only once the dialog has been shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
    }

    public void logOut(){
        // The loading view stays visible until one of the two listeners below hides it.
        loading.setVisibility(View.VISIBLE);

        String url = "https://www.foodapp.example/api/v4/push-token/" + User.userID;
        Log.d("Test", "logOut: url "+url);

        // A plain JsonObjectRequest with no Authorization header deletes the push token registered
        // for User.userID.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                Log.d("Test", "onResponse: success");
                // Local sign-out happens only after the server has confirmed the delete: the saved
                // token, the User fields, the badge count and the Facebook session are cleared,
                // and then login is opened.
                Token.removeToken(getActivity());
                User.logOut();

                HomeActivity.setBadge(0);

                LoginManager.getInstance().logOut();
                ((HomeActivity)getActivity()).gotoLogin(HomeActivity.REQUEST_LOGIN_PROFILE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the user stays signed in and nothing local is cleared, so tapping
                // sign-out again retries the whole sequence.
                loading.setVisibility(View.GONE);
                Toast.makeText(getHomeActivity(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                Log.d("Test", "onErrorResponse: Error");
            }
        });

        NetworkManager.getInstance(getHomeActivity()).addRequest(jsonObjectRequest);

    }
    //show popup macro contact
    private void showContactPopUp(){
        //Setup popup contact
        View popupView = getLayoutInflater().inflate(R.layout.pop_up_contact, (ViewGroup) profileView.getParent(), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(popupView);
        final AlertDialog contactDialog = builder.create();
        // The transparent window background lets the popup layout's own background and shape show
        // instead of the default dialog frame.
        contactDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contactDialog.show();

        //setup contact view
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });

        //Click phone number
        popupView.findViewById(R.id.lyt_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000000"));
                startActivity(intent);
            }
        });

        //Click Email-Address
        popupView.findViewById(R.id.lyt_email).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A mailto address with a preset subject and an empty body, opened by whatever mail
            // app handles it.
            intent.setData(Uri.parse("mailto:info@foodapp.example?subject=Contact&body="));
            startActivity(intent);
        });
    }

    @OnClick(R.id.img_khmer_flag)
    public void onKhmer(View view) {
        setLocale("km");

    }
    @OnClick(R.id.img_english_flag)
    public void onEnglish(View view){
        setLocale("en");
    }
    @OnClick(R.id.img_japanese_flag)
    public void onJapanese(View view){
        setLocale("ja");
    }
    @OnClick(R.id.img_chinese_flag)
    public void onChinese(View view){
        setLocale("zh");
    }

    public void setLocale(String lang) {
        // The chosen language code is saved first, so it is available when the restarted activity
        // starts.
        Token.saveLocale(getHomeActivity(), lang);
        Locale myLocale = new Locale(lang);

        // The server is told about the change only when a user is signed in; userID 0 means no
        // signed-in user.
        if(User.userID != 0) {
            Utils.postUserLocale(lang, getContext());
        }

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale for this process's resources only; anything already drawn keeps its
        // old text until it is recreated.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // Starting a new HomeActivity and finishing the current one rebuilds every screen in the
        // new language. Without it, the open screens would keep showing the old strings.
        Intent refresh = new Intent(getHomeActivity(), HomeActivity.class);
        startActivity(refresh);
        getHomeActivity().finish();
    }
}
