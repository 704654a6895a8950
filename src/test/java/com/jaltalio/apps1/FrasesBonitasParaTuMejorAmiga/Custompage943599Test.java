package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(PKG);
    assertEquals(Custompage943599.class.getName(), launch.getComponent().getClassName());
    controller = Robolectric.buildActivity(Custompage943599.class, launch).setup();
    activity = controller.get();
    webView = (WebView) activity.findViewById(R.id.webView1);
    client = shadowOf(webView).getWebViewClient();
  }

  private boolean open(String url) {
    return client.shouldOverrideUrlLoading(webView, url);
  }

  private Intent started() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void opensTheBundledPageUnderItsTitle() {
    assertEquals("Frases para tu mejor amiga", activity.getTitle().toString());
    assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
  }
}
