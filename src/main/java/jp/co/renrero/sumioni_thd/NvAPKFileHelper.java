/*
 * Keeps one shared holder for the opened expansion zip. setContext opens the main and patch files
 * of the given versions, and readers then take their entries through expansionFile.
 */
package jp.co.renrero.sumioni_thd;

import android.content.Context;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.IOException;

/**
 * Opens the app's expansion files (OBB) so that assets missing from the APK can be read from them.
 */
public class NvAPKFileHelper {
	private static NvAPKFileHelper instance = new NvAPKFileHelper();
	
	/** The main expansion file with its patch over it; null when there are none. */
	public ZipResourceFile expansionFile = null;
	
	public static NvAPKFileHelper getInstance()
	{
		return instance;
	}
	
	/**
	 * If this throws IOException, expansionFile keeps its earlier value, because the assignment
	 * never runs.
	 */
	public void setContext( Context context, int mainVersion, int patchVersion ) throws IOException
	{
		expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, mainVersion, patchVersion);
	}
}
