/*
 * Static helpers used across the app: size, count and duration text, drawable and bitmap
 * conversion, file-provider URIs, hotspot names, and checks of permissions and device settings.
 * The URI and device-state helpers read App.instance, so they work only once that instance is set.
 */
package app.share.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixbevik.fastshare.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formatting, conversion and device-state helpers shared by the screens and models.
 */
public final class FileSizeFormatter {

    /** The extension of a file name, without its dot: "base.apk" gives "apk". */
    public static final Pattern EXTENSION_PATTERN = Pattern.compile("(?<=\\.)[^.]+$");

    /** Receivers' hotspots carry this in their names; the sender's scan keeps only those. */
    public static final String SSID_PREFIX = "AndroidShare_";

    /** Sizes in bytes, e.g. 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        // Below 1024 the unit index would be 0, which the letter lookup cannot take, so small
        // sizes are shown in plain bytes.
        if (bytes < 1024) {
            return bytes + " B";
        }
        // unit is the power of 1024 at or below bytes: 5000000 gives a log ratio of 2.22, so unit
        // 2, then 5000000 / 1048576 = 4.77 and the letter at index 1, giving "4.8 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /** A count of files, as shown while a folder is transferred. */
    public static String formatCount(long count) {
        return String.format(Locale.getDefault(), "%d", count);
    }

    /** A folder's item count, e.g. 12 gives "12 items". */
    public static String formatDirectorySize(long items) {
        return String.format(Locale.getDefault(), "%d items", items);
    }

    /** A duration in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        // Milliseconds are truncated to whole seconds: 3725000 gives 3725 s and "1:02:05", and
        // 65000 gives "1:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, and createBitmap rejects sizes below
        // 1, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** PNG bytes of the bitmap; null for none. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap toBitmap(byte[] bytes) {
        // Null or empty input gives null, and bytes that do not decode also give null from
        // decodeByteArray.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A content URI for the file, through the app's file provider, that other apps can open. */
    public static Uri fileToUri(File file) {
        // The authority is the package name plus ".fileprovider"; it must match a provider the app
        // declares, or getUriForFile throws.
        return FileProvider.getUriForFile(App.instance, App.instance.getPackageName() + ".fileprovider", file);
    }

    /** The network name of a receiver's own hotspot. */
    public static String generateSsid() {
        // nextInt(9000) gives 0 to 8999, so the suffix is always four digits from 1000 to 9999.
        return SSID_PREFIX + (1000 + new SecureRandom().nextInt(9000));
    }

    /** The name a scan result shows, without the quotes some devices put around it. */
    public static String decodeSsid(String ssid) {
        // The length check keeps a lone quote from counting as both the opening and the closing
        // one; a name wrapped in quotes comes back without them.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean hasLocationPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasStoragePermission() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean canWriteSettings() {
        // Before Android 6.0 there is no runtime settings permission, so writing is always
        // allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(App.instance);
    }

    /** Whether the app can locate: the permission is granted and location is on. */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) App.instance.getSystemService(Context.LOCATION_SERVICE);
        // The permission is checked first, and either the GPS or the network provider being on
        // counts as location on.
        return hasLocationPermission() && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(App.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
