/*
 * Base for the app's screens: onCreate has the subclass set its layout, then shows Up in the
 * action bar when hasUp allows it. A home press then starts the first parent class with CLEAR_TOP
 * and finishes this screen. Subclasses answer the abstract questions, and hasUp combines
 * isParentReachable with getParentClassNamesArray. ThemeHelper and ParentChecker test the
 * application theme's resource name for a word, which subclasses use to decide whether a parent is
 * reachable.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.Locale;

/**
 * Base class of the app's screens: sets the screen's layout through the setContentView() hook
 * and offers Up to the first class named in getParentClassNamesArray().
 */
public abstract class AndromoActivity extends Activity {

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  /**
   * Fully qualified class names; entry 0 is the Up target, and an empty array means no Up.
   */
  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  /** Sets the screen's layout. */
  protected abstract void setContentView();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before anything else so a subclass can look up its views as soon as super.onCreate
    // returns.
    setContentView();

    ActionBar actionBar = getActionBar();
    if (actionBar != null && hasUp()) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /** Up is shown by a reachable screen that is not itself one of its parents. */
  private boolean hasUp() {
    String[] parents = getParentClassNamesArray();
    return isParentReachable() && parents.length > 0
        && !Arrays.asList(parents).contains(getClass().getName());
  }

  protected void setToolbarTitle(int titleId) {
    setTitle(titleId);
  }

  /** Called when an ad whose loading was delayed may load; the ad stand-in never delays. */
  public void onDelayedAdLoad() {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home && hasUp()) {
      Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
      // CLEAR_TOP brings back an existing parent instance by closing the screens above it, instead
      // of stacking a new copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Tells whether the app's theme name contains a word, case aside. */
  public static class ThemeHelper {
    public static boolean hasTheme(Context context, String word) {
      // Requires the application to declare a theme; with none this id is 0 and
      // getResourceEntryName throws.
      int theme = context.getApplicationInfo().theme;
      return context.getResources().getResourceEntryName(theme)
          .toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }
  }

  /** A parent screen is reachable when the app's theme is of the given kind. */
  public static class ParentChecker {
    public boolean isReachable(Context context, String word) {
      return ThemeHelper.hasTheme(context, word);
    }
  }
}
