/*
 * Immutable pair of long values, made only through of; FileStorage.buildFileName writes start and
 * end as the numeric prefix of a stored file name.
 */
package com.solrivio.geoworld.storage;

public class ByteRange {
    private final long start;
    private final long end;
    private final long sentinel;

    private ByteRange(long start, long end, long sentinel) {
        this.start = start;
        this.end = end;
        this.sentinel = sentinel;
    }

    public static ByteRange of(long start, long end) {
        return new ByteRange(start, end, -1l);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
