// Stand-in for org.proj4.GridInfo of PROJ's Java (JNI) binding, not served by any registry: what PJ.readGridInfo
// finds in a datum shift / geoid grid file's header.
package org.proj4;

public class GridInfo {
    public enum Format { CTABLE, CTABLE2, NTV1, NTV2, GTX }

    public String fileName;
    /** The grid's own id from its header (CTable), its first sub-grid name (NTv2), else PROJ's name of the format. */
    public String gridName;
    /** null when the header is not one PROJ reads. */
    public Format format;
}
