/*
 * Turns the bottom rows of a board, plus its pair and ojama lines, into test fixtures. board pads
 * the top with empty rows and parses the result with OneTurnRunner.readBoard. state then sets the
 * shared PuyoCalc and PuyoConverter singletons to 6 by 13 before converting the board.
 */
package haku;

import haku.puyo.calc.PuyoCalc;
import haku.puyo.calc.PuyoConverter;
import haku.state.PuyoState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.OneTurnRunner;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;

/** テスト用の盤面: 盤面ファイルの書式の下の段，ツモ，おじゃまの行から，上を空けた6列13段の盤面を作る． */
public class Boards {

	/**
	 * 15 lines means 13 field rows plus the pair and ojama lines, so 4 given lines get 11 empty
	 * rows on top. More than 15 lines gives nCopies a negative count, and it throws
	 * IllegalArgumentException.
	 */
	public static Board board(String... lines) {
		List<String> rows = new ArrayList<>(Collections.nCopies(13 + 2 - lines.length, "......"));
		rows.addAll(Arrays.asList(lines));
		return OneTurnRunner.readBoard(rows);
	}

	/** 盤面をプレイヤーと同じく変換した局面． */
	public static PuyoState state(String... lines) {
		Board board = board(lines);
		// Both singletons are set to 6 columns by 13 rows on every call, before createState reads
		// the board.
		PuyoCalc.getInstance().init(6, 13);
		PuyoConverter.getInstance().init(6, 13);
		return PuyoConverter.getInstance().createState(board, null);
	}
}
