/*
 * Signs in 101 users one after another, each submitting one score. It then reads the board to
 * check that one read gives at most 100 rows, and that a read starting near the end gives only the
 * rows that are left.
 */
package jp.co.renrero.sumioni_thd;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Its own test class, so that its JVM's board holds only these scores. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardPagesTest {
	@Test
	public void rangeAcrossPagesCappedAt100() throws Exception {
		SwarmUtil swarm = SwarmUtil.getInstance();
		ActivityController<Sumi> game = null;
		// user000 to user100 score 1000 to 1100, so user100 ranks first with 1100, and user i
		// ranks 101 minus i; for example, user001 ranks 100.
		for( int i = 0; i <= 100; i++ ) {
			game = Host.launch(String.format("user%03d", i));
			assertTrue(swarm.LB_SubmitRequest(SumiConstants.LEADERBOARD_ID, 1000 + i));
			Host.answer();
			// The last game stays alive for the reads and is destroyed at the end.
			if( i < 100 ) game.destroy();
		}
		// Fetched once, before the reads: the assertions after each answer expect this same object
		// to have been refilled.
		SwarmUtil.LeaderboardData data = swarm.LB_GetScoreData();
		assertTrue(swarm.LB_GetRequest(SumiConstants.LEADERBOARD_ID, 0, 500));
		Host.answer();
		assertEquals(100, data.num);
		assertEquals(1100, data.score[0]);
		assertEquals(100, data.rank[99]);
		// Index 95 counts from 0, so rows start at rank 96. Ranks 96 to 101 are the six left, from
		// user005 with 1005 down to user000 with 1000.
		assertTrue(swarm.LB_GetRequest(SumiConstants.LEADERBOARD_ID, 95, 10));
		Host.answer();
		assertEquals("the board runs out", 6, data.num);
		for( int row = 0; row < 6; row++ ) {
			assertEquals(96 + row, data.rank[row]);
			assertEquals(1005 - row, data.score[row]);
			assertEquals(String.format("user%03d", 5 - row), data.name[row]);
		}
		game.destroy();
	}
}
