/*
 * Contract for anything that assigns a numeric score to a state keyed by K.
 */
package haku.util.strategy;

import haku.util.state.IState;

public interface IScoreStrategy<K> {

	public double getScore(IState<K> state);

}
