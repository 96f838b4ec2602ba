/* Stand-in for the Swarm SDK (see Swarm): told when init has signed a user in. */
package com.swarmconnect;

public interface SwarmLoginListener {
    void userLoggedIn(SwarmActiveUser user);
}
