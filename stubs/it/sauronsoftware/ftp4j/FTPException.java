/*
 * Stand-in for ftp4j (not served by a registry): a small replacement that hands on to Apache
 * Commons Net.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
	public FTPException(String message) {
		super(message);
	}
}
