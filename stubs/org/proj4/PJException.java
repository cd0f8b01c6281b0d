// Stand-in for org.proj4.PJException of PROJ's Java (JNI) binding, not served by any registry: a failed
// transformation or grid read.
package org.proj4;

public class PJException extends Exception {
    public PJException(String message) {
        super(message);
    }
}
