/*
 * Created by callers of ImageCache.getDrawable and run by it on a miss. The decoded drawable is
 * cached even when it is no longer shown.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and caches it, then shows it in the view while the
 * view's tag still names that path.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView view;
  private final String path;

  public ImageLoadTask(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    Context context = view.getContext();
    try (InputStream in = context.getAssets().open(path)) {
      BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
      ImageCache.getInstance(context).put(path, drawable);
      return drawable;
    } catch (IOException e) {
      // A missing asset gives null, so onPostExecute leaves the view as it is and nothing is
      // cached.
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    // The tag check drops a result whose view has since been given another path, as can happen to
    // a recycled grid cell.
    if (drawable != null && path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
    }
  }
}
