/*
 * Unchecked exception for a navigation command whose required parameter is missing, with the
 * command name placed in the message.
 */
package com.solrivio.geoworld.exceptions;

public class MissingNavigationParameterException extends RuntimeException {

    public MissingNavigationParameterException(String commandName) {
        super(String.format("NavigationCommand %s parameter missing", commandName));
    }


}
