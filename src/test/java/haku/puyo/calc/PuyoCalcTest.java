/*
 * Exercises PuyoCalc on states built by Boards.state: settling a chain in place with
 * toAfterRensaState, the per-cell chain potentials from getEstimatedPuttableRensaCountArray, and
 * the text that printState and printArray write to standard output.
 */
package haku.puyo.calc;

import static haku.Boards.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import haku.state.PuyoState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PuyoCalcTest {
	/**
	 * The same singleton is used by Boards.state, which sets it to 6 by 13 each time a state is
	 * built.
	 */
	PuyoCalc calc = PuyoCalc.getInstance();

	@Test
	public void aGroupJoinedThroughAnEarlierMergePopsWhole() {
		// Blues at (0,2), (1,2), (1,1), (2,1) and (2,0) link only along that path and pop as one
		// group of 5. The red at (0,1), with a gap under it, ends at (0,0) beside the red at
		// (1,0), and two reds do not pop.
		PuyoState state = state(
				"BB....",
				"RBB...",
				".RB...",
				"BB BB BB", "0 0 0");
		calc.toAfterRensaState(state.getPuyos(), state);
		assertEquals(5, state.getDeletedNum());
		assertArrayEquals(state("RR....", "BB BB BB", "0 0 0").getPuyos(), state.getPuyos());
	}

	@Test
	public void potentialIsTheOjamaThatCompletingAGroupSetsOff() {
		// 青を消すと赤が落ちて2連鎖目: 4個 × 連鎖ボーナス8 × 10 / 70
		int[] potentials = calc.getEstimatedPuttableRensaCountArray(state(
				"BR....",
				"RB....",
				"RB....",
				"RBG...", "BB BB BB", "0 0 0").getPuyos());
		// The value is read at (1,2), the top of column 1's three blues, which are the group one
		// more blue completes.
		assertEquals(320 / PuyoCalc.OJAMA_RATE, potentials[calc.getPoint(1, 2)]);
	}

	@Test
	public void potentialCountsOnlyReachableGroupsOfConnectNum() {
		// 2列目の青は左の列が深く空いていて届かない．5列目の緑はどこからでも1連鎖．黄は2個だけ
		PuyoState state = state(
				".GP...",
				".BY...",
				".BG...",
				".BR...",
				".RP.G.",
				".YP.G.",
				".YR.G.", "BB BB BB", "0 0 0");
		// Only the three greens in column 4, at y 0 to 2, get 1. Every other cell, including the
		// blocked blues and the two yellows, stays 0.
		int[] expected = new int[state.getPuyos().length];
		for (int y = 0; y < 3; y++) {
			expected[calc.getPoint(4, y)] = 1;
		}
		assertArrayEquals(expected, calc.getEstimatedPuttableRensaCountArray(state.getPuyos(), 3, true, false));
	}

	@Test
	public void printsTheFieldTopRowFirstThenTheFigures() {
		PuyoState state = state("BO....", "BR GG YP", "0 0 0");
		boolean[] arr = new boolean[state.getPuyos().length];
		arr[calc.getPoint(1, 0)] = true;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured and restored in finally, so a failing call does not leave it
		// redirected.
		System.setOut(new PrintStream(out, true));
		try {
			calc.printState(state);
			calc.printArray(arr);
		} finally {
			System.setOut(stdout);
		}
		// Rows print top first, with ids B 1, G 2, P 3, R 4, Y 5, ojama -1 and empty 0. The bottom
		// row BO.... prints as 1-10000 after 12 empty rows, and printArray prints true as 1, so
		// (1,0) shows as 010000.
		String empty = "000000\n".repeat(12);
		assertEquals(empty + "1-10000\nturn=0\nenemy ojama=0\ncurrent puyo=1,4\nnext puyo=2,2\nnext next puyo=5,3\n"
				+ empty + "010000\n", out.toString());
	}
}
