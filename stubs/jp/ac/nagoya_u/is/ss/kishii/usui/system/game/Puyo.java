package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/** ぷよぷよ対戦システムの代役(stub): 組ぷよ．0番が軸ぷよ，1番が組ぷよ． */
public class Puyo {
	public enum PuyoDirection {
		UP,
		DOWN,
		LEFT,
		RIGHT,
	}

	private final PuyoType[] puyoTypes;

	public Puyo(PuyoType axis, PuyoType child) {
		puyoTypes = new PuyoType[] { axis, child };
	}

	public PuyoType getPuyoType(int number) {
		return puyoTypes[number];
	}

	public int getBottomPuyoNumber() {
		return 0;
	}

	public int getTopPuyoNumber() {
		return 1;
	}
}
