/*
 * Drives the sign-in screen: it wires an email and password form, a Facebook login path and four
 * language flags, and finishes with RESULT_OK once either path has stored a session. The form path
 * runs logIn, which checks the fields with validate and posts them as JSON. The Facebook path goes
 * from the login button's callback through a Graph "me" request and getFacebookData into
 * facebookLogin, which posts the profile. Both success handlers write the returned token, refresh
 * token and notification count into the static User fields and Token storage, so code reading User
 * after this activity returns sees the new session. Choosing a flag saves the locale, updates the
 * resource configuration and starts HomeActivity.
 */
package com.talnorel.jongnhams.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.BaseActivity;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.JWTUtils;
import com.talnorel.jongnhams.utility.Token;
import com.talnorel.jongnhams.utility.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so initUI can register this one object for clicks on
 * several views and for focus changes on the two text fields.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /** refers to sign up text view */
    TextView txtNewUser;

    /** button to log in */
    Button bttnSignIn;

    /** email box */
    EditText txtEmail;

    /** entered email */
    String email;

    /** password box */
    EditText txtPassword;

    /** entered password */
    String password;

    /** to not sign in, means go back to previous activity without user */
    TextView notNow;

    /** refers to text view that holds UI text forgot_password */
    TextView txtForgorPassword;

    /** facebook login button */
    LoginButton bttnFBSignIn;

    /**
     * Carries the Facebook login result from onActivityResult to the registered callback; initUI
     * creates a new one on each run and registers the login button's callback on that newest
     * instance.
     */
    CallbackManager callbackManager;

    /** refers to view with loading progressbar */
    View loading;

    View loginView;

    /**
     * The four flag cards are filled by ButterKnife.bind in onCreate; initUI raises the card
     * matching User.locale to mark the current language.
     */
    @BindView(R.id.cv_khmer_flag)
    CardView cvKhmer;

    @BindView(R.id.cv_english_flag)
    CardView cvEnglish;

    @BindView(R.id.cv_japanese_flag)
    CardView cvJapanese;

    @BindView(R.id.cv_chinese_flag)
    CardView cvChinese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before initUI, because initUI reads the four card fields and they
        // would still be null.
        ButterKnife.bind(this);

        // Logs out any existing Facebook session so the login button starts a fresh sign-in; any
        // exception from it is swallowed so the screen still opens.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initUI runs on every resume, finding views and attaching listeners again; with the call
        // in onCreate it runs twice on first start.
        initUI();
    }

    private void initUI() {
        loading = findViewById(R.id.loading);
        notNow = findViewById(R.id.txt_not_now);
        // OR-ing the underline flag keeps the view's existing paint flags while underlining the
        // link-style text.
        notNow.setPaintFlags(notNow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        notNow.setOnClickListener(this);

        txtNewUser = findViewById(R.id.txt_new_user);
        txtForgorPassword = findViewById(R.id.txt_forgot_password);

        txtNewUser.setPaintFlags(txtNewUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtEmail = findViewById(R.id.txt_email);
        txtPassword = findViewById(R.id.txt_password);

        // Losing focus on either field hides the soft keyboard through onFocusChange.
        txtEmail.setOnFocusChangeListener(this);
        txtPassword.setOnFocusChangeListener(this);

        bttnSignIn = findViewById(R.id.bttn_sign_in);
        bttnSignIn.setOnClickListener(this);

        txtNewUser.setOnClickListener(this);

        txtForgorPassword.setPaintFlags(txtForgorPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtForgorPassword.setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();
        bttnFBSignIn = findViewById(R.id.bttn_fb_sign_in);
        // Both permissions are requested, but getFacebookData and facebookLogin copy the email
        // only when it is present.
        bttnFBSignIn.setReadPermissions(Arrays.asList("public_profile", "email"));
        // The visible layout forwards its taps to the Facebook button through performClick, so the
        // button's own login flow and the callback below run.
        findViewById(R.id.lyt_fb_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Test", "onClick: facebook login");
                bttnFBSignIn.performClick();
            }
        });
        bttnFBSignIn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Loading stays visible across both the Graph request and the server call; it is
                // hidden on a null bundle below or by facebookLogin's listeners.
                loading.setVisibility(View.VISIBLE);
                Log.d("Test", "onSuccess: userID:" + loginResult.getAccessToken().getUserId());
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A failed request answers no object, and one without an id gives no data.
                                Bundle bFacebookData = object == null ? null : getFacebookData(object);
                                if (bFacebookData == null) {
                                    loading.setVisibility(View.GONE);
                                    return;
                                }
                                // The access token string is added so facebookLogin sends it to
                                // the server together with the profile.
                                bFacebookData.putString("token", loginResult.getAccessToken().getToken());
                                facebookLogin(bFacebookData);
                            }
                        });
                // Only these fields are requested; getFacebookData needs id and copies the others
                // only when present.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email, name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("Test", "onCancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Test", "onError: " + error.getMessage());
            }
        });

        // Exactly one card is raised: km, ja and zh pick their own flag, and any other locale
        // falls back to English.
        if (User.locale.equals("km")) {
            cvKhmer.setCardElevation(8f);
        }
        else if (User.locale.equals("ja")) {
            cvJapanese.setCardElevation(8f);
        }
        else if (User.locale.equals("zh")){
            cvChinese.setCardElevation(8f);
        } else {
            cvEnglish.setCardElevation(8f);
        }
    }

    /**
     * Builds the bundle that facebookLogin reads. id is required, so an object without it throws
     * JSONException and the method returns null. The picture URL is built from the id at 200 by
     * 200 pixels, and name, first and last name and email are copied only when present. Example:
     * an object with only id and name yields a bundle with profile_pic, id and name.
     */
    private Bundle getFacebookData(JSONObject object) {

        Bundle bundle = new Bundle();
        try {
            String id = object.getString("id");

            URL profile_pic = new URL(
                    "https://graph.facebook.com/" + id + "/picture?width=200&height=200");
            bundle.putString("profile_pic", profile_pic.toString());

            bundle.putString("id", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("name"))
                bundle.putString("name", object.getString("name"));

            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes any view's window token, so any view attached to this window can be passed.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0
        );
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        // Only losing focus hides the keyboard; gaining focus does nothing here.
        if(!hasFocus){
            hideKeyboard(v);
        }
    }

    /**
     * Copies both fields into email and password, stops at the first validate failure, and
     * otherwise posts them; each call builds a new Volley queue.
     */
    private void logIn() {
        email = txtEmail.getText().toString();
        password = txtPassword.getText().toString();

        Log.d("Test", "logIn: email=" + email);

        if(validate(email, password)) {
            loading.setVisibility(View.VISIBLE);

            RequestQueue queue;
            queue = Volley.newRequestQueue(this);
            String requestUrl = "https://www.jongnhams.com/api/v4/auth";
            Utils.showLog("login url: https://www.jongnhams.com/api/v4/auth");
            // The email and password go in the body, so no server or proxy log holds them with the URL.
            JSONObject json = new JSONObject();
            try {
                json.put("email", email);
                json.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The error listener handles any failed request, network failures included, and shows
            // the same wrong-credentials toast for all of them.
            JsonObjectRequest jsObjLogin = new JsonObjectRequest(Request.Method.POST, requestUrl, json, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    loading.setVisibility(View.GONE);
                    Log.d("Test", "onResponse: login succeeded");

                    try {
                        // Wrapped because getCurrentFocus can return null; a failure here must not
                        // stop the session from being stored below.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {}

                    try {
                        // Keys are read in order, so a missing one throws at that point: the
                        // fields after it are not stored and the activity stays open with loading
                        // hidden.
                        String token = response.getString("token");
                        String refreshToken = response.getString("refreshToken");
                        int notificationCount = response.getInt("notification");
                        HomeActivity.setBadge(notificationCount);
                        User.token = token;
                        // Unlike the Facebook path, this path also takes the locale from the
                        // response and persists it.
                        User.locale = response.getString("locale");
                        Token.saveLocale(LoginActivity.this, User.locale);
                        Token.saveToken(LoginActivity.this, token);
                        Token.saveRefreshToken(LoginActivity.this, refreshToken);
                        // The user id decoded from the token is also written to the preference
                        // file under userID, so it persists past this process.
                        User.userID = JWTUtils.decoded(token);
                        getSharedPreferences("preference", MODE_PRIVATE).edit().putInt("userID", User.userID).apply();
                        User.isLogIn = true;
                        User.notification = notificationCount;
                        // RESULT_OK tells the caller a session now exists; the not-now link
                        // returns RESULT_CANCELED instead.
                        setResult(Activity.RESULT_OK);
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.setVisibility(View.GONE);
                    Log.d("Test", "onErrorResponse: " + error.getMessage());
                    Toast.makeText(LoginActivity.this, R.string.wrong_email_or_password, Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(jsObjLogin);
        }
    }

    /**
     * Posts the Facebook id, the name as username, the photo URL and the access token, and adds
     * email only when the bundle has it. On success it stores the same session fields as logIn
     * except the locale; on error it only hides loading and logs, with no toast.
     */
    private void facebookLogin(Bundle bundle) {
        RequestQueue queue;
        queue = Volley.newRequestQueue(this);
        String requestUrl = "https://www.jongnhams.com/api/v4/facebook-login";
        JSONObject json = new JSONObject();
        Log.d("Test", "facebookLogin: " + bundle.get("id") + ", " + bundle.get("name") + ", " + bundle.get("email") + ", " + bundle.get("profile_pic"));
        try {
            json.put("id", bundle.get("id")); // FB id
            json.put("username", bundle.get("name")); // FB name
            if(bundle.get("email") != null) // FB email
                json.put("email", bundle.get("email"));
            json.put("photo", bundle.get("profile_pic")); // FB photo
            json.put("token", bundle.get("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjLogin = new JsonObjectRequest(Request.Method.POST, requestUrl, json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                Log.d("Test", "onResponse: facebook login succeeded");

                try {
                    String token = response.getString("token");
                    String refreshToken = response.getString("refreshToken");
                    int notificationCount = response.getInt("notification");
                    HomeActivity.setBadge(notificationCount);
                    User.token = token;
                    Token.saveToken(LoginActivity.this, token);
                    Token.saveRefreshToken(LoginActivity.this, refreshToken);
                    User.userID = JWTUtils.decoded(token);
                    getSharedPreferences("preference", MODE_PRIVATE).edit().putInt("userID", User.userID).apply();
                    User.isLogIn = true;
                    User.notification = notificationCount;
                    setResult(Activity.RESULT_OK);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                Log.d("Test", "onErrorResponse: " + error.getMessage());
            }
        });
        queue.add(jsObjLogin);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four views that initUI registered with this listener; the
        // Facebook layout has its own listener.
        int id = v.getId();
        switch (id) {
            case R.id.bttn_sign_in:
                logIn();
                break;
            case R.id.txt_new_user:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;
            case R.id.txt_forgot_password:
                Utils.showLog("Clicked forgot");
                Intent forgetPasswordIntent = new Intent(this, ResetPasswordActivity.class);
                forgetPasswordIntent.putExtra("purpose", "forgot password");
                startActivity(forgetPasswordIntent);
                break;
            case R.id.txt_not_now:
                setResult(Activity.RESULT_CANCELED);
                finish();
            break;


        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Utils.showLog("dispatchTouchEvent");
        if (getCurrentFocus() != null)
            HomeActivity.hideSoftKeyboard(this); //code to hide keyboard;
        return super.dispatchTouchEvent(ev);
    }

    public boolean validate(String emailText, String passwordText) {
        if (emailText.equals("")) {
            txtEmail.setError(getString(R.string.email_is_required));
            return false;
        }
        else if (!(emailText.contains("@") && emailText.contains("."))) {
            txtEmail.setError(getString(R.string.email_seems_invalid));
            return false;
        }
        else if (passwordText.equals(""))
            {
            txtPassword.setError(getString(R.string.password_is_required));
            return false;
        }
        else if (passwordText.length() < 5) {
            txtPassword.setError(getString(R.string.password_must_be_at_least_5_digit));
            return false;
        }
        else return true;
    }

    /**
     * Each flag image passes its language code to setLocale; clicks reach these methods through
     * the ButterKnife binding.
     */
    @OnClick(R.id.img_khmer_flag)
    public void onKhmer(View view) {
        setLocale("km");
    }

    @OnClick(R.id.img_english_flag)
    public void onEnglish(View view) {
        setLocale("en");
    }

    @OnClick(R.id.img_japanese_flag)
    public void onJapanese(View view) {
        setLocale("ja");
    }

    @OnClick(R.id.img_chinese_flag)
    public void onChinese(View view) {
        setLocale("zh");
    }

    /**
     * Saves the code through Token.saveLocale, swaps the resources' configuration locale so
     * strings load in that language, then starts HomeActivity and finishes this activity instead
     * of staying on the login screen.
     */
    public void setLocale(String lang) {
        Token.saveLocale(this, lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

}
