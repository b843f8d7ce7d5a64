/*
 * Runs the alpha-beta search below the root on one state object, applying each action in place
 * with toPostState and undoing it with toPreState instead of building next states. The root step,
 * scoreMove and quietSearch still come from AbsGreedyPlayer and use createNextState.
 */
package haku.util.player;

import haku.util.state.IState;
import haku.util.state.handler.IPrePostStateHandler;
import haku.util.strategy.IScoreStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 次の局面を作らず、同じstateをpre/postで進めたり戻したりしながら探索するplayer。
 * @param <K>
 */
public abstract class AbsGreedyPrePostPlayer<K> extends AbsGreedyPlayer<K> {
	protected IPrePostStateHandler<K> prePostStateHandler;

	public AbsGreedyPrePostPlayer(IScoreStrategy<K> strategy, IPrePostStateHandler<K> prePostStateHandler) {
		super(strategy, prePostStateHandler);
		// Kept with the narrower type so the pre/post methods can be called; the same object is
		// also the base stateHandler.
		this.prePostStateHandler = prePostStateHandler;
	}

	@Override
	protected double getAlphaBetaScore(IState<K> state, int depth, K lastAction, double alpha, double beta) {
		if (depth <= 0) {
			if (super.useQuietSearch) {
				return quietSearch(state, alpha, beta);
			} else {
				return super.strategy.getScore(state);
			}
		}

		// 次のplayerを見て、以降を行う
		List<K> nextActionList = new ArrayList<K>(super.stateHandler.createActionCollection(state));

		// 終局枝だったらそのまま返す。
		if (nextActionList.size() == 0) {
			if (super.useQuietSearch) {
				return quietSearch(state, alpha, beta);
			} else {
				return super.strategy.getScore(state);
			}
		}

		if (state.isEnemy()) {
			//	Enemy用の場合
			for (K nowAction : nextActionList) {
				this.prePostStateHandler.toPostState(state, nowAction);
				beta = Math.min(beta, getAlphaBetaScore(state, depth - 1, nowAction, alpha, beta));
				// The undo comes before the cutoff return so the caller gets its state back
				// unchanged after every recursive call.
				this.prePostStateHandler.toPreState(state, nowAction);
				if (alpha >= beta) {
					return beta;
				}
			}
			return beta;
		} else {
			// そうでなければ最大値を求める
			for (K nowAction : nextActionList) {
				this.prePostStateHandler.toPostState(state, nowAction);
				alpha = Math.max(alpha, getAlphaBetaScore(state, depth - 1, nowAction, alpha, beta));
				this.prePostStateHandler.toPreState(state, nowAction);
				if (alpha >= beta) {
					return alpha;
				}
			}
			return alpha;
		}
	}

}
