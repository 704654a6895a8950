// Stand-in for the ad network's loader: no ad service is reached, so the ad layout stays empty.
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
  public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    // No ad is shown.
  }

  public static void loadAd(Activity activity, LinearLayout layout) {
    // No ad is shown.
  }
}
