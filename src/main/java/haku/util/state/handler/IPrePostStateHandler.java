package haku.util.state.handler;

import haku.util.state.IState;

/**
 * 基本クラスIStateHandlerをpre/postにも対応させる拡張クラス。
 *
 * @param <K>
 * 行動表現クラス
 */
public interface IPrePostStateHandler<K> extends IStateHandler<K> {
	/**
	 * stateにactionを適用して次の局面に進める。
	 * @param state
	 * @param action
	 */
	void toPostState(IState<K> state, K action);

	/**
	 * stateからactionを取り消して元の局面に戻す。
	 * @param state
	 * @param action
	 */
	void toPreState(IState<K> state, K action);
}
