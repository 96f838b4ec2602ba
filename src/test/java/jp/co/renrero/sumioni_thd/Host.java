package jp.co.renrero.sumioni_thd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.swarmconnect.Swarm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What Android and the native game do around the Java side, for the tests and the start run. */
class Host {
	/**
	 * Entry paths of the two sound banks inside the zip. BGM_FILE and SE_FILE are the names the
	 * tests expect for their copies in the app's files directory: the same paths with each slash
	 * turned into an underscore.
	 */
	static final String BGM = "RomImage_Tegra/common/sound/bgm/Fmod/BGM.fsb";
	static final String SE = "RomImage_Tegra/common/sound/se/Fmod/SoundEffect.fsb";
	static final String BGM_FILE = "RomImage_Tegra_common_sound_bgm_Fmod_BGM.fsb";
	static final String SE_FILE = "RomImage_Tegra_common_sound_se_Fmod_SoundEffect.fsb";

	/** Puts the main expansion file, holding these two banks, in shared storage. */
	static void expansion( byte[] bgm, byte[] se ) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		// Builds the same path that APKExpansionSupport.getAPKExpansionFiles looks up for a main
		// file of version mainXAPKVersion, so the lookup for that version finds this file.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main." + SumiConstants.mainXAPKVersion + "." + pkg + ".obb");
		// FileOutputStream cannot create missing folders, so the obb folder is made first.
		obb.getParentFile().mkdirs();
		// Closing the stream writes the zip's central directory; without it ZipFile could not open
		// the result.
		try( ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb)) ) {
			zip.putNextEntry(new ZipEntry(BGM));
			zip.write(bgm);
			zip.putNextEntry(new ZipEntry(SE));
			zip.write(se);
		}
	}

	/** Starts Sumi from the launcher with swarmUser (or nobody) to sign in; returns once it is focused and its sound load has ended. */
	static ActivityController<Sumi> launch( String swarmUser ) throws InterruptedException {
		// Swarm.init reads this property, and an empty value signs nobody in, so null is turned
		// into "".
		System.setProperty(Swarm.USER_SETTING, swarmUser == null ? "" : swarmUser);
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, postCreate, resume and visible; window focus is then given, as
		// on a device once the window shows.
		ActivityController<Sumi> game = Robolectric.buildActivity(Sumi.class, launcher).setup().windowFocusChanged(true);
		// Polls every 10 ms for at most 500 tries, about 5 seconds. If the flag never turns true
		// it returns anyway, so callers assert the flag themselves.
		for( int i = 0; i < 500 && !game.get().isSoundLoadEnd; i++ ) {
			Thread.sleep(10);
		}
		// Runs whatever was posted to the main looper during start, so a Swarm sign-in answer
		// posted then has arrived before the caller goes on.
		answer();
		return game;
	}

	/** Lets the Swarm service's answers arrive. */
	static void answer() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether FMOD's output is on, as its device last logged. */
	static boolean fmodOn() {
		// Only the latest FMOD log item counts: the device logs "output started" on start and
		// "output stopped" on stop, and no log at all counts as off.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FMOD");
		return !logs.isEmpty() && logs.get(logs.size() - 1).msg.equals("output started");
	}
}
