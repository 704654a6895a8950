/*
 * Classifies and formats Uris for link handling: app links, web pages, phone numbers and short
 * display text.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.net.Uri;

public final class UriUtils {
  /** The scheme of links to the app's own screens. */
  static final String APP_SCHEME = "andromo";
  private static final int MAX_DISPLAY_LENGTH = 40;

  public static boolean isAppLink(Uri uri) {
    // Case-sensitive, unlike isWebUri; a Uri with no scheme gives null here and so is not an app
    // link.
    return APP_SCHEME.equals(uri.getScheme());
  }

  /** http, https and the app's own bundled pages. */
  public static boolean isWebUri(Uri uri) {
    String scheme = uri.getScheme();
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
        || uri.toString().startsWith("file:///android_asset/");
  }

  /** A tel: Uri whose number has its separators stripped. */
  public static Uri getPhoneUri(Uri uri) {
    // tel:555 123 becomes tel:555123; spaces, dashes, dots, slashes and parentheses are removed,
    // and a leading + stays.
    return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceAll("[\\s\\-./()]", ""));
  }

  /** The Uri decoded, as a person reads it. */
  public static String getDisplayText(Uri uri) {
    return Uri.decode(uri.toString());
  }

  /** The text shortened to fit a toast. */
  public static String formatDisplayText(String text) {
    if (text.length() <= MAX_DISPLAY_LENGTH) {
      return text;
    }
    // A 50-character text keeps its first 39 characters plus the ellipsis, 40 in all.
    return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
  }
}
