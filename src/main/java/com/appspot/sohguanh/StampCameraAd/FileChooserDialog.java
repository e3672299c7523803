package com.appspot.sohguanh.StampCameraAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * Setters only store values. show() reads them when it builds the list dialog, so call them before
 * show(). The list holds ".." (up) and the shown folder's entries, only folders when folder-only;
 * tapping a folder opens it, tapping a file chooses it, and OK chooses the folder shown.
 */
public class FileChooserDialog extends AlertDialog {

	private static final String PARENT = "..";

	private File m_currentPath;
	private boolean m_folderOnly;
	private FileSelectedListener m_fileSelectedListener;

	public void setOnFileSelectedListener(FileSelectedListener fsl) {
		m_fileSelectedListener = fsl;
	}

	public void setFolderOnly(boolean folderOnly) {
		m_folderOnly = folderOnly;
	}

	public void setStartPath(File startPath) {
		m_currentPath = startPath;
	}

	public FileChooserDialog(Context context) {
		super(context);
		m_currentPath = Environment.getExternalStorageDirectory();
	}

	public interface FileSelectedListener extends EventListener {

		public void fileSelected(FileSelectedEvent event);
	}

	/**
	 * The event source is the chosen path as a String.
	 */
	public class FileSelectedEvent extends EventObject {

		public String getSelectedFile() { return (String) getSource(); }

		public FileSelectedEvent(String selectedFile) {
			super(selectedFile);
		}
	}

	private void fireFileSelected(File file) {
		if (m_fileSelectedListener != null)
			m_fileSelectedListener.fileSelected(new FileSelectedEvent(file.getPath()));
	}

	private void createDialog() {
		final List<String> entries = new ArrayList<String>();
		if (m_currentPath.getParentFile() != null)
			entries.add(PARENT);
		String[] names = m_currentPath.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (!m_folderOnly || new File(m_currentPath, name).isDirectory())
					entries.add(name);
			}
		}

		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getContext());
		dlgBuilder.setTitle(m_currentPath.getPath());
		dlgBuilder.setItems(entries.toArray(new String[entries.size()]), new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String name = entries.get(which);
				File chosen = PARENT.equals(name) ? m_currentPath.getParentFile() : new File(m_currentPath, name);
				if (chosen.isDirectory()) {
					m_currentPath = chosen;
					createDialog();
				} else {
					fireFileSelected(chosen);
				}
			}
		});

		dlgBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				fireFileSelected(m_currentPath);
			}
		});

		dlgBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dlgBuilder.show();
	}

	/**
	 * show() never displays this dialog itself. It builds and shows a separate AlertDialog for the
	 * current folder, and a new one each time a folder is opened.
	 */
	@Override
	public void show() { createDialog(); }
}
