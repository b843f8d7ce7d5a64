package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/** ぷよぷよ対戦システムの代役(stub): プレイヤーの手．組ぷよを置く列と向き． */
public class Action {
	private int colmNumber;
	private Puyo.PuyoDirection direction;

	public int getColmNumber() {
		return colmNumber;
	}

	public void setColmNumber(int colmNumber) {
		this.colmNumber = colmNumber;
	}

	public Puyo.PuyoDirection getDirection() {
		return direction;
	}

	public void setDirection(Puyo.PuyoDirection direction) {
		this.direction = direction;
	}
}
