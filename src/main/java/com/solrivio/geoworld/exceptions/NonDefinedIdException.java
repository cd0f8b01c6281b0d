/*
 * IllegalArgumentException for an undefined id; the no-argument form says "ID", and the other puts
 * the given name in front of "is not defined".
 */
package com.solrivio.geoworld.exceptions;

public class NonDefinedIdException extends IllegalArgumentException {

    public NonDefinedIdException() {
        super("ID is not defined");
    }

    public NonDefinedIdException(String name) {
        super(name + " is not defined");
    }

}
