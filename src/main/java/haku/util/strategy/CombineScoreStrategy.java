/*
 * Combines several sub-strategy scores into one weighted score for a state. Subclasses register
 * strategies through addStrategy inside initStrategyList, which the constructor calls before any
 * subclass field initializers run.
 */
package haku.util.strategy;

import haku.util.state.IState;

import java.util.ArrayList;
import java.util.List;

public abstract class CombineScoreStrategy<K> implements IScoreStrategy<K> {

	/**
	 * Kept parallel with weightList: the weight at index i applies to the strategy at index i.
	 */
	protected List<IScoreStrategy<K>> strategyList = new ArrayList<>();
	protected List<Double> weightList    = new ArrayList<>();

	public CombineScoreStrategy() {
		initStrategyList();
	}

	public abstract void initStrategyList();

	public void addStrategy(double weight, IScoreStrategy<K> strategy) {
		strategyList.add(strategy);
		weightList.add(weight);
	}

	// Weighted sum of all sub-strategy scores, starting from a base of 1.0
	@Override
	public double getScore(IState<K> state) {
		double ret = 1.0;
		for (int i = 0; i < strategyList.size(); i++) {
			IScoreStrategy<K> strategy = strategyList.get(i);
			// Example: weights 0.5 and 2 with scores 0.4 and 0.1 give 1 + 0.2 + 0.2 = 1.4.
			ret += weightList.get(i) * strategy.getScore(state);
		}
		return ret;
	}

	public List<IScoreStrategy<K>> getStrategyList() {
		return strategyList;
	}

	public void setStrategyList(List<IScoreStrategy<K>> strategyList) {
		this.strategyList = strategyList;
	}
}
