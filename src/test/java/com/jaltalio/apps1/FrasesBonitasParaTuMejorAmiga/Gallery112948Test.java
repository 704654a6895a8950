/*
 * Robolectric tests of the photo gallery: the grid screen Gallery112948 and its detail screen
 * Gallery112948_Content. Images are loaded by real background tasks, so the shown helper sleeps
 * and idles the main looper until a drawable appears. The context menu tests go through a
 * ContextMenuBuilder filled by the grid cell. The wallpaper test plugs MediaStoreProvider in under
 * the media store's authority, where it receives the copied file's path and hands back a row Uri.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Gallery112948Test {
  /**
   * The permission the wallpaper copy asks for before writing to shared storage.
   */
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  /** The colours of the placeholder photos, in their order. */
  private static final int[] COLOURS = {0xE53935, 0x43A047, 0x1E88E5};

  private Application app;
  private Gallery112948 activity;
  private RecyclerView recycler;

  @Before
  public void open() {
    app = RuntimeEnvironment.getApplication();
    // setup runs the whole start-up, so the grid's cells are laid out and their thumbnail loads
    // are started before each test.
    activity = Robolectric.buildActivity(Gallery112948.class).setup().get();
    recycler = (RecyclerView) activity.findViewById(R.id.recycler);
  }

  /** Runs the main looper until the view shows an image, while the loads run off it. */
  private static Bitmap shown(ImageView view) throws InterruptedException {
    // Up to 500 rounds of 10 ms, about five seconds; if no image has arrived by then, the
    // getBitmap call fails with a NullPointerException.
    for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
      Thread.sleep(10);
      // Idling delivers the finished tasks' onPostExecute, which runs on the main looper.
      shadowOf(Looper.getMainLooper()).idle();
    }
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  private ContextMenuBuilder longPress(int position) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    // The cell fills the menu through its own context-menu listener, without a touch event.
    recycler.getChildAt(position).createContextMenu(menu);
    return menu;
  }

  private Intent chosen() {
    // Every share and wallpaper start goes through a chooser, so the real intent is unwrapped from
    // EXTRA_INTENT.
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void gridShowsEveryThumbnailSpacedAndCached() throws Exception {
    String[] photos = app.getResources().getStringArray(R.array.Gallery112948_photo_index_files);
    assertEquals(photos.length, recycler.getAdapter().getItemCount());
    // A child count equal to the item count means every cell is on screen at once, so
    // getChildAt(i) is position i.
    assertEquals(photos.length, recycler.getChildCount());
    // The default 320x470 screen: columns of min(320, 470) / 3 = 106, rounded up to 4.
    assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

    Rect offsets = new Rect();
    recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, null);
    // Decoration 0 is expected to be the 4 dp spacing; at density 1 it gives 2 px a side, which
    // the left-plus-right check reads as 4.
    assertEquals(Math.round(4 * app.getResources().getDisplayMetrics().density), offsets.left + offsets.right);

    for (int i = 0; i < photos.length; i++) {
      ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
      // & 0xFFFFFF drops the alpha byte, and the third argument is a tolerance, so slightly
      // shifted decoded colours still pass.
      assertEquals(COLOURS[i], shown(thumbnail).getPixel(48, 48) & 0xFFFFFF, 0x0A0A0A);
    }

    // A second bind of the same path is served from the cache at once.
    RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(0));
    ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
    // Clearing the drawable first shows that the bind, not the earlier load, puts the image back.
    thumbnail.setImageDrawable(null);
    recycler.getAdapter().onBindViewHolder(holder, 0);
    // Present right after the bind with no looper idling, so it came from ImageCache; the test
    // also expects the cache hit to leave the tag unset.
    assertNotNull(thumbnail.getDrawable());
    assertNull(thumbnail.getTag());
  }

  @Test
  public void tapOpensThatPhoto() throws Exception {
    recycler.getChildAt(1).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Gallery112948_Content.class.getName(), intent.getComponent().getClassName());
    // The tapped position travels as the index_position extra that Gallery112948_Content reads.
    assertEquals(1, intent.getIntExtra("index_position", -1));

    // The detail screen is built from the very intent the grid started.
    Gallery112948_Content content = Robolectric.buildActivity(Gallery112948_Content.class, intent).setup().get();
    assertEquals(app.getString(R.string.Gallery112948_activity_title), content.getTitle().toString());
    Bitmap photo = shown((ImageView) content.findViewById(R.id.photo));
    // Cell 1's colour appears here too, so the detail screen picked the same photo by index.
    assertEquals(COLOURS[1], photo.getPixel(48, 48) & 0xFFFFFF, 0x0A0A0A);
  }

  @Test
  public void longPressOffersWallpaperAndShare() {
    ContextMenuBuilder menu = longPress(2);
    assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
    assertEquals(2, menu.size());
    assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
    // The ids are pinned because the selection tests feed these same items back to
    // onContextItemSelected.
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals("Share", menu.getItem(1).getTitle().toString());
    assertEquals(3, menu.getItem(1).getGroupId());
    assertEquals(2, menu.getItem(1).getItemId());
  }

  @Test
  public void shareSendsThePhotoThroughTheProvider() throws Exception {
    // Item 1 of cell 0's menu is Share.
    assertTrue(activity.onContextItemSelected(longPress(0).getItem(1)));
    Intent send = chosen();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The provider authority is the provider class's full name, and the Uri path is the asset
    // path, which FileAssetProvider strips of its slash.
    assertEquals("content://com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga.provider.FileAssetProvider/"
        + "Gallery112948/gallery_0/photo_1.jpg", stream.toString());

    try (InputStream shared = app.getContentResolver().openInputStream(stream);
        InputStream asset = app.getAssets().open("Gallery112948/gallery_0/photo_1.jpg")) {
      // Reading through the content resolver must give the asset byte for byte, which proves
      // openAssetFile served the right file.
      assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
    }
  }

  @Test
  public void setAsWallpaperAsksThenCopiesAndOpensTheChooser() throws Exception {
    MenuItem wallpaper = longPress(1).getItem(0);
    activity.onContextItemSelected(wallpaper);
    // Without the permission or a rationale, the request goes out at once with request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

    // With a rationale, its positive button makes the request.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    // With a rationale to show, choosing the item shows the dialog first instead of requesting.
    activity.onContextItemSelected(wallpaper);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idles the main looper so any work the click posted has run before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

    // Denied: nothing happens.
    shadowOf(app).clearNextStartedActivities();
    // A denied result with the same code starts nothing; the started intents were cleared first,
    // so any start would be seen.
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(app).getNextStartedActivity());

    // A media store that takes the copy's path, as the code expects.
    MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    // Granted both in the shadow's permission state and in the result passed below.
    shadowOf(app).grantPermissions(WRITE);
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
    // The copy goes to the public Pictures folder under the app's title, and the path the media
    // store received must match it.
    File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Frases para tu mejor amiga/wallpaper.jpg");
    assertEquals(copy.getAbsolutePath(), media.paths.get(0));
    Intent attach = chosen();
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The media store's answer, row 1 from the test provider's insert, is what the chooser hands
    // to Set As.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getDataString());
    // The copy holds photo_2.jpg, the asset behind cell 1, byte for byte.
    try (InputStream copied = new FileInputStream(copy);
        InputStream asset = app.getAssets().open("Gallery112948/gallery_0/photo_2.jpg")) {
      assertArrayEquals(asset.readAllBytes(), copied.readAllBytes());
    }
  }

  @Test
  public void upReturnsHomeAndTheAdLayoutStaysEmpty() {
    // Unlike the start screen, the grid shows Up.
    assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    Intent up = shadowOf(app).getNextStartedActivity();
    // Up goes to Custompage943599, the first parent class, and the grid finishes.
    assertEquals(Custompage943599.class.getName(), up.getComponent().getClassName());
    assertTrue(activity.isFinishing());

    // No ad view is added to the ad container.
    assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
  }

  /** The media store as the gallery's code uses it: rows inserted by file path. */
  public static class MediaStoreProvider extends ContentProvider {
    /**
     * One file path per insert, in call order; the list's size gives each row's id.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    /** The copy is not indexed yet. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // An empty cursor with only the _ID column, so a lookup for an existing row finds none and
      // the code inserts.
      return new MatrixCursor(new String[] {BaseColumns._ID});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      paths.add(values.getAsString(MediaStore.Images.Media.DATA));
      // The first insert returns .../1, the second .../2.
      return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
