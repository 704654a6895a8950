/*
 * Prepares a Uri for another app by normalising its scheme; rewrite and toExternalUri give the
 * same result.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.net.Uri;

public final class UriRewriter {
  /** The Uri ready for an outside app; the number is passed on by the callers as written. */
  public static Uri rewrite(Uri uri, int code) {
    return toExternalUri(uri);
  }

  /** The Uri with its scheme normalised, ready for an outside app. */
  public static Uri toExternalUri(Uri uri) {
    // normalizeScheme lowercases the scheme: Foo:bar becomes foo:bar.
    return uri.normalizeScheme();
  }
}
