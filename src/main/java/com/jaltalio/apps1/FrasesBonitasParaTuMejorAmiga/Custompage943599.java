/*
 * Shows one page in a WebView with a toolbar, an ad banner and a refresh menu item, and sends each
 * link the page opens either back into the WebView or out to another app through an intent.
 * onCreate configures the WebView and installs PageWebViewClient and ChromeWebViewClient. The page
 * client keeps the shared pageUrl, loading and lastUrl fields current, and the refresh item, the
 * retry dialog and the about:blank retry path read them. Lifecycle callbacks forward pause and
 * resume to the WebView and start or stop cookie syncing. A page's location prompt is held in
 * geoCallback and geoOrigin while a permission request with code 1 is pending, and
 * onRequestPermissionsResult answers it.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage943599 extends AndromoActivity {
  /**
   * Requested together under request code 1; onRequestPermissionsResult allows location only when
   * every returned result is granted.
   */
  private static String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

  private int defaultIndex = -1;

  /**
   * -1 means no color has been set yet; onCreate replaces it with the provider's theme color.
   */
  int themeColor = -1;

  // When true, links with schemes not handled below are passed on to external apps.
  private boolean handleUnknownSchemes = true;

  /**
   * Last URL reported by onPageStarted other than about:blank. Refresh reloads it, and
   * showRetryDialog reacts only to errors for this URL.
   */
  private String pageUrl;
  /**
   * True between onResume and onPause; the retry dialog is shown only while it is true.
   */
  private boolean resumed;
  /**
   * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it because the
   * menu can be created after a load has already begun.
   */
  private boolean loading = false;

  WebView webView;
  MenuItem refreshItem;

  /**
   * While false, every page location prompt is denied and the WebView geolocation setting is left
   * untouched.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
   */
  private boolean zoomEnabled = true;

  /**
   * Pending location prompt. While either field is null, results for request code 1 are passed to
   * the superclass instead.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;



  /**
   * Looks up a public no-argument WebView method by name through reflection and calls it. Lookup
   * or invocation failures are swallowed so the lifecycle callback carries on, and nothing happens
   * once webView is null, for example after the render process is gone.
   */
  private void invokeWebViewMethod(String methodName){
    if(webView != null){
      try {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      }
    }
  }

  /**
   * Expands the refresh item's action view as a loading indicator. Before the menu exists
   * refreshItem is null and this does nothing, which is why onCreateOptionsMenu checks loading
   * again.
   */
  protected final void startRefreshAnimation(){
    if(refreshItem != null){
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics(){
    return getString(R.string.Custompage943599_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Custom Page";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray(){
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @SuppressWarnings("unused")
  @Override
  protected boolean isDetailActivity(){
    return false;
  }

  @Override
  protected boolean isParentReachable(){
    // The parent screen is reachable only when the theme helper reports the "material" theme.
    return themeHelper.hasTheme(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed(){
    super.onBackPressed();
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    // Use the default theme color unless one was already set.
    if(themeColor == -1){
      themeColor = ContentIdProvider.getThemeColor(this);
    }
    
    setToolbarTitle(R.string.Custompage943599_activity_title);
    
    // The sync manager must exist before onResume, onPause and onPageFinished call
    // CookieSyncManager.getInstance().
    CookieSyncManager.createInstance(this);
    
    webView = findViewById(R.id.webView1);
    webView.setWebChromeClient(new ChromeWebViewClient());

    // Only switched on when enabled; otherwise ChromeWebViewClient denies every prompt.
    if(geolocationEnabled){
      webView.getSettings().setGeolocationEnabled(true);
    }

    webView.setWebViewClient(new PageWebViewClient());
    
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Web databases are stored under the app's own data directory, built from the package name.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    

    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);

      // Mixed-content mode and third-party cookie settings are only available from Lollipop on.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden in every case.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);

      webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    
    
    // A download is handed to any app that can view the URL with its reported MIME type. When no
    // app can, the URL goes to WallpaperSupport.openUrl instead.
    webView.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setDataAndType(Uri.parse(url), mimetype);
          try {
            startActivity(i);
          }
          catch (ActivityNotFoundException e){
            WallpaperSupport.openUrl(webView.getContext(), url);
       	  }
        }
      });
    
    String navigationPage = "";
    Intent intent = getIntent();
    
    if(intent != null){
      navigationPage = intent.getStringExtra("com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga.NAVIGATION_PAGE");
    }

    // A null or empty extra falls through to the saved-state or default-page branch.
    if(navigationPage != null && !navigationPage.equals("")){
      String url = "file:///android_asset/Custompage943599" + navigationPage;
      webView.loadUrl(url);
    }
    else if(savedInstanceState != null){
      webView.restoreState(savedInstanceState);
    }
    else{
      webView.loadUrl(getString(R.string.Custompage943599_webview_content));
    }

    // Load an ad into the content ad layout.
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Kept so startRefreshAnimation and onPageFinished can expand and collapse the loading
    // indicator.
    refreshItem = menu.findItem(R.id.refresh);

    if(loading) {
      startRefreshAnimation();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // Load an ad into the content ad layout.
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy(){
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key walks the WebView history first. Only when there is no history, or the WebView
    // is gone, does the activity handle it.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    int id = item.getItemId();
    if (id == R.id.refresh) {
      if (webView != null) {
        // Loads pageUrl rather than calling reload. After an error has replaced the page with
        // about:blank, refresh returns to the failed page instead of reloading the blank one.
        if(pageUrl != null) {
          webView.loadUrl(pageUrl);
        }
        else{
          webView.reload();
        }
      }

      return true;

    }
    else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause(){
    super.onPause();
    invokeWebViewMethod("onPause");
    // Cookie syncing runs only while the activity is in the foreground.
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1 with a prompt still pending is handled here.
    if(requestCode != 1 || geoCallback == null || geoOrigin == null){
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }

    // An empty result array, as from a cancelled request, counts as denied. Otherwise every entry
    // must be granted, so [GRANTED, DENIED] gives false.
    boolean canAccessLocation = grantResults.length > 0;
    if(canAccessLocation) {
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          canAccessLocation = false;
          break;
        }
      }
    }

    // Passing false for retain keeps the WebView from remembering the answer. Clearing the pending
    // fields afterwards sends later results to the superclass.
    geoCallback.invoke(geoOrigin, canAccessLocation, false);
    geoCallback = null;
    geoOrigin = null;
  }

  @Override
  public void onResume(){
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState){
    if(webView != null){
      // Writes the WebView back/forward list into the bundle, which the restoreState branch in
      // onCreate reads back.
      webView.saveState(outState);
    }
  }

  @Override
  public void onStart(){
    super.onStart();
  }

  @Override
  public void onStop(){
    super.onStop();
  }

  @Override
  protected void setContentView(){
    setContentView(R.layout.webview_main);
  }

  /**
   * Decides for each link whether the WebView loads it or another app does, and turns failed loads
   * into a blank page with a retry dialog. lastUrl records the last link handled, so that a later
   * about:blank load can repeat it.
   */
  final class PageWebViewClient extends WebViewClient {
      String lastUrl = "";

      private PageWebViewClient() {
      }

      private void showRetryDialog(final WebView view, final String url){
        // Only a failure of the current page counts, so failed sub-resources and other URLs are
        // ignored. The page is replaced by about:blank, and because onPageStarted skips
        // about:blank, pageUrl still holds the failed URL when Retry is pressed. The dialog is
        // skipped when the activity is paused or finishing.
        if(pageUrl != null && pageUrl.equals(url)){
          view.loadUrl("about:blank");
          if(resumed && !isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(Custompage943599.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int i) {
                if(pageUrl != null){
                  view.loadUrl(pageUrl);
                }
              }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
              }
            });
            builder.create().show();
          }
        }
      }

      /**
       * Returns true when the link was handled here and the WebView must not load it, or false to
       * let the WebView load it. Checks run in this order: app links, then fixed schemes, then the
       * handleUnknownSchemes rule.
       */
      private boolean handleUrlOverride(WebView view, Uri uri){
        String url = uri.toString();
        String scheme = uri.getScheme();
        
        // The load is consumed whether or not the app link opened; a failure only shows a toast.
        if(UriUtils.isAppLink(uri)){
          if(!WallpaperSupport.openAppLink(Custompage943599.this, uri)){
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
          }
          
          lastUrl = uri.toString();
          return true;
        }
        else if("tel".equals(scheme)){
          // The phone URI built from the link is rewritten and opened with ACTION_DIAL, which
          // shows the number in the dialer.
          Uri phoneUri = UriRewriter.rewrite(UriUtils.getPhoneUri(uri), 5432);
          launchIntent(Intent.ACTION_DIAL, phoneUri, R.string.dialer_not_available);
          return true;
        }
        else if(!handleUnknownSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))){
          launchUriWithAction(UriRewriter.rewrite(uri, 5432), scheme);
          return true;
        }        
        else if ("mailto".equals(scheme)){
          final Uri mailUri = UriRewriter.rewrite(uri, 5418);
          launchIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
          return true;
        }
        else if ("geo".equals(scheme)){
          final Uri geoUri = UriRewriter.rewrite(uri, 5418);
          launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
          return true;
        }
        else if ("market".equals(scheme)){
          Uri marketUri = UriRewriter.rewrite(uri, 5432);
          launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
          return true;
        }
        else if ("vnd.youtube".equals(scheme)){
          Uri youtubeUri = UriRewriter.rewrite(uri, 5383);
          launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
          return true;
        }

        // Web URIs load in the WebView. Any other URI is converted with toExternalUri and opened
        // outside the app, with a toast when no app can take it.
        if(handleUnknownSchemes){
          Uri externalUri = null;
          String externalUrl = null;
          
          try {
            if(UriUtils.isWebUri(uri)){
              // Let the WebView load it itself
              lastUrl = url;
              return false;
            }
                        
            externalUri = UriRewriter.toExternalUri(uri);
            externalUrl = externalUri.toString();
            
            try {
              WallpaperSupport.openUrl(view.getContext(), externalUrl);
            }
            catch (ActivityNotFoundException e) {
              Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
                  Toast.LENGTH_SHORT).show();
            }

            lastUrl = externalUrl;
            return true;
          }
          catch (Exception e) {
            if(UriUtils.isWebUri(uri)){
              Toast.makeText(
                  getApplicationContext(),
                  getString(R.string.failed_to_open_url,
                      UriUtils.formatDisplayText(UriUtils.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
            }
            else if(externalUri != null){
              Toast.makeText(getApplicationContext(),
                  getString(R.string.failed_to_open_url, UriUtils.getDisplayText(externalUri)),
                  Toast.LENGTH_SHORT).show();
              lastUrl = externalUrl;
              return true;
            }
            else{
              Toast.makeText(getApplicationContext(),
                  getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)),
                  Toast.LENGTH_SHORT).show();
            }
            
            lastUrl = url;
            return true;
          }
        }
        else if("file:///android_asset/webkit/".equals(url)){
        	return false;
        }
        else if("about:blank".equalsIgnoreCase(url)){
          // Retry the last link, handing special schemes to their apps again
          uri = Uri.parse(lastUrl);
          if(uri != null){
            // Re-reads the scheme from lastUrl so the listed schemes are sent through
            // handleUrlOverride again, while any other URL is loaded directly.
            scheme = uri.getScheme();
          }
          
          boolean skip = "andromo".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) ||
              "sms".equals(scheme) || "smsto".equals(scheme);
          
          if(skip){
            handleUrlOverride(view, uri);
          }          
          else{
            view.loadUrl(lastUrl);
          }
          return true;
        }

        // Any remaining URL loads in the WebView and is remembered for a later retry.
        lastUrl = url;
        return false;
      }

      /**
       * Records the URI in lastUrl before trying, so an about:blank retry can repeat it even when
       * no app was found. An errorMsg of 0 suppresses the toast.
       */
      private boolean launchIntent(String action, Uri uri, int errorMsg) {
        lastUrl = uri.toString();
        
        try {
          Intent intent = new Intent(action, uri);
          startActivity(intent);
          return true;
        }
        catch (Exception e) {
          if (errorMsg != 0) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
          }
          
          return false;
        }
      }
      
      private boolean launchUriWithAction(Uri uri, String action) {
        // Like launchIntent, except the intent comes from WallpaperSupport.createIntent and
        // failure always shows the generic "no app" toast.
        lastUrl = uri.toString();
        
        try {
          Intent intent = WallpaperSupport.createIntent(uri, action);
          startActivity(intent);
          return true;
        }
        catch (Exception e) {
          Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          return false;
        }
      }

      @Override
      public void onLoadResource(WebView view, String url) {
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
        // Stops the loading indicator and syncs cookies. After about:blank the history is cleared,
        // so the back key cannot step back onto the blank page or the entries before it.
        loading = false;
        if (refreshItem != null) {
          MenuItemCompat.collapseActionView(refreshItem);
        }

        CookieSyncManager.getInstance().sync();
        if(url.equals("about:blank")){
          view.clearHistory();
        }
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // about:blank is not recorded, so refresh and Retry still target the page that failed.
        if(!url.equals("about:blank")){
          pageUrl = url;
        }
        loading = true;
        startRefreshAnimation();
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Older error callback; the failing URL is compared with pageUrl inside showRetryDialog.
        showRetryDialog(view, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Newer error callback, also called for sub-resources; their URLs do not match pageUrl, so
        // they are ignored.
        showRetryDialog(view, request.getUrl().toString());
      }

      @Override
      public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
        // The crashed WebView is destroyed and dropped; every later use checks webView for null.
        // Returning true reports the crash as handled.
        if (webView != null) {
          webView.destroy();
          webView = null;
        }

        return true;
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url){
        // A null or empty URL is swallowed, and lastUrl takes that same value.
        if(url == null || url.equals("")){
          lastUrl = url;
          return true;
        }
        
        return handleUrlOverride(view, Uri.parse(url));
      }

      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrlOverride(view, request.getUrl());
      }
  }


  /**
   * Grows web storage quotas and answers page location prompts through the runtime permission
   * flow.
   */
  final class ChromeWebViewClient extends WebChromeClient {

    private ChromeWebViewClient() {
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Each overflow grants twice the estimated size, so an estimate of 5 MB yields a 10 MB
      // quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      // Both permissions already granted means the prompt is allowed at once. Otherwise the prompt
      // is held in the pending fields until the user answers.
      if(geolocationEnabled){
        // Both fine and coarse must already be granted to allow without asking.
        if(ContextCompat.checkSelfPermission(Custompage943599.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage943599.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
          callback.invoke(origin, true, false);
        }
        else {
          geoCallback = callback;
          geoOrigin = origin;

          // When no rationale is needed the permissions are requested directly. Otherwise an
          // explanation dialog comes first: OK requests them, while Cancel or dismissing the
          // dialog denies the prompt.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage943599.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage943599.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(Custompage943599.this, LOCATION_PERMISSIONS, 1);
          }
          // Explain why the permission is needed before asking for it again.
          else {
            String message = getString(R.string.location_permission_request);

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Custompage943599.this, LOCATION_PERMISSIONS, 1);
                    break;

                  case DialogInterface.BUTTON_NEGATIVE:
                    // Denies the held prompt without retaining the answer.
                    geoCallback.invoke(geoOrigin, false, false);
                    break;
                }
              }
            };

            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialogInterface) {
                geoCallback.invoke(geoOrigin, false, false);
              }
            };

            AlertDialog.Builder alertDialog =
                    new AlertDialog.Builder(Custompage943599.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, clickListener)
                            .setNegativeButton(android.R.string.cancel, clickListener);

            alertDialog.setOnCancelListener(cancelListener);
            alertDialog.create().show();
          }
        }
      }
      else{
        callback.invoke(origin, false, false);
      }
    }
  }
}
