package com.talnorel.jongnhams;

import android.app.Activity;
import android.content.Intent;

import com.talnorel.jongnhams.controller.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app as a phone does (the launcher activity, with the API server stand-in answering), prints
 * what the screen shows and saves a screenshot as target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        Activity screen = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        Host.settle(1500);
        Activity next = Host.startNext(screen);
        if (next != null) screen = next;
        Host.settle(1500);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        File file = new File("target/start.png");
        Host.screenshot(screen, file);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
