/*
 * Static helpers used across the app: argument checks, number parsing that returns null instead of
 * throwing, quiet closing of streams and cursors, alert dialogs, charset name mapping, file mode
 * flags and email intents. Coordinate text is turned into signed decimal degrees by trying a
 * degree-minute-second pattern, then degree-minute, then plain decimal. A Location can be written
 * into a photo's EXIF as degree/minute/second rationals. Apart from a 256-entry CRC-64 lookup
 * table filled once at class load and the precompiled patterns, the class keeps no state between
 * calls.
 */
package com.solrivio.emulator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.solrivio.geoworld.util.GeoLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoUtils {
	private static long[] crcTable = new long[256];
	public static final int[] colors = new int[] { Color.WHITE, Color.BLACK };

	private static final long POLY64REV = 0x95AC9329AC4BC9B5L;

	static {
		// CRC-64 checksum
		// Initialize table
		for (int i = 0; i < 256; i++) {
			// Each entry is byte value i shifted right eight times, XORing in the reflected
			// polynomial whenever the bit shifted out was 1.
			long part = i;
			for (int j = 0; j < 8; j++) {
				long value = ((part & 1) != 0) ? POLY64REV : 0;
				part = (part >> 1) ^ value;
			}
			crcTable[i] = part;
		}
	}

	/**
	 * Longitude allows up to three degree digits and a trailing E/W, latitude up to two digits and
	 * N/S; the sign may be separated from the digits by spaces.
	 */
	private static Pattern decimalLngPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3}([.,]\\d{1,10})?)\\s*([eEwW])?\\s*$");
	private static Pattern decimalLatPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2}([.,]\\d{1,10})?)\\s*([sSnN])?\\s*$");
	
	/**
	 * Degree-minute forms need whitespace between the parts, which parseDegreeSafely produces by
	 * turning degree and minute marks into spaces.
	 */
	private static Pattern degMinLngPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([eEwW])?\\s*$");
	private static Pattern degMinLatPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([sSnN])?\\s*$");
	
	/**
	 * Seconds are the only part that may carry a fraction here; group 5 is the hemisphere letter.
	 */
	private static Pattern degMinSecLngPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,3})\\s+(\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([eEwW])?\\s*$");
	private static Pattern degMinSecLatPattern = Pattern.compile("^\\s*([-+]?\\s*\\d{1,2})\\s+(\\d{1,2})\\s+(\\d{1,2}([.,]\\d{1,10})?)\\s*([sSnN])?\\s*$");

	public static void assertTrue(boolean condition) {
		if (!condition)
			throw new AssertionError();
	}

	public static <T> T checkNotNull(T object) {
		if (object == null)
			throw new NullPointerException();
		return object;
	}

	/**
	 * Null throws NullPointerException, while a zero-length string throws
	 * IllegalArgumentException.
	 */
	public static String checkNotEmpty(String value) {
		if (value == null)
			throw new NullPointerException();
		if (TextUtils.isEmpty(value))
			throw new IllegalArgumentException();
		return value;
	}

	public static boolean objectsEqual(Object a, Object b) {
		// Two nulls count as equal; a null a with a non-null b is unequal without calling equals.
		return a == b || (a != null && a.equals(b));
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			// Any Throwable from close is logged as a warning and swallowed, so the caller's own
			// exception or return is not replaced.
			try {
				closeable.close();
			} catch (Throwable e) {
				GeoLog.warn("Utils", "close fail", e);
			}
		}
	}

	public static void closeCursorQuietly(Cursor cursor) {
		if (cursor != null)
			try {
				cursor.close();
			} catch (Throwable t) {
				GeoLog.warn("Utils", "fail to close", t);
			}
	}

	/**
	 * Returns null for null or malformed input; Double.parseDouble tolerates surrounding
	 * whitespace, which Integer.parseInt and Long.parseLong below do not.
	 */
	public static Double parseDoubleSafely(String s) {
		Double result = null;
		if (s != null)
			try {
				result = Double.parseDouble(s);
			} catch (NumberFormatException e) {
			}
		return result;
	}

	public static Integer parseIntSafely(String s) {
		Integer result = null;
		if (s != null)
			try {
				result = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		return result;
	}

	public static Long parseLongSafely(String s) {
		Long result = null;
		if (s != null)
			try {
				result = Long.parseLong(s);
			} catch (NumberFormatException e) {
			}
		return result;
	}

	public static void showAlertDialog(Context context, int title, int message) {
		// title and message are string resource ids; the single OK button only dismisses, through
		// a listener that does nothing.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton(android.R.string.ok, new EmptyClickListener()).create();

		alertDialog.show();
	}

	public static Double parseLongitudeSafely(String lng) {
		return parseDegreeSafely(lng, true);
	}
	
	public static Double parseLatitudeSafely(String lat) {
		return parseDegreeSafely(lat, false);
	}
	
	/**
	 * Returns null for empty or unmatched text. The first pattern that matches wins, so "12 30 36"
	 * is read as degrees, minutes and seconds, never as decimal.
	 */
	private static Double parseDegreeSafely(String x, boolean longitude) {
		Double result;
		if (TextUtils.isEmpty(x)) {
			result = null;
		} else {
			String originalDegree = " (original: \"" + x + "\")";
			// Degree, minute and second marks become spaces and decimal commas become dots, so
			// "12°30'36\" W" becomes "12 30 36  W".
			String cleaned = x.replace("°", " ").replace("'", " ").replace("\"", " ").replace(",", ".");
			
			Matcher matcher = null;
			
			if (longitude) {			
				matcher = degMinSecLngPattern.matcher(cleaned);
			} else {			
				matcher = degMinSecLatPattern.matcher(cleaned);				
			}
				
			if (matcher.matches()) {
				Double h = parseDoubleSafely(matcher.group(1));
				if (h == null) {
					result = null; // string contains invalid  string as longitude or latitude in degrees
				} else {
					// Double.compare is used because it treats -0.0 as below 0.0, so "-0 30" keeps
					// its minus sign and yields -0.5.
					boolean sign = (Double.compare(h, 0.0) < 0);  // true if the degree value is negative
				
					Double m = parseDoubleSafely(matcher.group(2));
					if (m == null) {
						result = null; // string contains invalid  string as longitude or latitude in minutes
					} else {										
						Double s = parseDoubleSafely(matcher.group(3));
						if (s == null) {
							result = null;  // string contains invalid  string as longitude or latitude in seconds
						} else {
							// Minutes and seconds are added to the absolute degrees and the sign
							// is applied last, e.g. "-12 30 36" gives -(12 + 0.5 + 0.01) = -12.51.
							double resultDegrees = Math.abs(h.doubleValue()) + m / 60.0 + s / 3600.0;								
							String suffix = matcher.group(5);
							// A W or S suffix makes the result negative; combined with a minus
							// sign it stays negative, not positive.
							sign |= (suffix!=null) && (suffix.equalsIgnoreCase("W") || suffix.equalsIgnoreCase("S"));
							
							result = sign ? -resultDegrees : resultDegrees;
						}
					}
				}
			} else {				
				if (longitude) {				
					matcher = degMinLngPattern.matcher(cleaned);
				} else {
					matcher = degMinLatPattern.matcher(cleaned);				
				}
				
				if (matcher.matches()) {
					Double h = parseDoubleSafely(matcher.group(1));
					if (h == null) {
						result = null; // string contains invalid  string as longitude or latitude in degrees
					} else {
						boolean sign = (Double.compare(h, 0.0) < 0);  // true if the degree value is negative
					
						Double m = parseDoubleSafely(matcher.group(2));
						if (m == null) {
							result = null; // string contains invalid  string as longitude or latitude in minutes
						} else {																		
							double resultDegrees = Math.abs(h.doubleValue()) + m / 60.0;								
							String suffix = matcher.group(4);
							sign |= (suffix!=null) && (suffix.equalsIgnoreCase("W") || suffix.equalsIgnoreCase("S"));
							
							result = sign ? -resultDegrees : resultDegrees;
						}
					}
				} else {
					if (longitude) {					
						matcher = decimalLngPattern.matcher(cleaned);
					} else {
						matcher = decimalLatPattern.matcher(cleaned);					
					}
					
					if (matcher.matches()) {
						Double h = parseDoubleSafely(matcher.group(1));
						if (h == null) {
							result = null; // string contains invalid  string as longitude or latitude in degrees
						} else {
							// Here -0.0 is not detected, but its result is zero either way.
							boolean sign = (h < 0);                         // true if the degree value is negative
						
							String suffix = matcher.group(3);
							sign |= (suffix!=null) && (suffix.equalsIgnoreCase("W") || suffix.equalsIgnoreCase("S"));
							
							double resultDegrees = Math.abs(h.doubleValue());																															
							
							result = sign ? -resultDegrees : resultDegrees;
						}
					} else {
						// Also reached when a sign is separated from the digits, e.g. "- 12": the
						// pattern accepts it but Double.parseDouble rejects it, so the earlier
						// branches return null.
						GeoLog.error("Utils.parseDegreeSafely", "No regex pattern matched for " + x);
						result = null;
					}
				}								
			}			
		}
		
		return result;
	}
	
	/**
	 * Sizes of 1024 bytes or less format as "0 KB". The first division is integer division, e.g.
	 * 5,000,000 / 1024 = 4882, then 4882 / 1024 ≈ 4.77, formatted as "4.8 MB".
	 */
	public static String formatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("###.#");
		float size = 0;
		String unit = " KB";
		if (fileSize > 1024) {
			size = fileSize / 1024;
			if (size > 1024) {
				size /= 1024;
				if (size > 1024) {
					size /= 1024;
					unit = " GB";
				} else {
					unit = " MB";
				}
			}
		}
		return String.valueOf(df.format(size) + unit);
	}

	/**
	 * Reads the resource as UTF-8 and appends "\n" after every line, so the result always ends
	 * with a newline and line endings are normalized. Returns null if reading fails.
	 */
	public static String readRawResource(Context context, int id) {
		InputStream inputStream = context.getResources().openRawResource(id);
		InputStreamReader in = new InputStreamReader(inputStream, Charset.forName("UTF8"));
		BufferedReader buf = new BufferedReader(in);
		String line = null;
		StringBuilder text = new StringBuilder();
		try {
			while ((line = buf.readLine()) != null) {
				text.append(line);
				text.append("\n");
			}
		} catch (IOException e) {
			return null;
		}
		return text.toString();
	}

	public static boolean isEmulator() {
		String product = Build.PRODUCT;
		// Exact, case-sensitive comparison against a fixed list of Build.PRODUCT values; any other
		// product counts as a real device.
		return "google_sdk".equals(product) || "sdk".equals(product) || "sdk_x86".equals(product)
				|| "vbox86p".equals(product) || "sdk_google_phone_x86_64".equals(product);
	}

	@SuppressLint("DefaultLocale")
	public static String toJavaCharset(String cp) {
		if (cp.toLowerCase().startsWith("cp125")) {
			cp = cp.toLowerCase().replace("cp", "windows-");
		} else if (cp.toLowerCase().equals("ascii")) {
			cp = "US-ASCII";
		}
		return cp;
	}

	@SuppressLint("DefaultLocale")
	public static String toCpCharset(String java) {
		if (java.toLowerCase().startsWith("windows-125")) {
			java = java.toLowerCase().replace("windows-", "cp");
		} else if (java.toLowerCase().equals("us-ascii")) {
			java = "ascii";
		}
		return java;
	}
	
	public static String quote(String s) {
	    // No escaping is done; null yields "\"null\"".
	    return "\"" + s + "\"";
	}
	
	
	/**
	 * The coordinate rationals are unsigned, so the hemisphere goes in the REF tags. A value of
	 * exactly zero is tagged S or W. An IOException while opening or saving leaves the file as it
	 * was and is ignored.
	 */
	public static void writeLocationToExif(String filePath, Location location) {
		try {
		    ExifInterface exif = new ExifInterface(filePath);
		    
		    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(location.getLatitude()));
		    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(location.getLongitude()));
		    
		    if (location.getLatitude() > 0) {
		        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		    } else {
		        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");            
		    }
		    
		    if (location.getLongitude() > 0) {
		        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		    } else { 
		        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
		    }
		    
		    if (location.hasAltitude()) {
			    // Altitude is written in millimetres over 1000 with reference "0".
			    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(location.getAltitude() * 1000) + "/1000");
			    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
		    }
		    exif.saveAttributes();
		    
		} catch (IOException e) {
		}
	}
		
    /**
     * Truncates rather than rounds each part. For example, 12.515625 gives minutes 30.9375,
     * truncated to 30, and 0.9375 × 60000 = 56250, giving "12/1,30/1,56250/1000".
     */
    private static String toExifRational (double coordinate) {
        if (coordinate < 0) coordinate = -coordinate;
            
        StringBuilder b = new StringBuilder();
        
        final int deg = (int) coordinate;
        b.append(Integer.toString(deg));
        b.append("/1,");
    
        final double min = (coordinate % 1.0) * 60.0;
        b.append(Integer.toString((int) min));
        b.append("/1,");
    
        final double milliSec = (min % 1.0) * 60000.0;
        b.append(Integer.toString((int) milliSec));
        b.append("/1000");
        
        return b.toString();
    }
	
	/**
	 * @param text
	 *            parsing text
	 * @param chr
	 *            searching character
	 * @return the number of occurrences of chr in text
	 */
	public static int countChar(String text, char chr) {
		int counter = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == chr)
				counter++;
		}
		return counter;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A missing active network (null) counts as unavailable.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Maps mode strings to ParcelFileDescriptor flags. "w" and "wt" both truncate, "wa" appends,
	 * and "rw" creates without truncating. Anything else, including null, throws
	 * IllegalArgumentException.
	 */
	public static int parseFileMode(String mode) {		
		if ("r".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_ONLY;
        } else {
            if ("w".equals(mode) || "wt".equals(mode)) {
                return ParcelFileDescriptor.MODE_WRITE_ONLY
                        | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE;
            } else if ("wa".equals(mode)) {
                return ParcelFileDescriptor.MODE_WRITE_ONLY
                        | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_APPEND;
            } else if ("rw".equals(mode)) {
                return ParcelFileDescriptor.MODE_READ_WRITE
                        | ParcelFileDescriptor.MODE_CREATE;
            } else if ("rwt".equals(mode)) {
                return ParcelFileDescriptor.MODE_READ_WRITE
                        | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE;
            } else {
                throw new IllegalArgumentException("Bad mode '" + mode + "'");
            }
        }
	}
	
	public static Intent createEmailIntent(
			Context context, 
			String reportChooserTitle,
			String to, 
			String subject, 
			String text) {
			
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		
		// Each part is URI-encoded so spaces, '&' or '?' in the subject or body cannot break the
		// mailto query.
		intent.setData(Uri.parse(
			      "mailto:" + Uri.encode(to) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(text)));
				
		// If no installed activity handles mailto, the code falls back to a generic ACTION_SEND
		// wrapped in a chooser. Otherwise it returns the plain SENDTO intent without a chooser.
		boolean is_intent_safe = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();

		if (!is_intent_safe) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL,  new String[] { to });				
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
				
			Intent bar = Intent.createChooser(intent, reportChooserTitle);
			intent = bar;
		}

		return intent;
	}	
}
