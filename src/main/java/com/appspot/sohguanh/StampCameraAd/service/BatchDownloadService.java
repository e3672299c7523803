package com.appspot.sohguanh.StampCameraAd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BatchDownloadService extends Service {
	public static String TAG = "BatchDownloadService";
	
	public final static String BATCH_DOWNLOAD_INTENT
		= "com.appspot.sohguanh.StampCameraAd.batch_download_intent";
		
	private StampCameraStore m_store;
	
	/**
	 * Reopens the store whenever it is null or closed, so callers always get an open one;
	 * onDestroy closes the last one made.
	 */
	private StampCameraStore getStore () {
		if (m_store == null || m_store.isOpen() == false) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {		
	}

	@Override
	public void onDestroy() {
		if (m_store != null) {
			m_store.close();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}

		// The action is compared without regard to case.
		if (action != null && BATCH_DOWNLOAD_INTENT.equalsIgnoreCase(action)) {
			System.out.println("BatchDownloadService receive request to do batch download" );
			// A missing "type" extra reads as 0 and takes the picture branch.
			int type = intent.getIntExtra("type", 0);
			if (type == 0) {
				System.out.println("download picture" );
				batchDownloadFtp(this, getStore().getFtpFolder(), getStore().getShareDownloadFolder());
				
			} else if (type == 1) {
				System.out.println("download sticker" );
				batchDownloadFtp(this, getStore().getFtpFolder(), getStore().getShareDownloadStickerFolder());
				
			} else if (type == 2) {
				System.out.println("download frame" );
				batchDownloadFtp(this, getStore().getFtpFolder(), getStore().getShareDownloadImageFrameFolder());
				
			} 
			
		}

		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above handles.
		return START_STICKY;
	}

	/**
	 * Runs on a background thread. The first argument is the FTP start directory and the second is
	 * the device folder. Files from every subdirectory of the start directory go into this one
	 * flat folder.
	 */
	private void batchDownloadFtp (Context context, String ftpFolder, String downloadFolder) {
		(new AsyncTask<String,Void,Void> () {
			// The files this run downloads, for the media scanner.
			private final List<String> m_downloaded = new ArrayList<String>();

			@Override
			protected void onPreExecute() {				
			}
			
			// Enters ftpFolder relative to the current directory, so the caller must change back
			// afterwards. Returns how many files were downloaded. On any exception it returns the
			// count so far, and files already fetched stay on the device; a file whose transfer
			// failed is removed, so a later run fetches it again.
			private int processFolder (FTPClient ftpClient, String ftpFolder, String downloadFolder) {
				int count = 0;
				try {
				      // first change to the folder to process
				      ftpClient.changeDirectory(ftpFolder);					     
				      List<String> filenames = new ArrayList<String>();
				      FTPFile[] files = ftpClient.list();			     
				      for (FTPFile f : files) {
				    	  if (f.getType() == FTPFile.TYPE_FILE) {
				    		  filenames.add(f.getName());
				    	  }
				      }
				      
				      // Files are fetched in descending name order, e.g. "b.jpg" before "a.jpg".
				      Collections.sort(filenames, new Comparator<String>() {
						@Override
						public int compare(String a, String b) { 
							return b.compareTo(a); // reverse order
						}
					  });
				      
				      // download only files not yet on the device
				      for (String remoteFile : filenames) {
				    	  // The skip check is by name only. Because every subfolder saves into the
				    	  // same folder, a name that appears in two subfolders is fetched just
				    	  // once, from the folder processed first.
				    	  File file = new File(downloadFolder+"/"+remoteFile); 
						  if (!file.exists()) {
							  try {
								  ftpClient.download(remoteFile, file);
							  } catch (Exception e) {
								  file.delete();
								  throw e;
							  }
							  m_downloaded.add(file.getAbsolutePath());
							  count++;
						  }
				      }				     
				} catch (FTPException fe) {
					if (fe != null) System.out.println(fe.getMessage());
				} catch (FTPIllegalReplyException fie) {
					if (fie != null) System.out.println(fie.getMessage());
				} catch (FTPAbortedException fae) {
					if (fae != null) System.out.println(fae.getMessage());				
				} catch (FTPDataTransferException fde) {
					if (fde != null) System.out.println(fde.getMessage());
				} catch (IOException ioe) {
					if (ioe != null) System.out.println(ioe.getMessage());
				} catch (Exception e) {
					if (e!= null)System.out.println(e.getMessage());
				}
				return count;
			}
			
			@Override
			protected Void doInBackground(String... params) {
				String ftpFolderStart = params[0]; // name of ftp directory to download from				
				String shareDownloadFolder = params[1]; // full path of the directory on the device to be saved to
				FTPClient ftpClient = new FTPClient();
				try {			
					// ftpUrl is "host" or "host:port"; the port is 21 when none is given.
					String[] hostPort = getStore().getFtpUrl().split(":");
					ftpClient.connect(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 21);
					ftpClient.login(getStore().getFtpUser(), getStore().getFtpPassword());
					if (ftpClient.isConnected()) {
						// if not connected, do nothing
						
						ftpClient.changeDirectory(ftpFolderStart);
						// Kept as a full path, so the client can return from a subfolder even when
						// ftpFolderStart is relative.
						String ftpStartPath = ftpClient.currentDirectory();
					    // Binary type stops image bytes being altered by ASCII line-ending
					    // conversion.
					    ftpClient.setType(FTPClient.TYPE_BINARY);
					    ftpClient.setPassive(true);
					    
					    if (ftpClient.isAuthenticated()) {
					    	// download files only if authenticated
					    	List<String> folders = new ArrayList<String>();
						    FTPFile[] files = ftpClient.list();
						    
						    for (FTPFile f : files) {
						    	if (f.getType() == FTPFile.TYPE_DIRECTORY) {
						    		folders.add(f.getName());
						    	}
						    }
						    
						    // Folders are visited in descending string order, so "2" comes before
						    // "10".
						    Collections.sort(folders, new Comparator<String>() {
								@Override
								public int compare(String a, String b) { 
									return b.compareTo(a); // reverse order
								}
							});
		
						    int count = 0; // tracks how many new files downloaded
						    for (String ftpFolder : folders) {
						    	// Folder names are relative to the start directory, so the client
						    	// must return there before the next folder.
						    	count += this.processFolder(ftpClient, ftpFolder, shareDownloadFolder);
	 							// change back to start directory
						    	ftpClient.changeDirectory(ftpStartPath);
						    }
						    
						    // now broadcast new pictures are added so that android can rescan the downloaded pictures so that its available for use
							if (Build.VERSION.SDK_INT < 19) {
								// Below API 19, an app may send MEDIA_MOUNTED to trigger a rescan.
								// From 19 on, only the system may send it, so the downloaded files
								// are scanned directly instead.
								BatchDownloadService.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(shareDownloadFolder))));
							} else {
								MediaScannerConnection.scanFile(BatchDownloadService.this,
									m_downloaded.toArray(new String[m_downloaded.size()]),
									null,
									new MediaScannerConnection.OnScanCompletedListener() {
										@Override
										public void onScanCompleted(String path, Uri uri) {
										}
									}
								);
							}
					    }
					   					   
					    // Sends no QUIT command, and is reached only when no exception was thrown.
					    ftpClient.disconnect(false);
					}
				} catch (FTPException fe) {
					if (fe != null) System.out.println(fe.getMessage());
				} catch (FTPIllegalReplyException fie) {
					if (fie != null) System.out.println(fie.getMessage());
				} catch (FTPAbortedException fae) {
					if (fae != null) System.out.println(fae.getMessage());				
				} catch (FTPDataTransferException fde) {
					if (fde != null) System.out.println(fde.getMessage());
				} catch (IOException ioe) {
					if (ioe != null) System.out.println(ioe.getMessage());
				} catch (Exception e) {
					if (e!= null)System.out.println(e.getMessage());
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void results) {
			}
				
		}).execute(ftpFolder,downloadFolder);
	}
}
