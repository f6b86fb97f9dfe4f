/*
 * Bound service that lets clients bound to it list and read game save files kept under the app's
 * directory on external storage. onBind hands out a binder with two calls. enumerateSaveGames
 * searches the save subfolder for files ending in .save.json and returns their paths relative to
 * the root. loadSavedGame reads one such path back as bytes. Both answer in a Bundle whose
 * RESPONSE_CODE is 0 on success; a failed load gives 1.
 */
package com.dortator.ane.googleplay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

public class RemoteSavesService extends Service {
	
	public final IRemoteSavesService.Stub mBinder = new IRemoteSavesService.Stub() {

		@Override
		public Bundle enumerateSaveGames() {
			File extDirFile = getSaveFolderRoot();
			File saveDirFile = new File(extDirFile, "save");
			
			Log.i("Stoic", "Enumerating files under " + saveDirFile.getAbsolutePath());
			ArrayList<String> saveFileNames = new ArrayList<String>();
			
			if (saveDirFile.exists() && saveDirFile.isDirectory()) {
				// Directories are walked depth-first, with the deque used as a stack instead of
				// recursion.
				ArrayDeque<File> dirsToCheck = new ArrayDeque<File>();
				dirsToCheck.push(saveDirFile);

				while (!dirsToCheck.isEmpty()) {
					File current = dirsToCheck.pop();
					Log.d("Stoic", "Checking: " + current.getAbsolutePath());
					if (current.isDirectory()) {
						// listFiles gives null for a folder that cannot be read; it then counts as empty.
						File[] children = current.listFiles();
						for (File f : (children != null) ? children : new File[0]) {
							if (f.isDirectory()) {
								dirsToCheck.push(f);
							}
							else if (f.isFile() && f.getName().endsWith(".save.json")) {
								// Paths are made relative to the root, not to the save folder, so
								// <root>/save/a/b.save.json becomes "save/a/b.save.json", a name
								// loadSavedGame accepts as given.
								String relativeFileName = extDirFile.toURI().relativize(f.toURI()).getPath();
								saveFileNames.add(relativeFileName);
							}
						}
					}
					else if (current.isFile() && current.getName().endsWith(".save.json")) {
						String relativeFileName = extDirFile.toURI().relativize(current.toURI()).getPath();
						saveFileNames.add(relativeFileName);
					}
				}
			}
			
			Bundle resultBundle = new Bundle();
			// The code is 0 even when the save folder is missing and the list is empty.
			resultBundle.putInt("RESPONSE_CODE", 0);
			resultBundle.putStringArrayList("FILE_LIST", saveFileNames);
			return resultBundle;
		}
		
		@Override
		public Bundle loadSavedGame(String fileName) {
			File extDirFile = getSaveFolderRoot();
			File file = new File(extDirFile, fileName);
			
			Log.i("Stoic", "Loading " + file.getAbsolutePath());
			
			// Only files inside the save folder root may be read.
			boolean insideRoot = false;
			try {
				// Comparing canonical paths with a trailing separator rejects names such as "../x"
				// that resolve outside the root, and also a sibling such as "<root>2/x". If
				// canonicalization throws, the flag stays false and the load reports code 1.
				insideRoot = file.getCanonicalPath().startsWith(extDirFile.getCanonicalPath() + File.separator);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Bundle resultBundle = new Bundle();
			if (insideRoot && file.exists() && file.isFile()) {
				try {
					FileInputStream is = new FileInputStream(file);
					
					byte[] saveData = new byte[(int)file.length()];
					is.read(saveData);
					
					is.close();
					
					resultBundle.putByteArray("SAVE_DATA", saveData);
					resultBundle.putInt("RESPONSE_CODE", 0);
					return resultBundle;					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
			// Reached for a rejected path, a missing file or a read error.
			resultBundle.putInt("RESPONSE_CODE", 1);
			return resultBundle;
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Resolves to Android/data/<package name> under the external storage directory; both binder
	 * calls work relative to it.
	 */
	public File getSaveFolderRoot() {
		File extDir = Environment.getExternalStorageDirectory();
		File extDirFile = new File(extDir, "Android/data/" + this.getApplicationContext().getPackageName());
		return extDirFile;
	}
}
