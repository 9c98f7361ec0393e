package com.talnorel.jongnhams;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;

import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J8: start, session, push, update prompt, tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSessionTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** J1: the start shows the picker over Home; a flag saves the locale and opens Home, whose picker then raises it. */
    @Test
    public void pickLanguage() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        LauncherActivity picker = Host.startNext(home);
        picker.findViewById(R.id.img_khmer_flag).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("km", picker.getSharedPreferences("preference", 0).getString("locale", null));
        Activity next = Host.startNext(picker);
        assertTrue(next instanceof HomeActivity);
        LauncherActivity again = Host.startNext(next);
        assertEquals(8f, ((CardView) again.findViewById(R.id.cv_khmer_flag)).getCardElevation(), 0.01f);
    }
}
