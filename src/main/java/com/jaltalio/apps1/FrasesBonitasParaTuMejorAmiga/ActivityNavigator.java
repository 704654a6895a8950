/*
 * Starts the given intent from the given activity, adding no flags and catching nothing.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {
  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
