// Stand-in for org.spatialite.SQLException of the SpatiaLite Android wrapper (android-spatialite), not served by
// any registry. An android.database.SQLException, so that the code's catches of either type see it.
package org.spatialite;

public class SQLException extends android.database.SQLException {
    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
