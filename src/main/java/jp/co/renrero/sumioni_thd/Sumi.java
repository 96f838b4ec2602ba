/*
 * Hosts the game activity: a static block loads the FMOD and game native libraries chosen by the
 * build level, and onCreate copies two sound banks from the APK or expansion file into private
 * storage on a background thread. The lifecycle and focus callbacks start and stop one
 * FMODAudioDevice, and Swarm is marked active or inactive with resume and pause. A static
 * reference to the live activity lets StartFMOD and StopFMOD drive that same device without an
 * instance.
 */
package jp.co.renrero.sumioni_thd;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLoginListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.fmod.FMODAudioDevice;

public class Sumi extends NvEventQueueActivity {
	
	private static final String DBLOG_TAG = "Sumi";
    public static final boolean USE_SWARM = true;
    
    /**
     * Set in onCreate and cleared in onDestroy; StartFMOD and StopFMOD do nothing while it is
     * null.
     */
    private static Sumi instance = null;
	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();
	/**
	 * True between onPause and onResume, so a focus gain during that span does not restart audio.
	 */
	private boolean bPaused = false;

	static {
		// Each level pairs an FMOD library with the matching game library; with DEBUG_LEVEL at
		// MASTER, fmodex and sumi_native are loaded.
		switch( SumiConstants.DEBUG_LEVEL ) {
		case MASTER:
			System.loadLibrary("fmodex");
			System.loadLibrary("sumi_native");
			break;
		case DEBUG_OPTIMIZED:
			System.loadLibrary("fmodexL");
			System.loadLibrary("sumi_nativeO");
			break;
		case DEBUG:
			System.loadLibrary("fmodexL");
			System.loadLibrary("sumi_nativeD");
			break;
		}
	}
	
	/**
	 * Looks in the APK assets first, then in the expansion file, and streams the data in 4 KB
	 * chunks to a private file. If neither source has it, or the output file cannot be opened,
	 * nothing is written and no error is raised.
	 */
	private void copyAsset2Local( String filename, String destFilename ) throws IOException {
	    InputStream pInput = null;
	    try {
	    	pInput = getAssets().open(filename);
	    } catch( FileNotFoundException e ) {    	
	    }
	    if( pInput == null ) {
	    	ZipResourceFile expFile = NvAPKFileHelper.getInstance().expansionFile;
	    	if( expFile != null ) {
	    		pInput = expFile.getInputStream(filename);
	    	}
	    }
	    if( pInput != null ) {
		    FileOutputStream fos;
		    try {
		    	fos = openFileOutput(destFilename,MODE_PRIVATE);
			} catch( FileNotFoundException e ) {
				pInput.close();
				return;
			}
		    int n;
		    int DEFAULT_BUFFER_SIZE = 1024 * 4;
		    byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
	
		    try {
			    for (;;) {
			        n = pInput.read(buf);
			        if( -1 == n ) break;
			        fos.write(buf, 0, n);
			    }
		    } finally {
			    fos.close();
			    pInput.close();
		    }
	    }
	  }
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		instance = this;
		isSoundLoadEnd = false;
		wantsMultitouch = true;	// マルチタッチ対応
		supportPauseResume = true;	// Pause Resume
		
		// Runs the copies off the UI thread; isSoundLoadEnd turns true only after both succeed and
		// stays false if either throws.
		new Thread() {
	        public void run() {
				try {
					// The expansion helper needs the context and versions before copyAsset2Local
					// can fall back to it.
					NvAPKFileHelper.getInstance().setContext(Sumi.this, SumiConstants.mainXAPKVersion, SumiConstants.patchXAPKVersion);
		        	copyAsset2Local("RomImage_Tegra/common/sound/bgm/Fmod/BGM.fsb","RomImage_Tegra_common_sound_bgm_Fmod_BGM.fsb");
		        	copyAsset2Local("RomImage_Tegra/common/sound/se/Fmod/SoundEffect.fsb","RomImage_Tegra_common_sound_se_Fmod_SoundEffect.fsb");
					isSoundLoadEnd = true;
				} catch (IOException e) {
				}
			}
		}.start();
		
		super.onCreate( savedInstanceState );
		if (USE_SWARM) {
			// Once a user is signed in, SwarmUtil gets the achievements map.
			Swarm.init(this, SumiConstants.SWARM_APP_ID, SumiConstants.SWARM_APP_KEY, new SwarmLoginListener() {
				@Override
				public void userLoggedIn(SwarmActiveUser user) {
					SwarmAchievement.getAchievementsMap(new SwarmAchievement.GotAchievementsMapCB() {
						@Override
						public void gotMap(Map<Integer, SwarmAchievement> achievements) {
							SwarmUtil.achievements = achievements;
						}
					});
				}
			});
		}
		if (Swarm.isInitialized())
			Swarm.setActive(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面を常時オンにする
	}
	
	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/** FMODの排他制御 */
	@Override
	protected void onResume() {
		super.onResume();
		bPaused = false;
		try {
		// Starts audio only when the window already has focus; otherwise onWindowFocusChanged
		// starts it when focus arrives.
		if(hasWindowFocus()) {
			mFMODAudioDevice.start();
		}
		Swarm.setActive(this);
		}
		catch( OutOfMemoryError e ) {
			SwarmUtil.DumpMemory();
		}
	}

	/** FMODの排他制御 */
	@Override
	protected void onPause() {
		super.onPause();
		bPaused = true;
		try {
			if(hasWindowFocus()) {
				mFMODAudioDevice.stop();
			}
			Swarm.setInactive(this);
		}
		catch( OutOfMemoryError e ) {
			SwarmUtil.DumpMemory();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** FMODの排他制御 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		// Any focus loss, or a focus gain while paused, stops the device.
		if(!bPaused && hasFocus) {
			// ボリュームキーでSEを鳴らすための処理。
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
			try{
				mFMODAudioDevice.start();
			}
			catch( OutOfMemoryError e ) {
				SwarmUtil.DumpMemory();
			}
		} else {
			try{
				mFMODAudioDevice.stop();
			}
			catch( OutOfMemoryError e ) {
				SwarmUtil.DumpMemory();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	public static void StartFMOD()
	{
		if( instance != null ) {
			try{
				instance.mFMODAudioDevice.start();
			}
			catch( OutOfMemoryError e ) {
				SwarmUtil.DumpMemory();
			}
		}
	}
	
	public static void StopFMOD()
	{
		if( instance != null ) {
			try{
				instance.mFMODAudioDevice.stop();
			}
			catch( OutOfMemoryError e ) {
				SwarmUtil.DumpMemory();
			}
		}
	}
	
	public static void DBLog( String msg )
	{
        // With DEBUG_LEVEL set to MASTER, nothing is logged.
        if( SumiConstants.DEBUG_LEVEL != SumiConstants.eDEBUG_LEVEL.MASTER ) {
    		Log.d(DBLOG_TAG,msg);
    	}
	}
}
