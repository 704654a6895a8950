/*
 * Detail screen for one gallery photo. It builds the asset path from the index_position extra,
 * tags the ImageView with that path, and asks ImageCache for the drawable. The drawable either
 * comes back at once or is set later by the ImageLoadTask that ImageCache starts. Up leads to the
 * first class in activity_000_classes, and only under a material theme.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the gallery's photo at the position given as index_position. */
public class Gallery112948_Content extends AndromoActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery112948_activity_title);

    // A missing extra means the first photo; an index past the array's end throws.
    int index = getIntent().getIntExtra("index_position", 0);
    String imagePath = "Gallery112948" + "/" + "gallery_0" + "/"
        + getResources().getStringArray(R.array.Gallery112948_photo_files)[index];
    ImageView photo = findViewById(R.id.photo);
    // Set before the lookup, because ImageLoadTask shows its result only while the tag still
    // equals this path.
    photo.setTag(imagePath);
    BitmapDrawable cachedImage = ImageCache.getInstance(this).getDrawable(imagePath, new ImageLoadTask(photo, imagePath));
    if (cachedImage != null) {
      photo.setImageDrawable(cachedImage);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery112948_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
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
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return AndromoActivity.ThemeHelper.hasTheme(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_content_main);
  }
}
