package com.obtalia.reloaded.networking.exceptions;

/**
 * Data that could not be read into the expected objects.
 */
public class DataException extends Exception {
	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
