package haku.util.player;

/**
 * actionListを評価してからソートする場合、
 * 乱順で利用する場合、
 * createしたそのままの場合がある。
 * 
 */
public enum SortType {
	/**
	 * actionListから評価してからソートする。
	 */
	EVAL_SORT,
	/**
	 * actionListから乱順にする
	 */
	RANDOM_SORT,
	/**
	 * actionListをそのまま利用する
	 */
	RAW;
}
