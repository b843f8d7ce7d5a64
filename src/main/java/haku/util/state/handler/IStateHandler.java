package haku.util.state.handler;

import haku.util.state.IState;

import java.util.Collection;

/**
 * stateの作成行動に関わる３つの処理をまとめる
 * strategyはplayerが保持している。
 *
 * @param <K>
 * 行動表現クラス
 */
public interface IStateHandler<K> {
	/**
	 * An empty collection marks a terminal state. A single action is chosen at the root without
	 * any search.
	 */
	Collection<K> createActionCollection(IState<K> state);

	/**
	 * 局面を静かな局面に移動させるため、なるべく局面の動きが大きい手だけを返す。
	 * 静止探索で使う。
	 * @param state
	 * @return
	 */
	Collection<K> createCriticalActionCollection(IState<K> state);

	/**
	 * stateにactionを適用した次の局面を返す。
	 * @param state
	 * @param action
	 * @return
	 */
	IState<K> createNextState(IState<K> state, K action);
}
