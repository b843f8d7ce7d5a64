/*
 * Position type whose isEnemy selects minimizing or maximizing in search.
 */
package haku.util.state;

public interface IState<K> {
	boolean isEnemy();
}
