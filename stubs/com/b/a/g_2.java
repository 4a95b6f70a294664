// Stand-in for an image-loading library that the code calls in a shrunk form (com.b.a.g_2), which
// no served package has. It loads a file path or an http(s) address into an ImageView for real:
// the placeholder shows first, the image is read and decoded on a worker thread, then set on the
// view on the main thread, unless the view has been given another load since.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g_2 {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static g_2 a(Activity activity) {
        return new g_2();
    }

    public static g_2 b(Context context) {
        return new g_2();
    }

    /** Starts a request for a file path or an http(s) address. */
    public Load a(String source) {
        return new Load(source);
    }

    public static class Load {
        private final String source;
        private int placeholder;
        private boolean centerCrop;

        Load(String source) {
            this.source = source;
        }

        /** Returns the request unchanged: this loader keeps no cache to skip. */
        public Load j() {
            return this;
        }

        /** Crops the image to fill the view (ScaleType.CENTER_CROP). */
        public Load a() {
            centerCrop = true;
            return this;
        }

        /** Returns the request unchanged: the image is set without an animation. */
        public Load c() {
            return this;
        }

        /** The drawable shown while the image loads, and kept if it fails. */
        public Load a(int placeholderId) {
            placeholder = placeholderId;
            return this;
        }

        public void a(final ImageView view) {
            view.setTag(source);
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(source);
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (source.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap decode(String source) {
            if (source == null) {
                return null;
            }
            boolean web = source.startsWith("http://") || source.startsWith("https://");
            try (InputStream in = web ? new URL(source).openStream() : new FileInputStream(source)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
