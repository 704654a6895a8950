/*
 * Process-wide memory cache of decoded asset images. A lookup that misses starts an ImageLoadTask,
 * which later stores its result here through put.
 */
package com.jaltalio.apps1.FrasesBonitasParaTuMejorAmiga;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The decoded images by asset path, bounded to an eighth of the app's memory. */
public final class ImageCache {
  private static ImageCache instance;
  private final LruCache<String, BitmapDrawable> cache;

  private ImageCache() {
    // With a 256 MB heap: 268435456 / 1024 / 8 = 32768 KB, the cache's capacity in the same unit
    // that sizeOf reports.
    int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    cache = new LruCache<String, BitmapDrawable>(maxKb) {
      @Override
      protected int sizeOf(String path, BitmapDrawable drawable) {
        // Kilobytes, to match maxKb; a bitmap under 1 KB counts as 0.
        return drawable.getBitmap().getByteCount() / 1024;
      }
    };
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  /** The cached drawable, or null after starting the task that loads it. */
  public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    if (drawable == null) {
      // Every miss starts its own task, even for a path that is already loading.
      task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
    }
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    cache.put(path, drawable);
  }
}
