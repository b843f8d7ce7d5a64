/*
 * Four placements of a pair's child puyo relative to its axis.
 */
package haku.state;

public enum MyPuyoDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
}
