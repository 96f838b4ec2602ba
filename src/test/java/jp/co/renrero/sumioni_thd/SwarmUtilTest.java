package jp.co.renrero.sumioni_thd;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwarmUtilTest {
	private static final int BOARD = SumiConstants.LEADERBOARD_ID;
	private final SwarmUtil swarm = SwarmUtil.getInstance();
	private ActivityController<Sumi> game;

	/**
	 * Runs after every test, failed ones included, so the launched game is always destroyed; a
	 * test that leaves game null would fail here.
	 */
	@After
	public void quit() {
		game.destroy();
	}

	@Test
	public void signInStateAndUserName() throws Exception {
		game = Host.launch("alice");
		assertTrue(swarm.IsSwarmEnable());
		assertEquals("alice", swarm.GetUserName());
		// The first game is destroyed before the second launch, so only one Sumi is alive at a
		// time.
		game.destroy();
		game = Host.launch(null);
		assertFalse(swarm.IsSwarmEnable());
		assertNull(swarm.GetUserName());
	}

	@Test
	public void unlockAchievement() throws Exception {
		game = Host.launch("bob");
		assertFalse(swarm.IsAchievementUnlocked(1));
		assertTrue(swarm.UnlockAchievement(1));
		assertFalse("FMOD stops while Swarm works", Host.fmodOn());
		Host.answer();
		assertTrue("FMOD restarts on the answer", Host.fmodOn());
		assertTrue(swarm.IsAchievementUnlocked(1));
		assertTrue(swarm.UnlockAchievement(1));
	}

	@Test
	public void unlockAchievementArray() throws Exception {
		game = Host.launch("carol");
		// Only the first 3 ids are used. 2 and 3 get unlocked, 99 is not an app achievement and is
		// skipped without failing the call, and 4 lies past the count, so it stays locked.
		assertTrue(swarm.UnlockAchievementArray(new int[] { 2, 99, 3, 4 }, 3));
		Host.answer();
		assertTrue(swarm.IsAchievementUnlocked(2));
		assertTrue(swarm.IsAchievementUnlocked(3));
		assertFalse(swarm.IsAchievementUnlocked(4));
	}

	@Test
	public void submitScoreReachesBoard() throws Exception {
		game = Host.launch("dave");
		assertTrue(swarm.LB_SubmitRequest(BOARD, 700));
		// A submit keeps the board busy until its answer arrives, and other requests are refused
		// meanwhile.
		assertTrue(swarm.LB_IsBusy());
		assertFalse("refused while busy", swarm.LB_SubmitRequest(BOARD, 800));
		Host.answer();
		assertFalse(swarm.LB_IsBusy());
		// 700 is the highest score any test in this class submits to BOARD, so it is the top row
		// whatever order the tests run in.
		assertTrue(swarm.LB_GetRequest(BOARD, 0, 1));
		Host.answer();
		SwarmUtil.LeaderboardData data = swarm.LB_GetScoreData();
		assertEquals(1, data.num);
		assertEquals(1, data.rank[0]);
		assertEquals(700, data.score[0]);
		assertEquals("dave", data.name[0]);
	}

	@Test
	public void refusedWhenNobodySignedIn() throws Exception {
		game = Host.launch(null);
		assertFalse(swarm.UnlockAchievement(1));
		assertFalse(swarm.IsAchievementUnlocked(1));
		assertFalse(swarm.UnlockAchievementArray(new int[] { 1 }, 1));
		assertFalse(swarm.LB_SubmitRequest(BOARD, 1));
		assertFalse(swarm.LB_GetRequest(BOARD, 0, 1));
		assertFalse(swarm.LB_IsBusy());
	}

	@Test
	public void unknownIdsAndCancel() throws Exception {
		game = Host.launch("erin");
		// 99 is not among the app's achievement ids, so the unlock is refused and the achievement
		// reads as locked.
		assertFalse(swarm.UnlockAchievement(99));
		assertFalse(swarm.IsAchievementUnlocked(99));
		// Board -1 is refused at once. Board 1 is accepted and only found missing when the answer
		// comes, which also clears busy and leaves no rows.
		assertFalse(swarm.LB_GetRequest(-1, 0, 1));
		assertTrue(swarm.LB_SubmitRequest(1, 5));
		Host.answer();
		assertFalse("unknown board clears busy", swarm.LB_IsBusy());
		assertTrue(swarm.LB_GetRequest(1, 0, 5));
		Host.answer();
		assertFalse(swarm.LB_IsBusy());
		assertEquals(0, swarm.LB_GetScoreData().num);
		// LB_Cancel clears busy at once, so a new request can follow without waiting for the
		// cancelled one's answer.
		assertTrue(swarm.LB_SubmitRequest(BOARD, 5));
		assertTrue(swarm.LB_Cancel());
		assertFalse(swarm.LB_IsBusy());
		Host.answer();
		assertTrue(swarm.LB_GetRequest(BOARD, 0, 5));
		assertTrue(swarm.LB_Cancel());
		// This read starts while the cancelled read's answer is still queued; both answers run at
		// the next Host.answer.
		assertTrue(swarm.LB_GetRequest(BOARD, 0, 5));
		Host.answer();
		SwarmUtil.LeaderboardData data = swarm.LB_GetScoreData();
		// Ranks run from 1 with no gaps, so the last row's rank equals num only if the cancelled
		// read did not add its rows as well; this holds whatever scores earlier tests left on the
		// board.
		assertEquals("the cancelled request adds no rows", data.num, data.rank[data.num - 1]);
	}
}
