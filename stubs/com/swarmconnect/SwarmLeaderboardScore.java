/* Stand-in for the Swarm SDK (see Swarm): one row of a leaderboard. */
package com.swarmconnect;

public class SwarmLeaderboardScore {
    public final int rank;
    public final float score;
    public final SwarmUser user;

    SwarmLeaderboardScore(int rank, float score, SwarmUser user) {
        this.rank = rank;
        this.score = score;
        this.user = user;
    }
}
