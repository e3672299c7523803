/*
 * Stand-in for ftp4j (not served by a registry): a small replacement that hands on to Apache
 * Commons Net.
 * Each call is one FTP command; a refused reply throws FTPException.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FTPClient {
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
	private boolean authenticated;

	public String[] connect(String host, int port) throws IOException, FTPIllegalReplyException, FTPException {
		client.connect(host, port);
		check(client.getReplyCode());
		return client.getReplyStrings();
	}

	public void login(String user, String password) throws IOException, FTPIllegalReplyException, FTPException {
		if (!client.login(user, password)) {
			check(client.getReplyCode());
		}
		authenticated = true;
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void changeDirectory(String path) throws IOException, FTPIllegalReplyException, FTPException {
		if (!client.changeWorkingDirectory(path)) {
			check(client.getReplyCode());
		}
	}

	/** The working directory's full path, from the PWD reply. */
	public String currentDirectory() throws IOException, FTPIllegalReplyException, FTPException {
		String path = client.printWorkingDirectory();
		if (path == null) {
			check(client.getReplyCode());
		}
		return path;
	}

	public void setType(int type) throws IOException, FTPException {
		// Types other than TYPE_BINARY are ignored in this stub, while ftp4j's setType also
		// accepts its auto and textual types.
		if (type == TYPE_BINARY && !client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE)) {
			throw new FTPException(client.getReplyString());
		}
	}

	public void setPassive(boolean passive) {
		if (passive) {
			client.enterLocalPassiveMode();
		} else {
			client.enterLocalActiveMode();
		}
	}

	public FTPFile[] list() throws IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		org.apache.commons.net.ftp.FTPFile[] entries = client.listFiles();
		check(client.getReplyCode());
		FTPFile[] files = new FTPFile[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// Only the name and the file-or-directory type are carried over here, so links show as
			// plain files, unlike ftp4j's FTPFile with TYPE_LINK, size and date.
			files[i] = new FTPFile(entries[i].getName(), entries[i].isDirectory() ? FTPFile.TYPE_DIRECTORY : FTPFile.TYPE_FILE);
		}
		return files;
	}

	public void download(String remoteFile, File localFile) throws IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		boolean done;
		try (OutputStream out = new FileOutputStream(localFile)) {
			done = client.retrieveFile(remoteFile, out);
		}
		if (!done) {
			throw new FTPDataTransferException(client.getReplyString());
		}
	}

	/** Disconnects, sending QUIT first when sendQuitCommand is true. */
	public void disconnect(boolean sendQuitCommand) throws IOException, FTPIllegalReplyException, FTPException {
		if (sendQuitCommand) {
			client.logout();
		}
		client.disconnect();
		authenticated = false;
	}

	private void check(int replyCode) throws FTPIllegalReplyException, FTPException {
		if (replyCode < 100 || replyCode > 599) {
			throw new FTPIllegalReplyException("illegal reply " + replyCode);
		}
		if (replyCode >= 400) {
			throw new FTPException(client.getReplyString());
		}
	}
}
