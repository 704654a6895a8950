// Stand-in for the support library's obfuscated menu item helper, which no registry serves.
// The refresh indicator is the item's action view (an indeterminate ProgressBar, from the menu):
// b shows it by expanding the item, a hides it by collapsing the item.
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
  public static void b(MenuItem item) {
    item.expandActionView();
  }

  public static void a(MenuItem item) {
    item.collapseActionView();
  }
}
