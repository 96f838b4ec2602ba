/* Stand-in for the Swarm SDK (see Swarm): a player on the service. */
package com.swarmconnect;

public class SwarmUser {
    public final String username;

    SwarmUser(String username) {
        this.username = username;
    }
}
