package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/** ぷよぷよ対戦システムの代役(stub): プレイヤーの基底クラス．システムが盤面を渡し，毎ターン doMyTurn() を呼ぶ． */
public abstract class AbstractPlayer {
	private final String name;
	private Board myBoard;
	private Board enemyBoard;
	private GameInfo gameInfo;

	public AbstractPlayer(String name) {
		this.name = name;
	}

	public abstract Action doMyTurn();

	public String getName() {
		return name;
	}

	public Board getMyBoard() {
		return myBoard;
	}

	public void setMyBoard(Board myBoard) {
		this.myBoard = myBoard;
	}

	public Board getEnemyBoard() {
		return enemyBoard;
	}

	public void setEnemyBoard(Board enemyBoard) {
		this.enemyBoard = enemyBoard;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}
}
