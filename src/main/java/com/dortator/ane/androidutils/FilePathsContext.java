/*
 * Reports app-specific storage directories to ActionScript as arrays of absolute path strings.
 * getFileDirs serves both the files root (null type) and its Documents subfolder. It lists all
 * external volumes on API 19 and later, but only the primary one before that. getObbDirectories
 * repeats the same steps for the expansion-file directories. FRE failures are logged rather than
 * thrown, so callers may get a null array, or an array with unset slots at its end when a volume
 * is missing.
 */
package com.dortator.ane.androidutils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi") public class FilePathsContext extends FREContext
{
	public static String LOG_TAG = "FilePaths";

	@Override
	public void dispose()
	{

	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("getDocumentsDirectories", new getDocumentsDirectories());
		functionMap.put("getObbDirectories", new getObbDirectories());
		functionMap.put("getFileDirectories", new getFileDirectories());
		return functionMap;
	}

	/**
	 * Returns null only when the array itself cannot be created. Worked case on API 19+: volumes
	 * [primary, null, sdcard] give an array of length 3, with the primary path at 0, the sdcard
	 * path at 1 and slot 2 unset.
	 */
	private FREArray getFileDirs(final String dirType)
	{
		FREArray out = null;
		// getExternalFilesDirs exists only from API 19 on, hence the version split.
		if(Build.VERSION.SDK_INT >= 19)
		{
			File[] dirs = getActivity().getApplicationContext().getExternalFilesDirs(dirType);
			// i advances only after a successful store, so a failed or null entry is skipped. Later
			// paths then shift down one slot, and the array's last slots stay unset.
			int i = 0;
			try
			{
				// Sized to the raw count, nulls included, so every path fits.
				out = FREArray.newArray(dirs.length);
			}
			catch (IllegalStateException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}
			catch (FREASErrorException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}
			catch (FREWrongThreadException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}

			// The count logged includes null entries, so it can exceed the number of paths stored.
			Log.d(LOG_TAG, "Found " + dirs.length + " documents directories.");
			for(File f : dirs)
			{
				if(f == null)
				{
					// The platform gives null for a volume that is unmounted or removed.
					continue;
				}
				try
				{
					FREObject strObject = FREObject.newObject(f.getAbsolutePath());
					Log.d(LOG_TAG, "   -> " + f.getAbsolutePath());
					out.setObjectAt(i, strObject);
					++i;
				}
				catch (FREWrongThreadException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
				catch (FREInvalidObjectException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
				catch (FRETypeMismatchException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
			return out;
		}

		// Older APIs only expose the primary external files directory
		File extDir = getActivity().getApplicationContext().getExternalFilesDir(dirType);
		try
		{
			out = FREArray.newArray(1);
		}
		catch (IllegalStateException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
			return out;
		}
		catch (FREASErrorException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
			return out;
		}
		catch (FREWrongThreadException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
			return out;
		}

		if(extDir == null)
		{
			// Shared storage is unavailable: the one slot stays unset.
			return out;
		}
		try
		{
			FREObject strObject = FREObject.newObject(extDir.getAbsolutePath());
			Log.d(LOG_TAG, "   -> " + extDir.getAbsolutePath());
			out.setObjectAt(0L, strObject);
		}
		catch (FREWrongThreadException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			Log.e(LOG_TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}
		return out;
	}

	public final class getDocumentsDirectories implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			// Environment.DIRECTORY_DOCUMENTS selects the Documents subfolder inside each app
			// files directory.
			return getFileDirs(Environment.DIRECTORY_DOCUMENTS);
		}
	}

	public final class getObbDirectories implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			FREArray out = null;
			File[] dirs;
			// getObbDirs likewise needs API 19. Below it, the single primary directory is wrapped
			// in an array so the same loop serves both cases.
			if(Build.VERSION.SDK_INT >= 19)
			{
				dirs = getActivity().getApplicationContext().getObbDirs();
			}
			else
			{
				File extDir = getActivity().getApplicationContext().getObbDir();
				// If this entry is null, the loop skips it and the single slot stays unset.
				dirs = new File[]{ extDir };
			}

			try
			{
				out = FREArray.newArray(dirs.length);
			}
			catch (IllegalStateException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}
			catch (FREASErrorException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}
			catch (FREWrongThreadException e)
			{
				Log.e(LOG_TAG, e.getLocalizedMessage());
				e.printStackTrace();
				return out;
			}

			Log.d(LOG_TAG, "Found " + dirs.length + " documents directories.");
			// Counts stored paths only; a skipped or failed entry does not advance it, just as in
			// getFileDirs.
			int i = 0;
			for(File f : dirs)
			{
				if(f == null)
				{
					// The platform gives null for a volume that is unmounted or removed.
					continue;
				}
				try
				{
					FREObject strObject = FREObject.newObject(f.getAbsolutePath());
					Log.d(LOG_TAG, "   -> " + f.getAbsolutePath());
					out.setObjectAt(i, strObject);
					++i;
				}
				catch (FREWrongThreadException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
				catch (FREInvalidObjectException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
				catch (FRETypeMismatchException e)
				{
					Log.e(LOG_TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
			return out;
		}
	}

	public final class getFileDirectories implements FREFunction
	{
		@Override
		public FREObject call(FREContext context, FREObject[] args)
		{
			// A null type asks for the files root itself rather than a named subfolder.
			return getFileDirs(null);
		}
	}
}
