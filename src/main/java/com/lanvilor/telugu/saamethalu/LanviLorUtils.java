/*
 * Writes a small properties-style text file holding favourite ids and the last scroll position to
 * external storage. createFavorites writes the file with fixed starting content, while
 * writeMyFavorites overwrites it only if it already exists. Both first check that external storage
 * is mounted, log failures instead of throwing, and close the stream in a finally block.
 */
package com.lanvilor.telugu.saamethalu;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

public class LanviLorUtils {

	public static String TAG 				= "TeluguProverbs:LanviLorUtils";

	/**
	 * Joins the ids with commas in the set's iteration order. For example, {3, 7} gives "3,7", and
	 * an empty set gives "".
	 */
	private static String getMyFavorites(Set<Integer> favorites){
		Iterator<Integer> iter = favorites.iterator();
		String myFavorites="";
		while(iter.hasNext()){
			// While the string is still empty no comma is added, so the first id has no leading
			// comma.
			if(myFavorites.length() > 0)
				myFavorites += ","+iter.next();
			else
				myFavorites += ""+iter.next();					
		}
		return myFavorites;
	}

	/**
	 * checks for presence of sdcard
	 * @return true if external storage is mounted
	 */
	public static boolean isSdPresent() {  
		// Only the exact MEDIA_MOUNTED state counts, so storage that is mounted read-only returns
		// false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
	} 

	// Writes the passed string to the given stream.
	private static void writeString( String theString, OutputStream output)
			throws IOException
	{

		// getBytes uses the platform default charset.
		output.write( theString.getBytes() );

	}

	// Closes the file, whether or not the writes to it succeeded.
	private static void close(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch ( IOException ex ) {
				Log.e(TAG, "close:Exception : " + ex);
			}
		}
	}

	private static void writeMyFavorites(Set<Integer> favs){

		if(isSdPresent()){
			OutputStream recorderOutput = null;
			try {
				String path = Environment.getExternalStorageDirectory().toString();
				if(!isSdPresent()){
					path = "/Android/data/com.example.telugu.proverbs/files/";			 
				}
				File propsfile = new File(path, "teluguproverbs.properties");
				// If the file does not exist yet, nothing is written and nothing is logged.
				if(propsfile.exists()){

					// Opening a FileOutputStream this way truncates the old content, so the whole
					// file is rewritten.
					recorderOutput = new FileOutputStream(propsfile);

					writeString("MyFavorites = " + getMyFavorites(favs) + "\n", recorderOutput);
					// This is written without a trailing newline.
					writeString("LastScrollPosition = " + MainPageActivity.lastScrollPosition, recorderOutput);

					recorderOutput.flush();
				}

			} catch ( Exception ex ) {

				Log.e(TAG, "writeMyFavorites:Exception : " + ex);

			} finally {
				close(recorderOutput);
			}
		}else{
			Log.e(TAG, "SD CARD is not present, could not write favorites...");
		}
	}

	private static void createFavorites(){
		if(isSdPresent()){
			OutputStream recorderOutput = null;
			try {
				String path = Environment.getExternalStorageDirectory().toString();
				if(!isSdPresent()){
					path = "/Android/data/com.example.telugu.proverbs/files/";			 
				}
				File propsdir = new File(path);
				// The result of mkdirs is not checked. It does nothing when the directory already
				// exists.
				propsdir.mkdirs();

				File propsfile = new File(path, "teluguproverbs.properties");

				// Creates the file or truncates it, so any saved favourites are replaced by the
				// starting content.
				recorderOutput = new FileOutputStream(propsfile);

				writeString("MyFavorites = 0,370\n", recorderOutput);
				// The scroll position is written with an empty value.
				writeString("LastScrollPosition = ", recorderOutput);

				recorderOutput.flush();

			} catch ( Exception ex ) {

				Log.e(TAG, "createFavorites:Exception : " + ex);

			} finally {
				close(recorderOutput);
			}
		}else{
			Log.e(TAG, "SD CARD is not present, could not create favorites...");
		}
	}
}
