/*
 * Helpers that turn image sources into bitmaps or file URIs: sampled decoding from a path, QR code
 * rendering, mapping content and document URIs to file paths and back to shareable URIs, loading
 * images from a cache, a local copy or a download, and JPEG re-encoding. loadImage sits on top of
 * decodeSampledBitmap. It tries AQuery's memory cache, then a local file, then a download, and
 * hands the result to a BitmapCallback. getFileUri relies on queryDataColumn to read a file path
 * from a content provider. All methods are static and the class keeps no fields of its own.
 */
package net.caltano.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import net.caltano.news.MainApplication;

public class ImageUtils {
    /**
     * Decodes in two passes when width is positive: the first reads only the image bounds, and the
     * second decodes with a sample size of outWidth / width. For a 1200 px wide file and width 400
     * the sample size is 3, which BitmapFactory rounds down to 2, so the result is 600 px wide. A
     * file narrower than width gives 0, which the decoder treats as 1. A width of zero or less
     * decodes at full size, and an empty path returns null.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int width) {
        Bitmap bm = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                if (width > 0) {
                    // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and
                    // returns no bitmap, so the full image is never loaded in this pass.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(pathName, o);
                    o.inSampleSize = o.outWidth / width;
                    // Must be cleared before the second call, or that call would again return no
                    // bitmap.
                    o.inJustDecodeBounds = false;
                }
                bm = BitmapFactory.decodeFile(pathName, o);
            } catch (Exception e) {
                // Failures are only logged. decodeFile itself returns null for a missing or
                // unreadable file, so callers must handle a null bitmap either way.
                Log.d("ImageUtils", e.getMessage(), e);
            }
        }
        return bm;
    }

    /**
     * Renders content as a QR code bitmap of exactly width by height pixels, or returns null if
     * encoding or bitmap creation throws.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint lets the encoder accept characters outside its default character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new MultiFormatWriter()
                    .encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row: (x, y) lands at y * width + x, so with width 200 the
            // module at x 5, y 2 goes to index 405.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white, so every
                        // pixel has full alpha in the ARGB_8888 bitmap below.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            Log.e("ImageUtils", e.getMessage(), e);
        }
        return bitmap;
    }

    /**
     * Resolves a picked or shared URI to a file path and, when a path is found, builds a new URI
     * for that file. When no path is found, the input uri is returned unchanged. Only API levels
     * KITKAT through M look inside document URIs; other levels handle the content and file schemes
     * alone.
     */
    public static Uri getFileUri(Context context, Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form type:rest, e.g. primary:DCIM/a.jpg gives type primary
                // and rest DCIM/a.jpg; an id without a colon leaves split with one element.
                String[] split = docId.split(":");
                String type = split[0];
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents":
                        //外部存储
                        if ("primary".equalsIgnoreCase(type)) {
                            // For primary:DCIM/a.jpg this yields the external storage root
                            // followed by /DCIM/a.jpg. Other volumes leave path null, so the
                            // original uri is returned.
                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                        break;
                    case "com.android.providers.downloads.documents":
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        path = queryDataColumn(context, contentUri, null, null);
                        break;
                    // The id prefix picks the image, video or audio MediaStore table; any other
                    // prefix leaves pathUri null.
                    case "com.android.providers.media.documents":
                        Uri pathUri = null;
                        if ("image".equals(type)) {
                            pathUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            pathUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            pathUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        String id = "";
                        String selection = id;
                        String[] arg = new String[]{};
                        path = queryDataColumn(context, pathUri, selection, arg);
                        break;
                    default:
                        // Unknown document authorities are returned as given, skipping the file
                        // URI step below.
                        return uri;
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this one authority the last path segment is itself taken as the file
                    // path, instead of querying the provider.
                    path = uri.getLastPathSegment();
                } else {
                    path = queryDataColumn(context, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    path = uri.getLastPathSegment();
                } else {
                    path = queryDataColumn(context, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        }

        if (!TextUtils.isEmpty(path)) {
            // From API 24 a FileProvider content URI is built under the package name plus
            // .fileprovider, and FileProvider throws IllegalArgumentException if that provider is
            // not configured for the path. Earlier levels get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", new File(path));
            } else {
                return Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    /**
     * Reads the DATA column of the first row for uri and returns null when the resolver gives no
     * cursor or no rows. A provider without that column makes getColumnIndexOrThrow throw
     * IllegalArgumentException to the caller. The finally block closes the cursor on every path,
     * including the early returns.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Delivers a bitmap through callback from, in order, AQuery's memory cache at this size, an
     * existing local copy in the share directory, or a fresh download to that copy. The cache and
     * local-file paths call back at once; the download path calls back later. A decode failure
     * passes null to callback.
     */
    public static void loadImage(Context context, final String url, final int size, final BitmapCallback callback) {
        AQuery aQuery = new AQuery(context);
        Bitmap bitmap = aQuery.getCachedImage(url, size);
        if (bitmap != null && !TextUtils.isEmpty(url)) {
            callback.onLoaded(bitmap);
        } else {
            File file = MainApplication.getFile("share",
                    url.substring(url.lastIndexOf("/"), url.length()));
            if (!file.exists()) {
                aQuery.download(url, file, new AjaxCallback<File>() {
                    @Override
                    public void callback(String url, File result, AjaxStatus status) {
                        // Only a result file that exists is decoded; otherwise callback is never
                        // called for this request.
                        if (result != null && result.exists()) {
                            callback.onLoaded(decodeSampledBitmap(result.getAbsolutePath(), size));
                        }
                    }
                });
            } else {
                callback.onLoaded(decodeSampledBitmap(file.getAbsolutePath(), size));
            }
        }
    }

    /**
     * Size 0 makes the cache lookup and the decode step use full resolution.
     */
    public static void loadImage(Context context, String url, BitmapCallback callback) {
        loadImage(context, url, 0, callback);
    }

    /**
     * Re-encodes the image at srcPath as a full-size JPEG at quality 60, writes it to path, then
     * recycles the bitmap. Any failure, including a source that cannot be decoded, is only logged.
     */
    public static void compressToFile(String srcPath, String path, int width) {
        if (!TextUtils.isEmpty(srcPath)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                Log.d("ImageUtils", srcPath + bitmap);
                // try-with-resources closes the stream before recycle runs, and closes it even
                // when compress throws.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                }
                bitmap.recycle();
            } catch (Exception e) {
                Log.d("ImageUtils", e.getMessage(), e);
            }
        }
    }

    /**
     * Receives the result of loadImage; the bitmap may be null when decoding fails.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }
}
