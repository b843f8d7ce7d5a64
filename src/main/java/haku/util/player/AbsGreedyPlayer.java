/*
 * Chooses an action for a position by building each action's next state, scoring it with a
 * depth-limited alpha-beta search and returning the best one. action lets changeStrategy adjust
 * the evaluator, gets actions from stateHandler, pre-scores next states with getActionScoreMap,
 * optionally reorders them, searches each with getAlphaBetaScore and lets scoreMove break ties.
 * Positions whose isEnemy is true are minimized and the others maximized, with leaves scored by
 * strategy or quietSearch. strategy and stateHandler are shared by all these methods and must be
 * set before action is called.
 */
package haku.util.player;

import haku.util.state.IState;
import haku.util.state.handler.IStateHandler;
import haku.util.strategy.CombineScoreStrategy;
import haku.util.strategy.IScoreStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsGreedyPlayer<K> {
	// 予測する先読みの回数
	protected int predictDepth = 1;
	protected IStateHandler<K> stateHandler;

	protected boolean isDebug = false;
	protected SortType actionListSortType = SortType.RAW;

	protected boolean useQuietSearch = false;

	/**
	 * 評価関数
	 */
	protected IScoreStrategy<K> strategy = null;

	/**
	 * Leaves strategy and stateHandler null, so the setters must be called before action or
	 * predictState.
	 */
	public AbsGreedyPlayer() {
	}

	public AbsGreedyPlayer(IScoreStrategy<K> strategy, IStateHandler<K> stateHandler) {
		this.strategy = strategy;
		this.stateHandler = stateHandler;
	}

	/**
	 * 現在の局面から探索し、最善の行動を返す。
	 */
	public K action(IState<K> nowState) {
		return action(nowState, predictDepth);
	}

	/**
	 * 現在の局面から指定した深さまで探索し、最善の行動を返す。
	 * 行動が1つしかなければ探索せずにそれを返す。
	 */
	private K action(IState<K> nowState, int predictDepth) {
		Map<K, Double> scoreMap = new HashMap<K, Double>();

		// Runs before any action is generated, so a strategy a subclass swaps in for this position
		// is used for every score below.
		changeStrategy(nowState);

		Collection<K> actionCollection = stateHandler.createActionCollection(nowState);
		// A single action is returned without search; an empty collection leaves scoreMap empty,
		// so scoreMove yields null.
		if (actionCollection.size() == 1) {
			for (K action : actionCollection) {
				return action;
			}
		}

		double alpha = Double.NEGATIVE_INFINITY;
		double beta = Double.POSITIVE_INFINITY;

		List<K> actionList = new ArrayList<K>(actionCollection);

		Map<K, IState<K>> nextStateMap = new HashMap<K, IState<K>>();
		// Each next state is created once here and reused by the search loop, which looks it up by
		// action instead of calling createNextState again.
		Map<K, Double> actionScoreMap = getActionScoreMap(nowState, actionList, nextStateMap);

		// actionListの並び替え
		switch (this.actionListSortType) {
		case EVAL_SORT:
			// Orders actions by ascending one-step score, e.g. a=2, b=5, c=1 become c, a, b.
			Collections.sort(actionList, new StateEvalComparator(nowState, actionScoreMap));
			break;
		case RANDOM_SORT:
			Collections.shuffle(actionList);
			break;
		case RAW:
		default:
		}

		for (K action : actionList) {
			// 手ごとの値を比べるので，根では窓を狭めない(狭めると劣る手が最善手と同点になる)
			double score = getAlphaBetaScore(nextStateMap.get(action), predictDepth, null, alpha, beta);

			scoreMap.put(action, score);
		}
		K nextAction = scoreMove(scoreMap, nowState);
		if (isDebug) {
			for (Map.Entry<K, Double> entry : scoreMap.entrySet()) {
				System.out.println(entry.getKey() + "," + entry.getValue());
			}
		}
		return nextAction;
	}

	/**
	 * 指定したstateに選んだ行動を先読み深度分だけ適用した局面を返す。
	 */
	public IState<K> predictState(IState<K> nowState) {
		return predictState(nowState, predictDepth);
	}

	/**
	 * 指定したstateに選んだ行動を指定した深度分だけ適用した局面を返す。
	 * 行動がなければそのままのstateを返す。
	 */
	private IState<K> predictState(IState<K> nowState, int predictDepth) {
		// Each step searches with the remaining depth, applies the chosen action and recurses one
		// level shallower, so depth 1 applies two actions (searched at depth 1, then 0); a null
		// action returns the position reached so far.
		K action = action(nowState, predictDepth);
		if (action == null) {
			return nowState;
		}
		IState<K> nextState = stateHandler.createNextState(nowState, action);
		if (predictDepth <= 0) {
			return nextState;
		}
		return predictState(nextState, predictDepth - 1);
	}

	/**
	 * 指定したstateとactionのscoreを返す。nextStateも格納
	 */
	public Map<K, Double> getActionScoreMap(IState<K> state, List<K> actionList, Map<K, IState<K>> nextStateMap) {
		Map<K, Double> retMap = new HashMap<K, Double>();
		for (K nowAction : actionList) {
			IState<K> nextState = stateHandler.createNextState(state, nowAction);
			// In action these one-step scores serve only the EVAL_SORT ordering; equal actions
			// share one entry in both maps.
			retMap.put(nowAction, strategy.getScore(nextState));
			nextStateMap.put(nowAction, nextState);
		}
		return retMap;
	}

	public SortType getActionListSortType() {
		return actionListSortType;
	}

	/**
	 * actionListのソートをする方法を指定する。
	 * {@link #actionListSortType} 
	 * @param actionListSortType
	 */
	public void setActionListSortType(SortType actionListSortType) {
		this.actionListSortType = actionListSortType;
	}

	/**
	 * alpha-beta法で移動した先のscoreを求める。
	 */
	protected double getAlphaBetaScore(IState<K> state, int depth, K lastAction, double alpha, double beta) {
		// Depth 0 is a leaf, valued by the evaluator or, if enabled, by quietSearch within the
		// current window.
		if (depth <= 0) {
			if (useQuietSearch) {
				return quietSearch(state, alpha, beta);
			} else {
				return strategy.getScore(state);
			}
		}

		// 次のplayerを見て、以降を行う
		List<K> nextActionList = new ArrayList<K>(stateHandler.createActionCollection(state));

		// 終局枝だったらそのまま返す。
		if (nextActionList.size() == 0) {
			if (useQuietSearch) {
				return quietSearch(state, alpha, beta);
			} else {
				return strategy.getScore(state);
			}
		}

		// The side to move decides the node type: enemy positions take the minimum child value by
		// lowering beta, the others the maximum by raising alpha.
		if (state.isEnemy()) {
			//	Enemy用の場合
			for (K nowAction : nextActionList) {
				IState<K> nextState = stateHandler.createNextState(state, nowAction);
				beta = Math.min(beta, getAlphaBetaScore(nextState, depth - 1, nowAction, alpha, beta));
				// Cutoff: e.g. alpha=3 from the parent and a child worth 2 make beta=2, so the
				// parent would never pick this line and 2 is returned at once.
				if (alpha >= beta) {
					return beta;
				}
			}
			return beta;
		} else {
			// そうでなければ最大値を求める
			for (K nowAction : nextActionList) {
				IState<K> nextState = stateHandler.createNextState(state, nowAction);
				alpha = Math.max(alpha, getAlphaBetaScore(nextState, depth - 1, nowAction, alpha, beta));
				if (alpha >= beta) {
					return alpha;
				}
			}
			return alpha;
		}
	}

	/**
	 * 静止探索。局面の動きが大きい手だけを展開して評価値を返す。
	 */
	public double quietSearch(IState<K> state, double alpha, double beta) {
		// The static score is the stand-pat value the side to move may keep, so it bounds the
		// result before any critical action is tried.
		final double score = strategy.getScore(state);
		if (state.isEnemy()) {
			beta = Math.min(beta, score);
			if (alpha >= beta) {
				return beta;
			}

			// Only the handler's critical actions are expanded and there is no depth counter, so
			// recursion ends when that collection is empty or a cutoff occurs.
			List<K> nextActionList = new ArrayList<K>(stateHandler.createCriticalActionCollection(state));
			for (K nowAction : nextActionList) {
				IState<K> nextState = stateHandler.createNextState(state, nowAction);
				beta = Math.min(beta, quietSearch(nextState, alpha, beta));
				if (alpha >= beta) {
					return beta;
				}
			}
			return beta;
		} else {
			alpha = Math.max(alpha, score);

			if (alpha >= beta) {
				return alpha;
			}
			List<K> nextActionList = new ArrayList<K>(stateHandler.createCriticalActionCollection(state));

			for (K nowAction : nextActionList) {
				IState<K> nextState = stateHandler.createNextState(state, nowAction);
				alpha = Math.max(alpha, quietSearch(nextState, alpha, beta));
				if (alpha >= beta) {
					return alpha;
				}
			}
			return alpha;
		}
	}

	/**
	 * 渡されたスコアを持つactionのうち、スコアが最大のactionを返す。
	 * 同一であれば次の局面の評価値で決定する
	 * @param scoreMap
	 * @param nowState
	 * @return
	 */
	protected final K scoreMove(Map<K, Double> scoreMap, IState<K> nowState) {

		K maxAction = null;
		double maxScore = Double.NEGATIVE_INFINITY;
		List<K> maxActionList = new ArrayList<K>();
		// Collects every action sharing the top score, restarting the list on a higher one; e.g.
		// a=5, b=5, c=3 leave [a, b].
		for (Map.Entry<K, Double> entry : scoreMap.entrySet()) {
			if (entry.getValue() > maxScore) {
				maxScore = entry.getValue();
				maxAction = entry.getKey();

				maxActionList.clear();
				maxActionList.add(maxAction);
			} else if (entry.getValue().doubleValue() == maxScore) {
				maxActionList.add(entry.getKey());
			}
		}
		if (maxActionList.size() > 1) {

			{
				// 今の局面のtemp
				Collections.shuffle(maxActionList);
				double tempMaxScore = Double.NEGATIVE_INFINITY;
				for (K action : maxActionList) {
					IState<K> nextState = stateHandler.createNextState(nowState, action);
					final double temp = strategy.getScore(nextState);
					if (temp > tempMaxScore) {
						tempMaxScore = temp;
						maxAction = action;
					}
				}
				return maxAction;
			}
		} else {
			return maxAction;
		}
	}

	/**
	 * 評価関数をセットする。
	 * @param strategy
	 */
	public void setStrategy(CombineScoreStrategy<K> strategy) {
		this.strategy = strategy;
	}

	/**
	 * 局面に応じて評価関数を切り替えるためのフック。
	 * @param nowState 
	 */
	protected void changeStrategy(IState<K> nowState) {
	}

	/**
	 * 予測step深度を指定する。
	 * @param predictDepth
	 */
	public void setPredictDepth(int predictDepth) {
		this.predictDepth = predictDepth;
	}

	/**
	 * 評価関数を取得する。
	 * @return
	 */
	public IScoreStrategy<K> getStrategy() {
		return strategy;
	}

	/**
	 * 評価関数をセットする。
	 * @param strategy
	 */
	public void setStrategy(IScoreStrategy<K> strategy) {
		this.strategy = strategy;
	}

	/**
	 * 予測step深度を返す。
	 * @return
	 */
	public int getPredictDepth() {
		return predictDepth;
	}

	// コネクタ

	public IStateHandler<K> getStateHandler() {
		return stateHandler;
	}

	public void setStateHandler(IStateHandler<K> stateHandler) {
		this.stateHandler = stateHandler;
	}

	// -------------------------private-------------------

	private class StateEvalComparator implements Comparator<K> {

		/**
		 * Every compared action must be a key here, since its score is unboxed to a double.
		 */
		protected Map<K, Double> map;

		protected StateEvalComparator(final IState<K> state, Map<K, Double> actionScoreMap) {
			this.map = actionScoreMap;
		}

		public int compare(K o1, K o2) {
			double d1 = map.get(o1);
			double d2 = map.get(o2);
			if (d2 > d1) {
				return -1;
			} else if (d1 == d2) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	public boolean isUseQuietSearch() {
		return useQuietSearch;
	}

	public void setUseQuietSearch(boolean useQuietSearch) {
		this.useQuietSearch = useQuietSearch;
	}
}
