package com.talnorel.jongnhams.model;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the app's own screens (HomeActivity, LoginActivity, SignUpActivity,
 * ResetPasswordActivity, FoodCategoryActivity). It adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
