/*
 * Collects an email, a password and a confirmation, validates them locally, then posts the email
 * and password as JSON to a register endpoint. On success, the returned user id drives an optional
 * multipart upload of a cropped profile picture. The picture comes from the crop activity started
 * by tapping the image; its result returns through onActivityResult into setProfileImage, which
 * sets profileBitmap. signUp checks that field only when registration succeeds. The activity
 * finishes right after queueing the upload, whose response later stores the photo on User and
 * shows a toast. Focus loss and touches hide the soft keyboard.
 */
package com.talnorel.jongnhams.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.BaseActivity;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.VolleyMultipartRequest;
import com.talnorel.jongnhams.model.net.VolleySingleton;
import com.talnorel.jongnhams.utility.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements  View.OnClickListener, View.OnFocusChangeListener{

    Button bttnSignUp;
    ProgressBar loading;
    TextView txtGotoLogin;
    EditText txtEmail, txtPassword, txtConPassword;
    /**
     * Stays null until a crop succeeds and decodes; null makes signUp skip the upload.
     */
    Bitmap profileBitmap;

    ImageView imgUploadProfile;
    /**
     * Starts empty and is replaced by the Base64 form of each decoded crop result.
     */
    String base64Img = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("Test", "onCreate: create Sign Up");

        setContentView(R.layout.activity_sign_up);

        loading = findViewById(R.id.loading);

        txtEmail = findViewById(R.id.txt_signup_email);
        txtPassword = findViewById(R.id.txt_signup_password);
        txtConPassword = findViewById(R.id.txt_signup_conpassword);

        bttnSignUp = findViewById(R.id.bttn_signup);
        txtGotoLogin = findViewById(R.id.txt_goto_login);

        imgUploadProfile = findViewById(R.id.img_upload_profile);

        txtEmail.setOnFocusChangeListener(this);
        txtPassword.setOnFocusChangeListener(this);
        txtConPassword.setOnFocusChangeListener(this);

        bttnSignUp.setOnClickListener(this);
        txtGotoLogin.setOnClickListener(this);
        imgUploadProfile.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One listener serves the sign-up button, the login link and the profile image; finishing
        // on the login link returns to the activity below in the back stack.
        switch (view.getId()){
            case R.id.bttn_signup:{
                signUp();
                break;
            }
            case R.id.txt_goto_login:{
                finish();
                break;
            }
            case R.id.img_upload_profile:{
                selectImage();
                break;
            }
        }
    }

    /**
     * Sends profileBitmap as a multipart part named "image", with the new user's id in the query
     * string. The request goes on the shared VolleySingleton queue rather than a fresh one, and an
     * error response is only printed.
     */
    private void uploadFile(int userId){

        String uploadUrl = "https://api.foodapp.example/api/v4/upload-file?userID=" + userId;

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, uploadUrl,
                response -> {
                    // The body bytes are decoded with the platform default charset. A non-JSON
                    // body or a missing "photo" key ends in a printed stack trace, with no toast
                    // and no change to User.
                    String resultResponse = new String(response.data);
                    Utils.showLog("response : " + response.toString());
                    try {
                        Utils.showLog("resultResponse : " + resultResponse);
                        JSONObject responseObject = new JSONObject(resultResponse);
                        try {
                            User.setPhoto(responseObject.getString("photo"));
                            Toast.makeText(SignUpActivity.this, getString(R.string.save_change_success), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            error.printStackTrace();
        }) {
            @Override
            protected Map<String, DataPart> getByteData() {

                Map<String, DataPart> params = new HashMap<>();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // JPEG quality 50 keeps the upload small. profileBitmap is non-null here because
                // signUp checks it before calling.
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                // A random UUID gives each upload its own file name: 36 characters plus ".jpg".
                String imageName = UUID.randomUUID().toString();
                params.put("image", new DataPart(imageName + ".jpg", byteArrayOutputStream.toByteArray(), "image/jpeg"));
                return params;

            }
        };

        VolleySingleton.getInstance(SignUpActivity.this).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * The JSON body is built before validation, so a failed validation simply discards it. The
     * success callback reads an integer "id"; if that is missing, the upload is skipped, but the
     * success message still shows and the activity still closes.
     */
    private void signUp(){

        final String email = txtEmail.getText().toString();
        final String password = txtPassword.getText().toString();
        final String conPassword = txtConPassword.getText().toString();

        JSONObject requestParameter = new JSONObject();
        try {
            requestParameter.put("email", email);
            requestParameter.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (validate(email, password, conPassword)) {
            loading.setVisibility(View.VISIBLE);
            // Disabling the button stops a second register request while the first is pending;
            // both callbacks enable it again.
            bttnSignUp.setEnabled(false);

            // Each sign-up attempt creates a fresh request queue, unlike uploadFile, which uses
            // the singleton.
            RequestQueue requestQueue = Volley.newRequestQueue(SignUpActivity.this);

            Log.d("Test", "signUp: " + "https://api.foodapp.example/api/v4/register");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.foodapp.example/api/v4/register", requestParameter,
                    response -> {
                        bttnSignUp.setEnabled(true);
                        Log.d("Test", "onResponse: "+ response);
                        try {
                            int userId = response.getInt("id");

                            if (profileBitmap != null){
                                uploadFile(userId);
                            }

                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                        // The upload is already queued when finish runs, so closing the screen
                        // does not cancel it; its toast may appear after the activity is gone.
                        show(getString(R.string.register_success_confirm_email_address));
                        loading.setVisibility(View.GONE);
                        finish();
                    },
                    error -> {
                        bttnSignUp.setEnabled(true);
                        Log.d("Test", "onErrorResponse: "+ error.getMessage());
                        loading.setVisibility(View.GONE);
                        // Every error response shows the same already-used-email message, whatever
                        // its cause.
                        show(getString(R.string.sorry_email_already_used));
                    }
            );

            requestQueue.add(jsonObjectRequest);
        }
    }

    private boolean validate(String email, String password, String conPassword){
        boolean isValid = false;
        if (!email.equals("") && !password.equals("") && !conPassword.equals("")
                || (!email.equals("") && !password.equals("") && !conPassword.equals(""))){
            // "a@b" fails for lacking ".", while "a.b@c" passes even though the dot comes before
            // the @.
            if (email.contains("@") && email.contains(".")) {
                if (password.length() >= 5){
                    if (password.equals(conPassword)){
                        isValid = true;
                    } else {
                        show(getString(R.string.password_not_match));
                    }
                }else{
                    show(getString(R.string.password_must_be_at_least_5_digit));
                }
            } else {
                show(getString(R.string.email_seems_invalid));
            }
        }else{
            show(getString(R.string.you_have_to_complete_all_field));
        }
        return isValid;
    }

    private void show(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The field losing focus supplies the window token passed to the input method manager.
        if(!hasFocus) {
            hideKeyboard(view);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void selectImage() {
        // The crop result comes back through onActivityResult, tagged with
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A cancelled crop matches neither branch, so the previous bitmap and preview stay as
            // they were.
            if (resultCode == RESULT_OK) {
                setProfileImage(result);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    private void setProfileImage(CropImage.ActivityResult result){
        try {
            // If the stream cannot be opened, profileBitmap keeps its previous value, but the
            // preview below still shows the new URI.
            profileBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(result.getUri()));
            base64Img = Utils.convertBitmapToBase64(profileBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The preview loads straight from the URI, independently of whether decoding succeeded.
        imgUploadProfile.setImageURI(result.getUri());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch while any view holds focus hides the keyboard first; the event is then
        // dispatched normally, and the superclass result is returned unchanged.
        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
