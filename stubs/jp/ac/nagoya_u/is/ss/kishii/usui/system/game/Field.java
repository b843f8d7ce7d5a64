package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** ぷよぷよ対戦システムの代役(stub): フィールド．y = 0 が最下段，空きは null． */
public class Field {
	private final PuyoType[][] puyoTypes;

	/** @param puyoTypes [x][y] のぷよ */
	public Field(PuyoType[][] puyoTypes) {
		this.puyoTypes = puyoTypes;
	}

	public int getWidth() {
		return puyoTypes.length;
	}

	public int getHeight() {
		return puyoTypes[0].length;
	}

	public PuyoType getPuyoType(int x, int y) {
		return puyoTypes[x][y];
	}
}
