/*
 * Builds the activity the package manager names as the launcher entry through Robolectric's
 * lifecycle, then prints its class name, title, its WebView's last loaded URL and its options-menu
 * titles.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android's launcher does, under Robolectric, and prints its home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @Test
  public void start() throws Exception {
    android.content.Context context = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage gives null when no launcher activity is declared, and the next
    // line then throws NullPointerException.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, post-create, resume and visible, so views and the options menu
    // exist before they are read.
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

    System.out.println("Screen: " + screen.getSimpleName());
    System.out.println("Title: " + activity.getTitle());
    WebView webView = (WebView) activity.findViewById(R.id.webView1);
    System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
    Menu menu = shadowOf(activity).getOptionsMenu();
    // The null check lets an activity without an options menu print no menu lines.
    for (int i = 0; menu != null && i < menu.size(); i++) {
      System.out.println("Menu: " + menu.getItem(i).getTitle());
    }
  }
}
