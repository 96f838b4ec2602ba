/* Stand-in for the Swarm SDK (see Swarm): an achievement of the app, for the signed-in user. */
package com.swarmconnect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwarmAchievement {
    // Each user's unlocked achievement ids.
    private static final Map<String, Set<Integer>> unlockedByUser = new HashMap<>();
    public final int id;
    public boolean unlocked;

    private SwarmAchievement(int id, boolean unlocked) {
        this.id = id;
        this.unlocked = unlocked;
    }

    private static Set<Integer> userUnlocks() {
        return unlockedByUser.computeIfAbsent(Swarm.user.username, name -> new HashSet<>());
    }

    /** The app's achievements by id, as the signed-in user has them. */
    public static void getAchievementsMap(GotAchievementsMapCB cb) {
        Set<Integer> unlocks = userUnlocks();
        Map<Integer, SwarmAchievement> map = new HashMap<>();
        for (int id : Swarm.ids("achievements")) {
            map.put(id, new SwarmAchievement(id, unlocks.contains(id)));
        }
        Swarm.answer(() -> cb.gotMap(map));
    }

    public void unlock() {
        unlock(null);
    }

    public void unlock(AchievementUnlockedCB cb) {
        Set<Integer> unlocks = userUnlocks();
        Swarm.answer(() -> {
            boolean newUnlock = unlocks.add(id);
            unlocked = true;
            if (cb != null) {
                cb.achievementUnlocked(newUnlock);
            }
        });
    }

    public interface AchievementUnlockedCB {
        void achievementUnlocked(boolean newUnlock);
    }

    public interface GotAchievementsMapCB {
        void gotMap(Map<Integer, SwarmAchievement> achievements);
    }
}
