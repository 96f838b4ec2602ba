/* Stand-in for the Swarm SDK (see Swarm): the signed-in player. */
package com.swarmconnect;

public class SwarmActiveUser extends SwarmUser {
    SwarmActiveUser(String username) {
        super(username);
    }
}
