/*
 * A base player that, on every turn, rebuilds its board-size helpers and its thinking logic, turns
 * its own board into a PuyoState, and asks that logic for the next move. Subclasses supply the
 * logic through initBrain and may run work first in the prevDoMyTurn hook. A turn with no chosen
 * move falls back to a fixed placeholder action.
 */
package haku.player;

import haku.puyo.calc.PuyoCalc;
import haku.puyo.calc.PuyoConverter;
import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.util.player.AbsGreedyPlayer;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;

/**
 * 思考ロジックを持つプレイヤーのための抽象基底クラス．<br>
 * 思考ロジックは{@link #initBrain()}で定義し，{@link #brain}に設定する．<br>
 * @see PuyoState
 * @see PuyoAction
 * @see AbsGreedyPlayer
 */
public abstract class AbstractIsoPlayer extends AbstractPlayer{
	/**
	 * Replaced on every turn by init, so any state the logic keeps does not carry over between
	 * turns.
	 */
	AbsGreedyPlayer<PuyoAction> brain;
	//次の行動が得られないときに返す仮のアクション．
	Action nullAction = new Action();
	protected PuyoConverter puyoConverter;
	
	long maxTime;
	long sumTime;
	int timeCount;
	
	/**
	 * プレイヤー名でプレイヤーを初期化する．
	 * @param name プレイヤー名
	 */
	public AbstractIsoPlayer(String name){
		super(name);
		// The fallback move drops the pair in column 0 facing down.
		nullAction.setColmNumber(0);
		nullAction.setDirection(Puyo.PuyoDirection.DOWN);
		
	}
	
	public void setBrain(AbsGreedyPlayer<PuyoAction> brain){
		this.brain = brain;
	}
	
	/**
	 * 思考ロジックを生成する．
	 * @return 思考ロジック
	 */
	public abstract AbsGreedyPlayer<PuyoAction> initBrain();
	
	/** プレイヤークラスのロジックを返します． */
	public AbsGreedyPlayer<PuyoAction> getBrain(){
		return this.brain;
	}

	public Action doMyTurn(){
		// init must run first: it sizes the converter and calculator singletons to the current
		// field and builds a fresh brain, both of which the next lines use.
		init();
		prevDoMyTurn();
		// The second board is null, so this state holds only the player's own field.
		PuyoState nowState = puyoConverter.createState(this.getMyBoard(),null);
		PuyoAction nextPuyoAction = this.brain.action(nowState);
		if(nextPuyoAction == null){
			return this.nullAction;
		}
		return puyoConverter.convertPuyoActionToAction(nextPuyoAction);
	}

	public void prevDoMyTurn() {
		
	}
	
	/**
	 * Resets the timing counters; nothing else shown here reads or writes them.
	 */
	public void initialize(){
		this.maxTime = 0;
		this.sumTime = 0;
		this.timeCount = 0;
	}

	/**AIのためのパラメータ初期化．*/
	private void init(){
		// The converter and calculator are shared singletons, so each turn re-sizes them to this
		// player's field before any state is built.
		this.puyoConverter = PuyoConverter.getInstance();
		this.puyoConverter.init(this.getMyBoard().getField().getWidth(),this.getMyBoard().getField().getHeight());
		PuyoCalc.getInstance().init(this.getMyBoard().getField().getWidth(), this.getMyBoard().getField().getHeight());
		this.setBrain(this.initBrain());
	}
	
	public void inputResult(){}
}
