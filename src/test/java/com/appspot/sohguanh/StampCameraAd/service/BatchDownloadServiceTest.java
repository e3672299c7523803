/*
 * Runs the batch download service against an in-process fake FTP server that holds three files in
 * two subfolders of /share. Setup writes the server address, user, password and start folder into
 * default preferences. Each test then points a StampCameraStore download folder at a temp
 * directory and starts the service with a type extra. The tests check that files arrive from every
 * subfolder and that an existing local file keeps its content. They also check that types 1 and 2
 * fill the sticker and frame folders, that a relative start folder works, that new files are
 * media-scanned, and that a refused file leaves nothing and arrives on a later run.
 */
package com.appspot.sohguanh.StampCameraAd.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloadServiceTest {
	/**
	 * A new server is created for each test and stopped in tearDown.
	 */
	private FakeFtpServer m_server;
	private StampCameraStore m_store;
	private File m_root;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		m_server = new FakeFtpServer();
		// Port 0 lets the server take any free port. The real port is read back into the ftpUrl
		// preference.
		m_server.setServerControlPort(0);
		// These credentials match the ftpUser and ftpPassword preferences, and the home directory
		// is /.
		m_server.addUserAccount(new UserAccount("sam", "pw", "/"));
		FileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/share/2015"));
		fs.add(new FileEntry("/share/2015/a.jpg", "AAA"));
		fs.add(new DirectoryEntry("/share/2016"));
		fs.add(new FileEntry("/share/2016/b.jpg", "BBB"));
		fs.add(new FileEntry("/share/2016/c.jpg", "CCC"));
		m_server.setFileSystem(fs);
		m_server.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ftpUrl", "127.0.0.1:" + m_server.getServerControlPort()).putString("ftpUser", "sam")
				.putString("ftpPassword", "pw").putString("ftpFolder", "/share").commit();
		m_store = new StampCameraStore(RuntimeEnvironment.getApplication());
		// A fresh temp directory per test, so files from earlier downloads do not carry over.
		m_root = Files.createTempDirectory("download").toFile();
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	/**
	 * The type extra selects the kind of download. These tests use 0 for pictures, 1 for stickers
	 * and 2 for frames.
	 */
	private void download(int type) {
		Intent intent = new Intent(BatchDownloadService.BATCH_DOWNLOAD_INTENT).putExtra("type", type);
		// Idling after startCommand lets work the service posts to the main looper finish before
		// the assertions.
		Robolectric.buildService(BatchDownloadService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * File.list returns names in no fixed order, so they are sorted before comparing.
	 */
	private static String[] sorted(File folder) {
		String[] names = folder.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void picturesComeFromEveryFtpSubfolderAndAFileThereStays() throws Exception {
		File pictures = new File(m_root, "pictures");
		pictures.mkdirs();
		// A local b.jpg with different content. After the download it must still read "old".
		Files.write(new File(pictures, "b.jpg").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		m_store.putShareDownloadFolder(pictures.getPath());
		download(0);
		assertArrayEquals(new String[]{"a.jpg", "b.jpg", "c.jpg"}, sorted(pictures));
		assertEquals("AAA", new String(Files.readAllBytes(new File(pictures, "a.jpg").toPath()), StandardCharsets.UTF_8));
		assertEquals("old", new String(Files.readAllBytes(new File(pictures, "b.jpg").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void stickersAndFramesGoToTheirOwnFolders() {
		File stickers = new File(m_root, "stickers");
		File frames = new File(m_root, "frames");
		stickers.mkdirs();
		frames.mkdirs();
		m_store.putShareDownloadStickerFolder(stickers.getPath());
		m_store.putShareDownloadImageFrameFolder(frames.getPath());
		download(1);
		// All three server files land in the sticker folder, and the frame folder stays empty
		// until a type 2 run.
		assertEquals(3, stickers.list().length);
		assertEquals(0, frames.list().length);
		download(2);
		assertEquals(3, frames.list().length);
	}

	@Test
	public void aRelativeStartFolderReachesEverySubfolderAndTheNewFilesAreScanned() {
		// The start folder has no leading slash, so it is resolved from the account's home
		// directory.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ftpFolder", "share").commit();
		File pictures = new File(m_root, "pictures");
		pictures.mkdirs();
		m_store.putShareDownloadFolder(pictures.getPath());
		download(0);
		assertArrayEquals(new String[]{"a.jpg", "b.jpg", "c.jpg"}, sorted(pictures));
		// The absolute path of each downloaded file is handed to the media scanner.
		assertEquals(new HashSet<String>(Arrays.asList(new File(pictures, "a.jpg").getAbsolutePath(),
				new File(pictures, "b.jpg").getAbsolutePath(), new File(pictures, "c.jpg").getAbsolutePath())),
				ShadowMediaScannerConnection.getSavedPaths());
	}

	@Test
	public void aFileTheServerRefusesLeavesNothingBehindAndComesOnALaterRun() {
		FileEntry refused = (FileEntry) m_server.getFileSystem().getEntry("/share/2016/c.jpg");
		// With no permissions set, the fake server refuses to transfer c.jpg.
		refused.setPermissionsFromString("---------");
		File pictures = new File(m_root, "pictures");
		pictures.mkdirs();
		m_store.putShareDownloadFolder(pictures.getPath());
		download(0);
		// c.jpg comes first in its folder, so its failure also ends that folder's run
		assertArrayEquals(new String[]{"a.jpg"}, sorted(pictures));
		// Once permissions are restored, a second run fetches b.jpg and c.jpg alongside the a.jpg
		// already present.
		refused.setPermissionsFromString("rwxrwxrwx");
		download(0);
		assertArrayEquals(new String[]{"a.jpg", "b.jpg", "c.jpg"}, sorted(pictures));
	}
}
