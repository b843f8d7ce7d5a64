package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.List;

/** ぷよぷよ対戦システムの代役(stub): プレイヤー一人の盤面，ツモと降ってくるおじゃまぷよ． */
public class Board {
	private final Field field;
	private final Puyo currentPuyo;
	private final Puyo nextPuyo;
	private final Puyo nextNextPuyo;
	private final List<Integer> numbersOfOjamaList;

	public Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, List<Integer> numbersOfOjamaList) {
		this.field = field;
		this.currentPuyo = currentPuyo;
		this.nextPuyo = nextPuyo;
		this.nextNextPuyo = nextNextPuyo;
		this.numbersOfOjamaList = numbersOfOjamaList;
	}

	public Field getField() {
		return field;
	}

	public Puyo getCurrentPuyo() {
		return currentPuyo;
	}

	public Puyo getNextPuyo() {
		return nextPuyo;
	}

	public Puyo getNextNextPuyo() {
		return nextNextPuyo;
	}

	/** 次のターンから順に降ってくるおじゃまぷよの数． */
	public List<Integer> getNumbersOfOjamaList() {
		return numbersOfOjamaList;
	}
}
