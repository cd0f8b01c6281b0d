/*
 * Holds static helpers: a build-type debug flag, assertion and null checks that throw regardless
 * of JVM flags, and quiet cursor closing. It also has number parsing that yields null instead of
 * throwing, a parent-directory lookup, and package queries through the PackageManager.
 */
package com.solrivio.geoworld.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.regex.Pattern;

public class CommonUtils
{
    private final static String tag = GeoLog.tagFor(CommonUtils.class);
    private final static String altTag = GeoLog.tagFor(CommonUtils.class);

    /**
     * Engineering and userdebug platform builds count as debuggable; the value reflects the
     * device's system build, not how this app was built.
     */
    public final static boolean isDebuggable = android.os.Build.TYPE.equals("eng") || android.os.Build.TYPE.equals("userdebug");

    public final static int colors[] = { 0xffffffff, 0xff000000 };

    /**
     * Throws even when Java assertions are disabled, unlike the assert statement.
     */
    public static void assertTrue(boolean flag) {
        if (!flag) {
            throw new java.lang.AssertionError();
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new java.lang.NullPointerException();
        }
        return obj;
    }

    /**
     * Any Throwable from close is logged as a warning and swallowed, so this can sit in a finally
     * block without masking an earlier exception; a null cursor is ignored.
     */
    public static void closeQuietly(android.database.Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch(Throwable e) {
                GeoLog.warn(tag, "fail to close", e);
            }
        }
    }

    /**
     * Returns null for null or malformed input, and no trimming happens: "12" gives 12, while "
     * 12", "1.5" and "3000000000" all give null.
     */
    public static Integer parseIntOrNull(String s) {
        Integer value = null;
        if (s != null) {
            try {
                value = Integer.parseInt(s);
            } catch(NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * Same rules as parseIntOrNull but with the long range, so "3000000000" parses here.
     */
    public static Long parseLongOrNull(String s) {
        Long value = null;
        if (s != null) {
            try {
                value = Long.parseLong(s);
            } catch(NumberFormatException e) {
            }
        }
        return value;
    }

    // CRC-64 lookup table
    private static long[] crcTable = new long[256];
    static {
        for(int i = 0; i < 256; i++) {
            long t = i;
            for(int j = 0; j < 8; j++) {
                if((t & 1L) != 0L) {
                    t >>= 1;
                    t ^= 0x95AC9329AC4BC9B5L;
                } else {
                    t >>= 1;
                }
            }
            crcTable[i] = t;
        }
    }

    /**
     * A path that is not an existing directory, including one that does not exist at all, is
     * treated as a file and loses its last name segment; null and directories come back unchanged.
     * For example /sdcard/a/b.jpg becomes /sdcard/a/ and then /sdcard/a once the trailing slash is
     * dropped.
     */
    public static File parentDirectory(File rec) {
        if (rec != null) {
            if (!rec.isDirectory()) {
                String name = rec.getName();
                String path = rec.getAbsolutePath();
                path = path.substring(0, path.length() - name.length());
                if (path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                rec = new File(path);
            }
        }
        return rec;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * A missing package is turned into an unchecked RuntimeException, so callers never see
     * NameNotFoundException.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get version name from manifest!");
        }
        return pi.versionCode;
    }

    /**
     * Presence is judged only by whether getPackageInfo finds the package; NameNotFoundException
     * means it is not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch(PackageManager.NameNotFoundException e){
            installed =false;
        }
        return installed;
    }

    private static Pattern longitudeDecimalPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3}([.,]\\d{1,10})?)\\s*([eE]|[wW])\\s*$");
    private static Pattern latitudeDecimalPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2}([.,]\\d{1,10})?)\\s*([sS]|[nN])\\s*$");

    private static Pattern longitudeDmPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([eE]|[wW])\\s*$");
    private static Pattern latitudeDmPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([sS]|[nN])\\s*$");

    private static Pattern longitudeDmsPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3})\\s+(\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([eE]|[wW])\\s*$");
    private static Pattern latitudeDmsPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2})\\s+(\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([sS]|[nN])\\s*$");
}
