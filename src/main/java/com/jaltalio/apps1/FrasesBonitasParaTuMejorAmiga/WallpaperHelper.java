/*
 * Both checks return true unconditionally, and openAlternative starts ACTION_SET_WALLPAPER with no
 * check that any app handles it.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.app.Activity;
import android.content.Intent;

/** The alternative to the Set As chooser is the system's wallpaper picker. */
public final class WallpaperHelper {
  public static boolean hasAlternative() {
    return true;
  }

  public static boolean prefersSetAsChooser() {
    return true;
  }

  public static void openAlternative(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
