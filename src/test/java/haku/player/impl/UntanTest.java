/*
 * Runs Untan for one turn through OneTurnRunner.playTurn on a board where only columns 2 and 3 can
 * take a pair without reaching the losing row. It checks that the chosen move stays in those
 * columns, that an opponent board sets up Untan's enemy prediction, and that an already lost board
 * yields column 0, DOWN.
 */
package haku.player.impl;

import static haku.Boards.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.OneTurnRunner;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;

import org.junit.Test;

public class UntanTest {

	/** 3列目と4列目のほかは，ぷよが1つでも乗ると負けの段(上から2段目)に届く盤面．その段を row11 とする． */
	static Board narrow(String row11) {
		// Index 0 is the top row (y = 12), index 1 is y = 11, and indexes 2 to 12 are y = 10 down
		// to 0. Columns 0, 1, 4 and 5 therefore stand 11 high, one below row 11. Indexes 13 and 14
		// are the pair and ojama lines.
		String[] lines = new String[15];
		Arrays.fill(lines, "OO..OO");
		lines[0] = "......";
		lines[1] = row11;
		lines[13] = "BR GY RR";
		lines[14] = "0 0 0";
		return board(lines);
	}

	static final Board NARROW = narrow("......");

	/**
	 * Two rows of the opponent's field with its own pairs and ojama. Passing it makes playTurn add
	 * an "opponent" entry to the GameInfo map and set the enemy board.
	 */
	static final Board ENEMY = board("..GG..", "RRYBBY", "GG YY BR", "0 0 0");

	void assertKeepsToTheMiddleColumns(Action action) {
		// Every placement whose axis and child both land in columns 2 and 3, written as column
		// number then direction name. For example, 2RIGHT puts the child in column 3 and 3LEFT
		// puts it in column 2.
		List<String> safe = Arrays.asList("2UP", "2DOWN", "2RIGHT", "3UP", "3DOWN", "3LEFT");
		assertTrue(safe.contains(action.getColmNumber() + "" + action.getDirection()));
	}

	@Test
	public void playsAMoveThatDoesNotLose() {
		assertKeepsToTheMiddleColumns(OneTurnRunner.playTurn(new Untan(), NARROW, null));
	}

	@Test
	public void predictsTheOpponentWhenItsBoardIsGiven() {
		Untan untan = new Untan();
		assertKeepsToTheMiddleColumns(OneTurnRunner.playTurn(untan, NARROW, ENEMY));
		assertNotNull(untan.enemyBrain);
		assertEquals(3, untan.enemyState.getTurn());
	}

	@Test
	public void aLostBoardGivesTheFallbackAction() {
		// An ojama in column 0 at row 11 makes the board lost before any move, so the player falls
		// back to column 0, DOWN.
		Action action = OneTurnRunner.playTurn(new Untan(), narrow("O....."), null);
		assertEquals(0, action.getColmNumber());
		assertEquals(PuyoDirection.DOWN, action.getDirection());
	}
}
