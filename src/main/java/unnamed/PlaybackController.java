/*
 * Extends PlayerBase with one accessor that returns the Player.
 */
package unnamed;

public interface PlaybackController extends PlayerBase {
    Player getPlayer();
}
