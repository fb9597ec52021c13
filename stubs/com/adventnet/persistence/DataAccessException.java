package com.adventnet.persistence;

/**
 * Stand-in for the framework's checked persistence error.
 */
public class DataAccessException extends Exception {

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
