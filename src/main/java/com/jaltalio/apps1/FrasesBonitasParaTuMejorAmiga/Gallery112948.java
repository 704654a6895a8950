/*
 * Shows the app's bundled asset photos as a grid of square thumbnails, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the grid from the display, builds the PhotoAdapter and registers a wallpaper-change
 * receiver, which onDestroy unregisters. The context menu stores the adapter position in the item
 * id and the action in the group id, and onContextItemSelected reads both back. Setting a
 * wallpaper first checks storage write permission, keeping the position in pendingPosition across
 * the request. It then copies the asset into the public Pictures folder, finds or creates its
 * MediaStore row and hands that to a Set As chooser, with direct WallpaperManager fallbacks whose
 * success is acknowledged through the wallpaperPending flag.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112948 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static so the nested static adapter and its holders can read it; it is computed once when
     * the class loads and decides whether the wallpaper menu entry exists.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentChecker parentChecker;
    /**
     * -1 means no content id yet; onCreate fills it in only while it still holds -1.
     */
    int contentId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult acts only on request code
     * 2.
     */
    int permissionRequestCode;
    private int lastIndex = -1;
    /**
     * Position picked in the context menu, kept here because the permission answer arrives later
     * in a separate callback.
     */
    private int pendingPosition;
    /**
     * Set true just before a direct WallpaperManager call; the receiver clears it after showing
     * the success toast, and an IOException clears it too.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Thumbnail side in pixels; onCreate computes it and the adapter uses it for both width and
     * height.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; 0 selects a plain linear list.
     */
    private int layoutType = 1;

    static {
        parentChecker = new AndromoActivity.ParentChecker();
    }

    @Override
    public final void openContent(int index) {
        try {
            Class<?> activityClass = Class.forName("com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga.Gallery112948_Content");
            final Intent intent = new Intent(this, activityClass);
            // Clear activities on top of an existing content screen
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under the key
            // "index_position".
            intent.putExtra("index_position", index);

            ActivityNavigator.launch(this, intent);
        } catch (ClassNotFoundException ex) {
            // Content activity is missing; nothing to open
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Passes the fixed key "material" to the shared ParentChecker created in the static block.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position, the group id selects the action
        final int index = item.getItemId();
        // -1 is RecyclerView's NO_POSITION, which the holder reports when it is not bound; such
        // items fall through to the superclass.
        if (index != -1) {
            switch (item.getGroupId()) {
                // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for
                // share. Group 2 is consumed without doing anything.
                case 1:
                    if (wallpaperEnabled) {
                        // The dialog listener below reads this field when it requests the
                        // permission, so it must be set first.
                        permissionRequestCode = 2;
                        // Save current position to the field while waiting for permission check
                        pendingPosition = index;
                        // Check for write permission. If present, continue, if not, ask the user for it
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // once the user accepts it.

                                // Set up buttons
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    // Both dialog buttons share this listener; only the positive
                                    // button requests the permission, so Cancel leaves
                                    // pendingPosition unused.
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If positive button was clicked
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Request
                                            ActivityCompat.requestPermissions(Gallery112948.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                String message = getString(R.string.file_save_permission_request);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission has already been granted
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // createShareIntent returns null when the photo path is empty, in which
                        // case nothing is started.
                        final Intent share = createShareIntent(index);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Returning true tells the framework the item was handled, even when the feature flag
            // was off.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Basic layout setup
        super.onCreate(savedInstanceState);

        // Register to wallpaper change events
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for every wallpaper change in the system; the receiver filters them through
        // wallpaperPending.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // Obtain the content ID if one isn't present
        if (this.contentId == -1) {
            this.contentId = ContentIdProvider.getContentId(this);
        }

        setToolbarTitle(R.string.Gallery112948_activity_title);

        // Setup recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine spans according to width
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell side is a third of the shorter display side. On a 1080x1920 portrait
            // display: min(360, 640) = 360, so 1080 / 360 = 3 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width does not divide evenly. In landscape
            // 1920x1080 the side is 360, 1920 / 360 = 5 in integers but 5.33 as a double, so the
            // grid gets 6 columns.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }

            // Centralize in screen
            columnWidth = display.getWidth() / columnCount;

            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutType is always 1 here, so the grid branch runs with columnCount spans.
            switch (layoutType) {
                case 0:
                    // Use linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Use grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // Default to linear layout
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new PhotoAdapter(this, columnWidth, this);

            switch (layoutType) {
                case 0:
                    break;
                case 1:
                    // Add grid item decoration (margins)
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                    break;
            }
            recyclerView.setAdapter(adapter);
        }

        // Queue ad load
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        // Unregister
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper storage request, is handled here; other codes go to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {


        super.onStop();

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery112948_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // The layout must provide the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);

    }

    // Note: Android notifies the registered WallpaperChangeReceiver upon change
    // to the home screen wallpaper.
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        // Will only receive a message here if a wallpaper change was successful
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Any wallpaper change triggers this broadcast, but the toast appears only after a
            // direct set started here. The chooser path leaves the flag false, so it never shows a
            // toast.
            if (wallpaperPending) {
                // Post a message on the screen acknowledging success
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    // Helper method to create share intent
    private Intent createShareIntent(int index) {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        // Takes the position into the photo_files array, while thumbnails come from
        // photo_index_files, so both arrays must list the photos in the same order.
        String photoUri = getPhotoPath(index);
        Intent share = null;

        // Attach image
        if (photoUri != "") {
            // Appends the asset-relative path, such as Gallery112948/gallery_0/name, to the app's
            // FileAssetProvider authority so the receiving app can read it as a content URI.
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                    "content://com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga.provider.FileAssetProvider/" + photoUri));

            // Create the chooser, set the text on it and return the intent
            share = Intent.createChooser(i, getString(R.string.share_using));
        }

        return share;
    }

    /**
     * A static nested class, so it reaches the outer class only through the static flags and the
     * listener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoIndexRes = R.array.Gallery112948_photo_index_files;
        Resources resources;
        private ImageCache imageCache = null;
        private int thumbWidth;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int columnWidth, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);

            // Create image cache
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            // The grid has one cell per entry in photo_index_files; getItemCount returns that
            // length.
            photoFiles = resources.getStringArray(photoIndexRes);
            thumbWidth = columnWidth;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            // Verify validity
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }

            // Start loading the preview thumbnail
            final String imagePath = "Gallery112948" + "/" + "gallery_0" + "/" + photoFiles[position];
            final ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
            // The tag records which path this possibly recycled view should show. It is cleared
            // when a cached drawable is applied directly below.
            thumbnailHolder.thumbnail.setTag(imagePath);

            // Use the cached thumbnail right away if there is one
            final BitmapDrawable cachedImage = imageCache.getDrawable(imagePath, loadTask);
            if (cachedImage != null) {
                thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater; the result is
            // the same entry layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // thumbWidth goes to each holder so every thumbnail is sized to a square of the column
            // width.
            return new ThumbnailHolder(view, thumbWidth, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbWidth, PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);

                // Only sets the contextmenu listener if there is something to show
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbWidth, giving square cells of the size
                    // computed in onCreate.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position may be -1 when the holder has just been unbound; it is passed
                    // on unchanged.
                    clickListener.openContent(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, which is how onContextItemSelected learns
                // which photo was pressed.
                final int position = getAdapterPosition();

                // Setup the options menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 routes to the wallpaper branch of onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 routes to the share branch.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Helper method to parse a stringarray and grab a particular photo uri
    private String getPhotoPath(int index) {
        // Grab file array from resources
        String[] filesArray = getResources().getStringArray(R.array.Gallery112948_photo_files);
        // Returns the asset-relative path, or an empty string for a blank entry. An index outside
        // the array throws ArrayIndexOutOfBoundsException.
        if (filesArray[index] != "") {
            return "Gallery112948" + "/" + "gallery_0" + "/" + filesArray[index];
        }
        return "";
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Uses the chooser on API 9 (Gingerbread) and above, or whenever
            // WallpaperHelper.prefersSetAsChooser returns true. Only older devices that don't
            // prefer it stream the asset straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
                openSetAsChooser(position);
            } else {
                String imagePath = getPhotoPath(position);
                if (imagePath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // shows the success toast.
                        wallpaperPending = true;

                        // Load photo.
                        InputStream photoStream = getResources().getAssets().open(imagePath);

                        // Set the wallpaper.
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(photoStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Failure
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // Helper method to launch the Set As chooser
    private void openSetAsChooser(int position) {
        // Goes through the chooser, then WallpaperHelper's alternative, then a direct set, each
        // tried only if the previous step fails with ActivityNotFoundException.
        if (wallpaperEnabled) {
            Uri uri;
            Uri mediaUri;
            String photoUri = getPhotoPath(position);

            // Attach image and determine mime type
            if (photoUri != "") {
                // The chooser needs a MediaStore URI, so the asset is first copied to a real file
                // in the public Pictures folder.
                uri = copyImageToPictures(position, wallpaperEnabled);
                File f = new File(uri.getPath());
                mediaUri = getMediaUri(Gallery112948.this, f);

                // A null URI, for example after a failed copy that left no file, ends the method
                // without opening anything.
                if (mediaUri != null) {
                    final Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    // ACTION_ATTACH_DATA with an image type is the "Set as" intent that wallpaper
                    // and contact apps answer.
                    i.setDataAndType(mediaUri, "image/*");
                    // Add mime type
                    i.putExtra("mimeType", "image/*");
                    // Add temporary Uri read and write permission
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Create the chooser, set the text on it and return the intent
                    Intent setAsChooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                    setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    // Attempt to start
                    try {
                        startActivity(setAsChooser);
                    } catch (ActivityNotFoundException e) {
                        // If the chooser doesn't start, try the alternative first
                        if (WallpaperHelper.hasAlternative()) {
                            // WallpaperHelper decides what the alternative is; it is tried only
                            // when no app answered the chooser.
                            WallpaperHelper.openAlternative(this);
                        } else {
                            // Neither worked, set the wallpaper directly
                            try {
                                try {
                                    wallpaperPending = true;
                                    // Streams the original asset rather than the copied file.
                                    InputStream photoStream = getResources().getAssets().open(photoUri);
                                    WallpaperManager.getInstance(this).setStream(photoStream);
                                    // The stream is closed here after setStream has read it.
                                    photoStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException ex) {
                                // Ignore failures of the direct fallback
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyImageToPictures(int index, boolean wallpaper) {
        File output = null;

        // Attempt to copy the asset based on the file index provided
        String imagePath = getPhotoPath(index);
        if (imagePath != "") {
            Uri uri = Uri.parse(imagePath);
            if (uri != null) {
                // Determine image name and extension
                String imageName = uri.getLastPathSegment();
                // The extension is taken from the last dot and includes it, so photo.png yields
                // ".png".
                String imageExtension = imageName.substring(imageName.lastIndexOf("."));
                if (wallpaper) {
                    if (imageName != null && !"".equals(imageName)) {
                        imageExtension = imageName.substring(imageName.lastIndexOf("."));
                        // Wallpaper copies always share the base name "wallpaper", and uniquePath
                        // numbers them to avoid overwriting.
                        imageName = "wallpaper";
                    } else {
                        imageName = "wallpaper";
                        imageExtension = ".jpg";
                    }
                } else if (imageName == null || "".equals(imageName)) {
                    imageName = "image";
                    imageExtension = ".jpg";
                }

                File dirPath;
                // FROYO is API 8, which added the public Pictures directory lookup; older devices
                // build the same Pictures path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirPath = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Frases para tu mejor amiga");
                } else {
                    dirPath = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Frases para tu mejor amiga");
                }

                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }
                String path = dirPath.getAbsolutePath();
                if (path != null) {
                    path = uniquePath(path, imageName, imageExtension);
                }

                Uri fileUri;
                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        output = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if (output != null) {
                    AssetFileDescriptor fd;
                    try {
                        fd = getResources().getAssets().openFd(imagePath);
                        copyAssetToFile(fd, output);
                        // Asks the media scanner to index the new file so MediaStore can list it.
                        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drop the missing or partial copy, so getMediaUri finds no file for the chooser.
                        output.delete();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row but the file exists, it inserts one. If the file is missing,
     * it returns null.
     */
    private static Uri getMediaUri(Context context, File f) {
        // Add the image name to path and search database for resolver URI
        String path = f.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);

        // If the row adequate was found, attempt to retrieve it
        if (cursor != null && cursor.moveToFirst()) {
            // For row id 42 this returns EXTERNAL_CONTENT_URI with "/42" appended.
            final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (f.exists()) {
            // If the file is present in external directory but not in database, insert it
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // The insert stores only the path, and the URI of the new row is returned.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniquePath(String path, String name, String ext) {
        String fileName = name + ext;
        File f = new File(path, fileName);
        int value = 0;

        // Append an increasing number until the file name is free
        while (f.exists()) {
            value++;
            fileName = name + value + ext;
            f = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset through an 8192-byte buffer into the output file. Any IOException is
     * printed and rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File output) throws IOException {
        InputStream input = null;
        OutputStream out = null;
        try {
            final int BUFFER_SIZE = 8192;
            final byte[] buffer = new byte[BUFFER_SIZE];
            int c;

            input = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));

            // Writes only the c bytes read, since the last read is usually shorter than the
            // buffer.
            while ((c = input.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                // Closing the buffered output flushes its remaining bytes to the file, so the copy
                // is complete only after this close.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
