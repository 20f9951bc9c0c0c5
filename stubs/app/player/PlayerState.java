// Stand-in for library internals: the state object a player-bound Dispatcher holds.
package app.player;

public class PlayerState {
}
