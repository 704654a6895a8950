/*
 * Robolectric tests of Custompage943599, the screen the launcher opens, which shows bundled HTML
 * in a WebView. Each test starts from a fresh launch in setup. It drives the screen through the
 * WebViewClient, WebChromeClient and download listener that the screen installed, and reads the
 * results from Robolectric's shadows: started intents, toasts, dialogs and loaded URLs. Together
 * the tests cover URL routing to other apps and app screens, error and retry, refresh, history,
 * downloads and renderer loss.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Custompage943599Test {
  private static final String PAGE = "file:///android_asset/Custompage943599/index.html";
  private static final String PKG = "com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga";

  private Application app;
  private ActivityController<Custompage943599> controller;
  private Custompage943599 activity;
  private WebView webView;
  private WebViewClient client;

  @Before
  public void openFromLauncher() {
    app = RuntimeEnvironment.getApplication();
    // Launching from the package's launch intent rather than the class also checks that the
    // manifest makes this screen the app's entry point.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(PKG);
    assertEquals(Custompage943599.class.getName(), launch.getComponent().getClassName());
    // setup drives create, start, post-create, resume and visible, so the menu and WebView are
    // ready before any test runs.
    controller = Robolectric.buildActivity(Custompage943599.class, launch).setup();
    activity = controller.get();
    webView = (WebView) activity.findViewById(R.id.webView1);
    // The client is read back from the shadow, so tests call exactly what the screen registered.
    client = shadowOf(webView).getWebViewClient();
  }

  private boolean open(String url) {
    // true means the screen took the URL over; false lets the WebView load it itself.
    return client.shouldOverrideUrlLoading(webView, url);
  }

  private Intent started() {
    // Pops the oldest intent not yet read, so each call pairs with one open.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void opensTheBundledPageUnderItsTitle() {
    assertEquals("Frases para tu mejor amiga", activity.getTitle().toString());
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void opensTheNavigationPageOrTheSavedState() {
    Intent intent = new Intent(app, Custompage943599.class).putExtra(PKG + ".NAVIGATION_PAGE", "/x.html");
    WebView other = Robolectric.buildActivity(Custompage943599.class, intent).setup().get().webView;
    assertEquals("file:///android_asset/Custompage943599/x.html", shadowOf(other).getLastLoadedUrl());

    // Gives the WebView a history entry whose URL the saved state must carry to the new screen.
    shadowOf(webView).pushEntryToHistory("https://example.com/");
    Bundle state = new Bundle();
    controller.saveInstanceState(state);
    WebView restored = Robolectric.buildActivity(Custompage943599.class).setup(state).get().webView;
    assertEquals("https://example.com/", restored.getUrl());
  }

  @Test
  public void webLinksStayAndAppSchemesOpenTheirApps() {
    // http, https and bundled asset pages stay in the WebView.
    assertFalse(open("https://example.com/"));
    assertFalse(open("file:///android_asset/Custompage943599/x.html"));
    assertTrue(open(""));

    // tel: goes to the dialer rather than placing a call, with separators stripped: tel:555 123
    // arrives as tel:555123.
    assertTrue(open("tel:555 123"));
    Intent dial = started();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:555123", dial.getDataString());

    // Any other scheme, including one no app is known for, leaves as ACTION_VIEW with the URL
    // unchanged.
    for (String url : new String[] {"mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc", "foo:bar"}) {
      assertTrue(open(url));
      Intent view = started();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(url, view.getDataString());
    }

    // An outside app gets the scheme normalised.
    assertTrue(open("Foo:bar"));
    assertEquals("foo:bar", started().getDataString());

    // The request form goes the same way.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("tel:1"));
    // The proxy returns the tel:1 Uri from every method, so the request overload is fed that URL.
    assertTrue(client.shouldOverrideUrlLoading(webView, request));
    assertEquals(Intent.ACTION_DIAL, started().getAction());
  }

  @Test
  public void linksWithNoAppShowTheirToast() {
    // From here on, a start with no matching activity throws ActivityNotFoundException, which the
    // screen must turn into a toast.
    shadowOf(app).checkActivities(true);
    String[][] cases = {
        {"tel:1", app.getString(R.string.dialer_not_available)},
        {"mailto:a@b.c", app.getString(R.string.no_email_clients_configured)},
        {"geo:1,2", app.getString(R.string.no_app_found_to_open_map_location)},
        {"market://details?id=x", app.getString(R.string.no_app_found_to_open_market_link)},
        {"vnd.youtube:abc", app.getString(R.string.no_app_found_to_open_url)},
        {"foo:bar", app.getString(R.string.no_app_found_to_open_url)},
        {"andromo://Nothing", app.getString(R.string.failed_to_open_url, "andromo://Nothing")},
    };
    for (String[] c : cases) {
      assertTrue(open(c[0]));
      // The URL is the assertion message, so a failure names the case.
      assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void appLinkOpensTheScreenItNames() {
    // The link's host names a class in the app's package, and the screen starts that class
    // directly.
    assertTrue(open("andromo://Gallery112948"));
    assertEquals(Gallery112948.class.getName(), started().getComponent().getClassName());
  }

  @Test
  public void refreshReloadsTheLastPageAndShowsWhileLoading() {
    MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
    assertEquals("Refresh", refresh.getTitle().toString());

    // Between onPageStarted and onPageFinished the refresh item's action view is expanded, which
    // is how loading is shown.
    client.onPageStarted(webView, PAGE, null);
    assertTrue(refresh.isActionViewExpanded());
    client.onPageFinished(webView, PAGE);
    assertFalse(refresh.isActionViewExpanded());

    // Loading about:blank first shows that refresh loads PAGE again, rather than reloading
    // whatever the WebView holds now.
    webView.loadUrl("about:blank");
    assertTrue(activity.onOptionsItemSelected(refresh));
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void loadErrorOnTheMainPageOffersRetry() {
    client.onPageStarted(webView, PAGE, null);
    // An error for any other URL, such as a sub-resource, shows no dialog.
    client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://other.example/");
    assertNull(ShadowDialog.getLatestDialog());

    // An error on the page being loaded blanks the WebView with about:blank and shows the retry
    // dialog.
    client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", PAGE);
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("No Internet connection", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the main-thread work queued by the click before the retried load is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void downloadIsOfferedForItsTypeElseOpened() {
    String url = "https://example.com/a.pdf";
    // Without activity checks Robolectric records any intent, so this shows the first attempt:
    // ACTION_VIEW of the URL with the download's MIME type.
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
    Intent view = started();
    assertEquals(Uri.parse(url), view.getData());
    assertEquals("application/pdf", view.getType());

    // With no app for the type, the URL itself is opened.
    shadowOf(app).checkActivities(true);
    // The test's browser filter has the https scheme but no MIME type, so it matches only the
    // untyped intent and forces the fallback.
    ComponentName browser = new ComponentName("browser", "Browser");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
    Intent opened = started();
    assertEquals(Uri.parse(url), opened.getData());
    assertNull(opened.getType());
  }

  @Test
  public void backWalksHistoryThenLeaves() {
    // Two entries with the second one current, so one back press has somewhere to go.
    shadowOf(webView).pushEntryToHistory(PAGE);
    shadowOf(webView).pushEntryToHistory("https://example.com/");
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // true means the key was used for WebView history and not passed on.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    assertEquals(PAGE, webView.getUrl());

    // With no history left, a full down-and-up press is needed before the activity handles back by
    // finishing.
    activity.dispatchKeyEvent(back);
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void chromeDeniesLocationAndDoublesDatabaseQuota() {
    WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
    // Starts true, so only a callback given allow = false can make the assertion pass.
    boolean[] allowed = {true};
    chrome.onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
      @Override
      public void invoke(String origin, boolean allow, boolean retain) {
        allowed[0] = allow;
      }
    });
    assertFalse(allowed[0]);

    long[] quota = {0};
    // Asks for 5000000 bytes for the database and expects the updater to receive twice that,
    // 10000000.
    chrome.onExceededDatabaseQuota(PAGE, "db", 0, 5_000_000, 0, q -> quota[0] = q);
    assertEquals(10_000_000, quota[0]);
  }

  @Test
  public void crashedRendererIsDroppedAndTheScreenRuns() {
    // true tells the WebView the loss was handled, so the app's process survives; the WebView
    // itself is destroyed.
    assertTrue(client.onRenderProcessGone(webView, null));
    assertTrue(shadowOf(webView).wasDestroyCalled());
    // The remaining lines pass only if none of these calls touches the destroyed WebView in a way
    // that throws.
    controller.pause().resume();
    assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh)));
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    controller.saveInstanceState(new Bundle()).pause().stop().destroy();
  }

  @Test
  public void homeShowsNoUp() {
    ActionBar bar = activity.getActionBar();
    // The DISPLAY_HOME_AS_UP bit is clear: AndromoActivity.hasUp said no for the start screen.
    assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
  }
}
