/*
 * Derives two values from a context: the theme's primary colour, and a number taken from the end
 * of the screen's class name.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.content.Context;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentIdProvider {
  private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

  /** The theme's primary colour. */
  public static int getThemeColor(Context context) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
    return value.data;
  }

  /** The number that ends the screen's class name, or -1 if it has none. */
  public static int getContentId(Context context) {
    Matcher matcher = TRAILING_NUMBER.matcher(context.getClass().getSimpleName());
    // Gallery112948 gives 112948; Gallery112948_Content gives -1, as its digits are not at the
    // end. More digits than an int holds throw NumberFormatException.
    return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
  }
}
