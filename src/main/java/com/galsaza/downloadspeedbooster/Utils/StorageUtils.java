/*
 * Builds fixed paths for an app folder and six category subfolders under external storage, and
 * creates those folders. It also turns byte counts, speeds and second counts into display strings.
 * All members are static, and the paths are fixed from the external storage root when the class is
 * first initialized.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {
	private static final String tag = StorageUtils.class.getSimpleName();

	private static final String storageRoot = "" + Environment.getExternalStorageDirectory().getAbsolutePath() + "";

	//App Dir
	public static final String appDir = storageRoot  + "/ADA" ;

	// Sub-folders of the app directory
	public static final String compressedDir = appDir  + "/Compressed" ;
	public static final String documentsDir = appDir  + "/Documents" ;
	public static final String musicDir = appDir  + "/Music" ;
	public static final String photoDir = appDir  + "/Photo" ;
	public static final String programsDir = appDir  + "/Programs" ;
	public static final String videoDir = appDir  + "/Video" ;


	/**
	 * Checks if external storage is available for read and write
	 * */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * Multiplies available blocks by block size from StatFs on the external storage root. If
	 * StatFs throws a RuntimeException, both values stay 0 and the result is 0, so 0 can mean
	 * either full or unreadable.
	 */
	public static long getAvailableBytes () {

		String sdCardMnt = Environment.getExternalStorageDirectory().toString();
		long blockSize = 0;
		long availableBlocks = 0;

		try {
			StatFs sdCardStats = new StatFs(sdCardMnt);
			availableBlocks = sdCardStats.getAvailableBlocks();
			blockSize = sdCardStats.getBlockSize();
		} catch (RuntimeException e) {
		}

		// Both operands are long, so the product is computed in 64 bits.
		long totalAvailableBytes = availableBlocks * blockSize;

		return totalAvailableBytes;
	}


	/**
	 * Checks if external media is available for read and write
	 * */
	public static boolean isExternalMediaMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * The app folder is made first because mkdir creates only one level and the subfolders need
	 * their parent. No mkdir result is checked.
	 */
	public static void createAppDirectories () {

		//Create  directory
		File dir = new File(appDir) ;
		// The condition is also true when a plain file sits at the path, and mkdir cannot replace
		// that file.
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}


		//Create compressed directory
		dir = new File(compressedDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}

		//Create documentsDir directory
		dir = new File(documentsDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}


		//Create musicDir directory
		dir = new File(musicDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}

		//Create photoDir directory
		dir = new File(photoDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}


		//Create programsDir directory
		dir = new File(programsDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}

		//Create videoDir directory
		dir = new File(videoDir) ;
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}


	}


	public static String formatSize (long sizeInBytes) {

		// Picks the largest unit with a whole count by integer division, then formats with up to
		// two decimals. For example, 1,572,864 bytes gives 1.5MB, but kilobytes are truncated, so
		// 1,536 bytes gives 1KB.
		if ((sizeInBytes / (1024*1024*1024)) > 0) {
			return new DecimalFormat("#.##").format(((float)sizeInBytes) / (1024*1024*1024)) + "GB";
		}

		else if ((sizeInBytes / (1024*1024)) > 0) {
			return new DecimalFormat("#.##").format(((float)sizeInBytes) / (1024*1024)) + "MB";
		}

		else if ((sizeInBytes / (1024)) > 0) {
			return sizeInBytes / (1024) + "KB";
		}

		else {
			return sizeInBytes + "B";
		}

	}

	public static String formatSizeWithBytes (long sizeInBytes) {

		// Uses the same unit choice as formatSize with the exact count appended, as in 1KB(1536
		// bytes). Below 1 KB it returns the count followed directly by bytes, as in 512bytes.
		if ((sizeInBytes / (1024*1024*1024)) > 0) {
			return new DecimalFormat("#.##").format(((float)sizeInBytes) / (1024*1024*1024)) + "GB" + "("+sizeInBytes + " bytes" +")";
		}

		else if ((sizeInBytes / (1024*1024)) > 0) {
			return new DecimalFormat("#.##").format(((float)sizeInBytes) / (1024*1024)) + "MB" + "("+sizeInBytes + " bytes" +")";
		}

		else if ((sizeInBytes / (1024)) > 0) {
			return sizeInBytes / (1024) + "KB" + "("+sizeInBytes + " bytes" +")";
		}

		else {
			return sizeInBytes + "bytes";
		}

	}

	//String of form "KB/s" ,MB/s, B/s
	public static String formatSpeed (long speedInBps) {
		// The input is multiplied by 1000 before the unit is chosen, so 2048 becomes 2,048,000 and
		// prints 1.95MB/s. The B/s branch shows the multiplied value.
		long speedInKBps = speedInBps *1000;
		DecimalFormat df = new DecimalFormat("#.##");

		if ((speedInKBps / (1024*1024)) > 0) {
			return df.format(((float)speedInKBps) / (1024*1024)) + "MB/s";
		}

		else if ((speedInKBps / (1024)) > 0) {
			return df.format(((float)speedInKBps) / (1024)) + "KB/s";
		}

		else {
			return speedInKBps + "B/s";
		}

	}



	//String format HH:MM:SS
	public static String formatDuration (long seconds) {

		String hhmmssStr=null;

		DecimalFormat df = new DecimalFormat("00");

		// Shows days plus hours from one day up, HH:MM:SS from one hour, MM:SS from one minute,
		// and 00:SS below that. For example, 3,725 seconds gives 01:02:05 and 90,000 seconds gives
		// 1d1h.
		if (toDays(seconds)>0 ) {
			hhmmssStr = toDays(seconds) + "d" + toHours(seconds%(24*3600)) + "h";
		}
		else if (toHours(seconds) >0 ) {
			hhmmssStr = df.format(toHours(seconds)) + ":" + df.format(toMinutes(seconds % 3600)) + ":" + df.format(seconds % 60);
		}
		else if (toMinutes(seconds) >0 ) {
			hhmmssStr = df.format(toMinutes(seconds)) + ":" + df.format(seconds % 60);
		}
		else {
			hhmmssStr = "00:" + df.format(seconds);
		}

		return hhmmssStr;

	}



	/**
	 * Integer division truncates, so 86,399 seconds is 0 days.
	 */
	public static long toDays(long seconds) {
		return seconds/(24*60*60);
	}


	public static long toHours(long seconds) {
		return seconds/3600;
	}


	public static long toMinutes(long seconds) {
		return seconds/60;
	}


}
