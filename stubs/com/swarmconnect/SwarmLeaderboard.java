/*
 * Stand-in for the Swarm SDK (see Swarm): a leaderboard of the app, keeping each user's best
 * score, highest first, in pages of PAGE_SIZE. Only the all-time board of all users is kept.
 */
package com.swarmconnect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {
    public static final int PAGE_SIZE = 25;
    // Each board's best score by user name.
    private static final Map<Integer, Map<String, Float>> boards = new HashMap<>();
    private final Map<String, Float> best;

    static {
        for (int id : Swarm.ids("leaderboards")) {
            boards.put(id, new HashMap<>());
        }
    }

    private SwarmLeaderboard(Map<String, Float> best) {
        this.best = best;
    }

    /** Answers null for a board the app does not have. */
    public static void getLeaderboardById(int id, GotLeaderboardCB cb) {
        Map<String, Float> best = boards.get(id);
        Swarm.answer(() -> cb.gotLeaderboard(best == null ? null : new SwarmLeaderboard(best)));
    }

    public void submitScore(float score) {
        if (Swarm.user != null) {
            best.merge(Swarm.user.username, score, Math::max);
        }
    }

    /** dateRange and userFilter are not used: only the all-time board of all users is kept. */
    public void getPageOfScores(int pageNum, String dateRange, String userFilter, GotScoresCB cb) {
        List<Map.Entry<String, Float>> ranked = new ArrayList<>(best.entrySet());
        ranked.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
        List<SwarmLeaderboardScore> page = new ArrayList<>();
        for (int i = pageNum * PAGE_SIZE; i < Math.min(ranked.size(), (pageNum + 1) * PAGE_SIZE); i++) {
            page.add(new SwarmLeaderboardScore(i + 1, ranked.get(i).getValue(), new SwarmUser(ranked.get(i).getKey())));
        }
        Swarm.answer(() -> cb.gotScores(pageNum, page));
    }

    public interface GotLeaderboardCB {
        void gotLeaderboard(SwarmLeaderboard leaderboard);
    }

    public interface GotScoresCB {
        void gotScores(int pageNum, List<SwarmLeaderboardScore> scores);
    }
}
