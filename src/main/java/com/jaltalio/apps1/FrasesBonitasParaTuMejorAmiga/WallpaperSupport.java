/*
 * Helpers for leaving the app by link: opening a URL, opening one of the app's own screens from an
 * andromo link, and choosing the action for other schemes. isDisabled reports a fixed switch.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class WallpaperSupport {
  /** Wallpaper support is switched on in this app. */
  private static final boolean DISABLED = false;

  public static boolean isDisabled() {
    return DISABLED;
  }

  /** Opens the URL with ACTION_VIEW; ActivityNotFoundException reaches the caller. */
  public static void openUrl(Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Starts the app's screen named by the link's host, with the link's path as its navigation
   * page. Returns false when the app has no such screen.
   */
  public static boolean openAppLink(Context context, Uri uri) {
    Intent intent = new Intent().setClassName(context, context.getPackageName() + "." + uri.getHost());
    if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
      return false;
    }
    intent.putExtra(context.getPackageName() + ".NAVIGATION_PAGE", uri.getPath());
    context.startActivity(intent);
    return true;
  }

  /** ACTION_SENDTO for sms and smsto, ACTION_VIEW for any other scheme. */
  public static Intent createIntent(Uri uri, String scheme) {
    // Compared exactly, so SMS written in capitals gets ACTION_VIEW.
    boolean sms = "sms".equals(scheme) || "smsto".equals(scheme);
    return new Intent(sms ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
  }
}
