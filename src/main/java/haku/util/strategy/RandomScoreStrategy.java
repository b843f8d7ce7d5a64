/*
 * Scores every state with a fresh random value in [0.0, 1.0), ignoring the state itself.
 */
package haku.util.strategy;

import haku.util.state.IState;

import java.util.Random;

public class RandomScoreStrategy<K> implements IScoreStrategy<K> {

	Random random = new Random();

	@Override
	public double getScore(IState<K> state) {
		return random.nextDouble();
	}

}
