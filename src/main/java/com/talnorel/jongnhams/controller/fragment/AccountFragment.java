package com.talnorel.jongnhams.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.ResetPasswordActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account screen of the signed-in user: username, email, phone, date of birth and address as the
 * profile endpoint returns them. Each icon puts the focus on its field; the password icon opens
 * the change-password screen.
 */
public class AccountFragment extends HomeActivityFragment {
    String tag;
    View accountView;
    EditText txtUsername;
    EditText txtEmail;
    EditText txtPhone;
    EditText txtDob;
    EditText txtAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        accountView = inflater.inflate(R.layout.fragment_account, container, false);
        // Binds the six icon clicks to the focus methods below.
        ButterKnife.bind(this, accountView);
        return accountView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtUsername = accountView.findViewById(R.id.txt_username);
        txtEmail = accountView.findViewById(R.id.txt_email);
        txtPhone = accountView.findViewById(R.id.txt_phone);
        txtDob = accountView.findViewById(R.id.txt_dob);
        txtAddress = accountView.findViewById(R.id.txt_address);

        TextView txtTitle = accountView.findViewById(R.id.txt_title);
        ImageView bttnBack = accountView.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.account);
        // A "tag" argument is required: the caller's tag, whose view is rebuilt before going back.
        tag = getArguments().getString("tag");
        bttnBack.setOnClickListener(v -> {
            getFragmentManager().beginTransaction().
                    detach(getFragmentManager().
                            findFragmentByTag(tag)).
                    attach(getFragmentManager().
                            findFragmentByTag(tag)).commit();
            getHomeActivity().onBackPressed();
        });

        // Shows what User already holds, then what the server returns.
        bindView();
        loadAccount();
    }

    /**
     * Fetches the user with id User.userID using the bearer token, as ProfileFragment does.
     */
    private void loadAccount() {
        String url = "https://www.foodapp.example/api/v4/mobile-user/" + User.userID;

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "user" is an array; only its first element is read.
                    JSONArray users = response.getJSONArray("user");
                    JSONObject userObject = users.getJSONObject(0);
                    User.setInfo(userObject.getString("username"),
                            userObject.getString("email"),
                            userObject.getString("phone"),
                            userObject.getString("date_of_birth"),
                            userObject.getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response may arrive after the view is gone.
                if (getView() != null) {
                    bindView();
                }
            }
        }, error -> Log.d("Test", "onErrorResponse: " + error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + User.token);
                return headers;
            }
        };
        queue.add(jsonObjectRequest);
    }

    private void bindView() {
        txtUsername.setText(textOf(User.username));
        txtEmail.setText(textOf(User.email));
        txtPhone.setText(textOf(User.phone));
        txtDob.setText(textOf(User.dateOfBirth));
        txtAddress.setText(textOf(User.address));
    }

    /**
     * A JSON null is read as the text "null"; both it and a real null show as an empty field.
     */
    private String textOf(String value) {
        return (value == null || value.equals("null")) ? "" : value;
    }

    /**
     * Puts the focus on the field, with the cursor at the end, and shows the keyboard for it.
     */
    private void focus(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void focusEmail() {
        focus(txtEmail);
    }

    public void focusUsername() {
        focus(txtUsername);
    }

    public void focusPhone() {
        focus(txtPhone);
    }

    public void focusChangePassword() {
        Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
        intent.putExtra("purpose", "change password");
        startActivity(intent);
    }

    public void focusDob() {
        focus(txtDob);
    }

    public void focusAddress() {
        focus(txtAddress);
    }
}
