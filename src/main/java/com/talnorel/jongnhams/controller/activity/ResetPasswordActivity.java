/*
 * Runs one password screen that serves three flows, chosen by the launching intent's "purpose"
 * extra. "forgot password" shows only the email field, and submitting POSTs it to the reset
 * endpoint. "change password" first shows only the old-password field and re-authenticates it. On
 * a "success" reply the same activity switches `purpose` to "new password" and shows the new and
 * confirm fields, which are then sent in an authorized PUT. The single submit button always routes
 * through `submit()`, which reads the current `purpose`, so that field is the state that ties the
 * steps together.
 */
package com.talnorel.jongnhams.controller.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.BaseActivity;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity shown as a resized window; it also acts as the click listener for its own submit
 * button.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    TextView txtEmail;
    /**
     * Screen size in pixels, captured in onCreate before either show method uses it to size the
     * window.
     */
    int height, width;
    View lytEmail;
    View lytOldPassword, lytNewPassword, lytConPassword;
    TextView txtOldPassword, txtNewPassword, txtConPassword;
    Button bttnSubmit;
    /**
     * Current step of the flow; it starts as the intent extra and is moved to "new password" by a
     * successful re-authentication.
     */
    String purpose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        lytEmail = findViewById(R.id.lyt_email);
        lytOldPassword = findViewById(R.id.lyt_old_password);
        lytNewPassword = findViewById(R.id.lyt_new_password);
        lytConPassword = findViewById(R.id.lyt_conpassword);
        bttnSubmit = findViewById(R.id.btn_submit);
        txtEmail = findViewById(R.id.txt_email);
        txtOldPassword = findViewById(R.id.txt_old_password);
        txtNewPassword = findViewById(R.id.txt_new_password);
        txtConPassword = findViewById(R.id.txt_conpassword);
        bttnSubmit.setOnClickListener(this);
        // Reads the full display metrics so the window can later be set to a fraction of the
        // screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // The launching intent must carry a "purpose" extra, because this line dereferences both
        // the extras and the value.
        purpose = getIntent().getExtras().get("purpose").toString();
        Log.d("Test", "onCreate: " + purpose);

        // A purpose other than these two leaves every field group visible and the window at its
        // default size.
        if (purpose.equals("forgot password")) {
            showResetPasswordView();
        } else if (purpose.equals("change password")) {
            showChangePasswordView();
        }
    }

    /**
     * Forgot-password mode keeps only the email group visible.
     */
    private void showResetPasswordView() {
        lytOldPassword.setVisibility(View.GONE);
        lytNewPassword.setVisibility(View.GONE);
        lytConPassword.setVisibility(View.GONE);
        // The window is set to 90% of the width and 40% of the height; on a 1080x1920 screen that
        // is 972x768 pixels.
        getWindow().setLayout((int) (width * .90), (int) (height * .4));
    }

    /**
     * Change-password mode keeps only the old-password group visible; the new and confirm groups
     * appear only after re-authentication succeeds.
     */
    private void showChangePasswordView() {
        lytNewPassword.setVisibility(View.GONE);
        lytConPassword.setVisibility(View.GONE);
        lytEmail.setVisibility(View.GONE);
        getWindow().setLayout((int) (width * .90), (int) (height * .4));
    }

    /**
     * Hides the keyboard, then dispatches on `purpose`, so the same button performs a different
     * request at each step.
     */
    private void submit() {
        HomeActivity.hideSoftKeyboard(this);
        // An empty purpose only shows a prompt to complete the fields and sends nothing.
        if (purpose.equals("")) {
            Toast.makeText(this, R.string.you_have_to_complete_all_fields, Toast.LENGTH_SHORT).show();
        } else if (purpose.equals("forgot password")) {
            Utils.showLog("forgot password clicked");
            sendEmail();
        } else if (purpose.equals("change password")) {
            Utils.showLog("change passwordind");
            attemptChange();
        } else if (purpose.equals("new password")) {
            changePassword();
        }
    }

    /**
     * Builds the email payload, validates the address, and POSTs it without any auth header.
     */
    private void sendEmail() {
        Utils.showLog("rivate void sendEmail(){: " + txtEmail.getText().toString());
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", txtEmail.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!txtEmail.getText().toString().equals("") && txtEmail.getText().toString().contains("@") && txtEmail.getText().toString().contains(".")) {
            queue.add(
                    new JsonObjectRequest
                            (
                                    Request.Method.POST,
                                    "https://api.server.example/api/v4/reset-password",
                                    jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        // Success and failure both close the activity, so a failed
                                        // request is not retried from this screen.
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Log.d("Test", "onResponse: " + response);
                                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.reset_password_email_sent), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.d("Test", "onErrorResponse: " + error.getMessage());
                                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.sorry_something_went_wrong), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }

                            )
            );
        } else if(txtEmail.getText().toString().equals("")) {
            txtEmail.setError(getString(R.string.email_is_required));
        } else if(!txtEmail.getText().toString().contains("@") || !txtEmail.getText().toString().contains(".")){
            txtEmail.setError(getString(R.string.email_seems_invalid));
        }
    }

    /**
     * Verifies the old password with the server before the new-password fields are revealed.
     */
    private void attemptChange(){
        // Anything shorter than 5 characters is rejected locally and never sent.
        if(!validatePassword(txtOldPassword.getText().toString())) return;

        RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject jsonObject = new JSONObject();
        // The user is identified by a query parameter taken from the shared `User.userID`.
        String url = "https://api.server.example/api/v4/reauthenticate?id=" + User.userID;
        try {
            jsonObject.put("password", txtOldPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queue.add(
                new JsonObjectRequest
                        (
                                Request.Method.POST,
                                url,
                                jsonObject,
                                response -> {
                                    // If the reply has no "msg" key the catch leaves `msg` empty,
                                    // which falls through to the wrong-password toast.
                                    String msg = "";
                                    try {
                                        msg = response.getString("msg");
                                        Log.d("Test", "onResponse: " + msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (msg.equals("success")) {
                                        // Old password confirmed: show the fields for the new one
                                        lytEmail.setVisibility(View.GONE);
                                        lytOldPassword.setVisibility(View.GONE);
                                        lytNewPassword.setVisibility(View.VISIBLE);
                                        lytConPassword.setVisibility(View.VISIBLE);
                                        // From now on the submit button calls `changePassword()`
                                        // instead of re-authenticating.
                                        purpose = "new password";
                                    } else {
                                        Toast.makeText(this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Log.d("Test", "onErrorResponse: " + error.getMessage());
                                    // A network or server error is reported to the user as a wrong
                                    // password, and the activity stays open so they can retry.
                                    Toast.makeText(this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                                }

                        )
        );
    }

    /**
     * Sends the new password with an authorized PUT once both entries pass validation and match.
     */
    private void changePassword(){
        // Both fields must each be at least 5 characters; the first one that fails shows the
        // length toast and stops.
        if(!validatePassword(txtNewPassword.getText().toString())) return;
        if(!validatePassword(txtConPassword.getText().toString())) return;

        RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject jsonObject = new JSONObject();
        // Here the user ID is a path segment, unlike the query parameter used for
        // re-authentication.
        String url = "https://api.server.example/api/v4/change-password/" + User.userID;
        // Entries such as "hello1" and "hello2" fail the equality test and reach the mismatch
        // toast below.
        if (txtNewPassword.getText().toString().equals(txtConPassword.getText().toString()) && txtNewPassword.getText().toString().length() >= 5) {
            try {
                jsonObject.put("password", txtNewPassword.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses the project's request subclass, which takes the activity as its first argument.
            queue.add(
                    new CustomJsonObjectRequest
                            (
                                    ResetPasswordActivity.this,
                                    Request.Method.PUT,
                                    url,
                                    jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Log.d("Test", "onResponse: " + response);
                                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.d("Test", "onErrorResponse: " + error.getMessage());
                                            // Unlike success, a failure leaves the activity open
                                            // so the user can try again.
                                            Toast.makeText(ResetPasswordActivity.this, R.string.wrong_email_or_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                            ) {
                        // Overrides the headers so the request carries the bearer token from the
                        // shared `User.token`.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Content-Type", "application/x-www-form-urlencoded");
                            params.put("Authorization", "Bearer " + User.token);

                            return params;
                        }
                    }
            );
        } else if (txtNewPassword.getText().toString().length() < 5) {
            Toast.makeText(this, getString(R.string.password_must_be_at_least_5_digit), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the length toast and returns false for any string under 5 characters, for example
     * "abcd" of length 4; the callers stop on false.
     */
    private boolean validatePassword(String password) {
        if (password.length() < 5) {
            Toast.makeText(this, getString(R.string.password_must_be_at_least_5_digit), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The only ID handled is the submit button; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Every touch on the window, while some view holds focus, hides the soft keyboard first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        if (view != null) {
            HomeActivity.hideSoftKeyboard(this);
        }

        // The event is still passed on, so hiding the keyboard does not swallow taps on the fields
        // or the button.
        return super.dispatchTouchEvent( ev );
    }
}
