/*
 * Collects a feedback form and posts it as JSON. onCreateView binds the fields and sends taps on
 * the option row and the submit button to onClick. The option row opens a single-choice dialog
 * that writes the chosen role into txtOption. submit first runs isValid, which stops at the first
 * empty or bad field and shows a toast. It then posts the form with Volley; on success it shows a
 * toast, hides the keyboard and goes back, and on failure it only logs the error.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackFragment extends HomeActivityFragment implements View.OnClickListener {
    TextView txtOption;
    TextView txtName;
    TextView txtEmail;
    TextView txtSubject;
    TextView txtFeedback;
    Button bttnSubmit;
    /**
     * Labels shown in the option dialog; the chosen label is sent as chooseOption.
     */
    String[] option = {"Restaurant Owner", "Visitor"};
    HomeActivity.TabName tabName;
    String tag;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_back, container, false);
        View lytOption = view.findViewById(R.id.lyt_option);
        txtOption = view.findViewById(R.id.txt_option);
        txtName = view.findViewById(R.id.txt_name);
        txtEmail = view.findViewById(R.id.txt_email);
        txtSubject = view.findViewById(R.id.txt_subject);
        txtFeedback = view.findViewById(R.id.txt_feedback);
        bttnSubmit = view.findViewById(R.id.btn_submit);

        lytOption.setOnClickListener(this);
        bttnSubmit.setOnClickListener(this);
        // Both casts require the host activity to be HomeActivity; the tab and stack tag are
        // captured once, when the view is created.
        tabName = ((HomeActivity)getActivity()).getCurrentTab();
        tag = ((HomeActivity) getActivity()).getTopStackTag();

        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView btnBack = view.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.feedback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        return view;
    }

    @Override
    public void onClick(View view) {
        // One listener serves both views and dispatches by view id.
        switch (view.getId()){
            case R.id.lyt_option :
                showOptionDialog();
                break;
            case R.id.btn_submit :
                submit();
                break;
        }
    }

    private void showOptionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getHomeActivity());
        builder.setTitle(R.string.i_am_a);
        // Passing -1 leaves no item preselected; picking one replaces the placeholder text that
        // isValid checks for.
        builder.setSingleChoiceItems(option, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtOption.setText(option[which]);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void submit(){
        if (!isValid()){
            return;
        }
        // Creates a new request queue for each submission rather than reusing a shared one.
        RequestQueue queue = Volley.newRequestQueue(getHomeActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", txtName.getText().toString());
            jsonObject.put("email", txtEmail.getText().toString());
            jsonObject.put("subject", txtSubject.getText().toString());
            jsonObject.put("chooseOption", txtOption.getText().toString());
            jsonObject.put("description", txtFeedback.getText().toString());
        } catch (JSONException e){
            e.printStackTrace();
        }

       JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.app-host.example/api/v4/mobile-feedback", jsonObject, new Response.Listener<JSONObject>() {
           @Override
           public void onResponse(JSONObject response) {
               Log.d("Test", "onResponse: "+response);
               Toast.makeText(getHomeActivity(), R.string.feedback_success, Toast.LENGTH_SHORT).show();
               HomeActivity.hideSoftKeyboard(getHomeActivity());
               // Going back closes this fragment after a successful post.
               getHomeActivity().onBackPressed();
           }
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               // Errors are only logged; the form stays open with its contents, so the user can
               // submit again.
               Log.d("Test", "onErrorResponse: "+error.getMessage());
           }
       });
        queue.add(jsonObjectRequest);
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure. For example, a filled
     * name with the email "a@b" fails the email check, because EMAIL_ADDRESS requires a dot in the
     * domain.
     */
    private boolean isValid(){
        if (txtName.getText().toString().equals("")) {
            Log.d("Test", "isValid: " + txtName.getText());
            Toast.makeText(getHomeActivity(), R.string.please_fill_your_name, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText().toString()).matches()){
            Toast.makeText(getHomeActivity(), R.string.please_fill_your_email, Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtSubject.getText().toString().equals("")){
            Toast.makeText(getHomeActivity(), R.string.please_fill_subject, Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtOption.getText().toString().equals(getString(R.string.choose_one))){
            Toast.makeText(getHomeActivity(), R.string.please_choose_option, Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtFeedback.getText().toString().equals("")){
            Toast.makeText(getHomeActivity(), R.string.please_write_your_feedback, Toast.LENGTH_SHORT).show();
            return false;
        }

        return  true;
    }
}
