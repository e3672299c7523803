/*
 * Stand-in for ftp4j (not served by a registry): a small replacement that hands on to Apache
 * Commons Net.
 */
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {
	public FTPDataTransferException(String message) {
		super(message);
	}
}
