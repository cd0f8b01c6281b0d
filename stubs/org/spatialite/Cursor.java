// Stand-in for org.spatialite.Cursor of the SpatiaLite Android wrapper (android-spatialite), not served by any
// registry: the cursor type its queries return, an android.database.Cursor.
package org.spatialite;

public interface Cursor extends android.database.Cursor {
}
