/*
 * Checks Sumi's start and sound handling. Launch must copy both sound banks byte for byte from the
 * expansion file into the app's files, copy nothing when there is no expansion file, and keep the
 * screen on. FMOD output must run only while the activity is both resumed and focused, with
 * StartFMOD and StopFMOD acting on it directly in between.
 */
package jp.co.renrero.sumioni_thd;

import static org.junit.Assert.*;

import android.media.AudioManager;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SumiTest {
	@Test
	public void launchCopiesSoundBanksFromExpansionFile() throws Exception {
		// The banks differ in size and pattern (i mod 251 against i mod 13), so a swapped, cut or
		// shifted copy fails the byte comparison.
		byte[] bgm = new byte[10000], se = new byte[5000];
		for( int i = 0; i < bgm.length; i++ ) bgm[i] = (byte)(i % 251);
		for( int i = 0; i < se.length; i++ ) se[i] = (byte)(i % 13);
		Host.expansion(bgm, se);
		ActivityController<Sumi> game = Host.launch(null);
		Sumi sumi = game.get();
		assertTrue(sumi.isSoundLoadEnd);
		assertArrayEquals(bgm, Files.readAllBytes(sumi.getFileStreamPath(Host.BGM_FILE).toPath()));
		assertArrayEquals(se, Files.readAllBytes(sumi.getFileStreamPath(Host.SE_FILE).toPath()));
		assertNotEquals(0, sumi.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		game.destroy();
	}

	@Test
	public void launchWithoutExpansionFileCopiesNothing() throws Exception {
		ActivityController<Sumi> game = Host.launch(null);
		Sumi sumi = game.get();
		assertTrue(sumi.isSoundLoadEnd);
		assertFalse(sumi.getFileStreamPath(Host.BGM_FILE).exists());
		assertFalse(sumi.getFileStreamPath(Host.SE_FILE).exists());
		game.destroy();
	}

	@Test
	public void fmodPlaysOnlyWhileResumedAndFocused() throws Exception {
		// Called before any Sumi exists; the test expects output to stay off.
		Sumi.StartFMOD();
		assertFalse("before onCreate", Host.fmodOn());
		// Built without the launcher intent and without focus, so setup alone leaves it resumed
		// but unfocused.
		ActivityController<Sumi> game = Robolectric.buildActivity(Sumi.class).setup();
		assertFalse("resumed, no focus yet", Host.fmodOn());
		game.windowFocusChanged(true);
		assertTrue("focus gained while resumed", Host.fmodOn());
		// The game routes the volume keys to the music stream, the same stream the FMOD device
		// opens its track on.
		assertEquals(AudioManager.STREAM_MUSIC, game.get().getVolumeControlStream());
		game.pause();
		assertFalse("paused", Host.fmodOn());
		// Focus is dropped and regained while paused, to check that focus alone does not restart
		// output.
		game.windowFocusChanged(false);
		game.windowFocusChanged(true);
		assertFalse("focus gained while paused", Host.fmodOn());
		game.resume();
		assertTrue("resumed with focus", Host.fmodOn());
		game.windowFocusChanged(false);
		assertFalse("focus lost", Host.fmodOn());
		// StartFMOD turns output on even without focus, and StopFMOD turns it off again.
		Sumi.StartFMOD();
		assertTrue("StartFMOD", Host.fmodOn());
		Sumi.StopFMOD();
		assertFalse("StopFMOD", Host.fmodOn());
		// The game is destroyed with output already off, so a StartFMOD that still acted would
		// show as on.
		game.pause().stop().destroy();
		Sumi.StartFMOD();
		assertFalse("after onDestroy", Host.fmodOn());
	}
}
