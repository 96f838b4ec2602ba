/*
 * Drives one full session. It writes an expansion file and launches Sumi signed in as the user
 * named by the swarm.user property. It then prints what the copy, the window, FMOD and the Swarm
 * calls give, and finally pauses, stops and destroys the game and shows whether StartFMOD still
 * turns output on. Each Swarm request is followed by Host.answer, since its reply only arrives on
 * the main looper.
 */
package jp.co.renrero.sumioni_thd;

import android.view.WindowManager;

import com.swarmconnect.Swarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the game in its host once, as Android and the native game drive it, and prints
 * what came of each step. Run by the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SumiStart {
	@Test
	public void start() throws Exception {
		// The banks' bytes only need to exist to be copied; their sizes appear in the printout.
		Host.expansion("placeholder BGM bank".getBytes(), "placeholder SE bank".getBytes());
		// Passes the property on as it is; when it is unset, launch turns null into an empty
		// value, and the Swarm calls below behave as for nobody signed in.
		ActivityController<Sumi> game = Host.launch(System.getProperty(Swarm.USER_SETTING));
		Sumi sumi = game.get();
		System.out.println("launched " + sumi.getComponentName().flattenToShortString() + " from " + sumi.getIntent()
				+ ", versionCode " + sumi.getPackageManager().getPackageInfo(sumi.getPackageName(), 0).versionCode);
		System.out.println("sound banks copied: " + Host.BGM_FILE + " " + sumi.getFileStreamPath(Host.BGM_FILE).length() + " bytes, "
				+ Host.SE_FILE + " " + sumi.getFileStreamPath(Host.SE_FILE).length() + " bytes; isSoundLoadEnd " + sumi.isSoundLoadEnd);
		// Tests only the keep-screen-on bit; any other window flags set alongside it do not
		// matter.
		System.out.println("screen kept on: " + ((sumi.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
		System.out.println("resumed and focused: FMOD " + (Host.fmodOn() ? "on" : "off"));

		SwarmUtil swarm = SwarmUtil.getInstance();
		System.out.println("Swarm signed in: " + swarm.IsSwarmEnable() + ", user " + swarm.GetUserName());
		// UnlockAchievement only sends the request; the achievement reads as unlocked once
		// Host.answer has run the reply.
		System.out.println("unlock achievement 1 requested: " + swarm.UnlockAchievement(1));
		Host.answer();
		System.out.println("achievement 1 unlocked: " + swarm.IsAchievementUnlocked(1));
		System.out.println("score 1234 submitted: " + swarm.LB_SubmitRequest(SumiConstants.LEADERBOARD_ID, 1234));
		Host.answer();
		System.out.println("board read: " + swarm.LB_GetRequest(SumiConstants.LEADERBOARD_ID, 0, 10));
		Host.answer();
		SwarmUtil.LeaderboardData board = swarm.LB_GetScoreData();
		for( int row = 0; row < board.num; row++ ) {
			System.out.println("  board row: " + board.rank[row] + ". " + board.name[row] + " " + board.score[row]);
		}

		// Pause comes before stop and destroy, the order Android uses, and the FMOD line after
		// each step shows whether output followed.
		game.pause();
		System.out.println("paused: FMOD " + (Host.fmodOn() ? "on" : "off"));
		game.stop().destroy();
		// Called after destroy to show whether a destroyed game still lets StartFMOD open output;
		// SumiTest expects it not to.
		Sumi.StartFMOD();
		System.out.println("destroyed: StartFMOD leaves FMOD " + (Host.fmodOn() ? "on" : "off"));
	}
}
