/*
 * Drives PuyoStateHandler on states from Boards.state: queued adds the pair and ojama lines to the
 * given rows, next applies one PuyoAction with createNextState, and at reads a cell id. The tests
 * cover where each half of a pair lands, the ojama a chain sends, ojama cleared beside popped
 * groups and the all-clear bonus. They also cover offsetting and shifting the incoming ojama
 * queue, and the critical moves that quiet search in AbsGreedyPlayer follows.
 */
package haku.state.handler;

import static haku.Boards.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import haku.puyo.calc.PuyoCalc;
import haku.state.MyPuyoDirection;
import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.util.player.AbsGreedyPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PuyoStateHandlerTest {

	/** 青を消すと上の赤が落ちて2連鎖になる盤面．軸が青，組が赤のツモを2列目に縦に置く． */
	static final String[] TWO_CHAIN = { "B.....", "RB....", "RB....", "RBG..." };

	PuyoState queued(String pairs, String ojama, String... rows) {
		String[] lines = Arrays.copyOf(rows, rows.length + 2);
		lines[rows.length] = pairs;
		lines[rows.length + 1] = ojama;
		return state(lines);
	}

	PuyoState next(String pairs, String ojama, MyPuyoDirection direction, int col, String... rows) {
		PuyoState state = queued(pairs, ojama, rows);
		return (PuyoState) new PuyoStateHandler().createNextState(state, new PuyoAction(direction, col));
	}

	int at(PuyoState state, int x, int y) {
		return state.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)];
	}

	@Test
	public void placesThePairAsItsDirectionSays() {
		PuyoState empty = state("BR GG YP", "0 0 0");
		// 22 = 6 columns each for UP and DOWN, plus 5 each for LEFT and RIGHT, since a side child
		// cannot leave the 6 columns.
		assertEquals(22, new PuyoStateHandler().createActionCollection(empty).size());
		PuyoState up = next("BR GG YP", "0 0 0", MyPuyoDirection.UP, 2, "..Y...");
		// With Y at (2,0), UP stacks axis B (1) and then child R (4) on it, while DOWN puts R
		// under B. For LEFT and RIGHT each half falls on its own: R drops to the floor of column 1
		// or 3, and B rests on the Y.
		assertEquals(Arrays.asList(5, 1, 4), Arrays.asList(at(up, 2, 0), at(up, 2, 1), at(up, 2, 2)));
		PuyoState down = next("BR GG YP", "0 0 0", MyPuyoDirection.DOWN, 2, "..Y...");
		assertEquals(Arrays.asList(5, 4, 1), Arrays.asList(at(down, 2, 0), at(down, 2, 1), at(down, 2, 2)));
		PuyoState left = next("BR GG YP", "0 0 0", MyPuyoDirection.LEFT, 2, "..Y...");
		assertEquals(Arrays.asList(4, 1), Arrays.asList(at(left, 1, 0), at(left, 2, 1)));
		PuyoState right = next("BR GG YP", "0 0 0", MyPuyoDirection.RIGHT, 2, "..Y...");
		assertEquals(Arrays.asList(1, 4), Arrays.asList(at(right, 2, 1), at(right, 3, 0)));
		// The queue shifts by one: GG and YP move up, the third slot becomes 0, 0, and the turn
		// becomes 1.
		assertEquals(Arrays.asList(2, 2, 5, 3, 0, 0, 1),
				Arrays.asList(up.getPuyo1Jiku(), up.getPuyo1Kumi(), up.getPuyo2Jiku(), up.getPuyo2Kumi(), up.getPuyo3Jiku(), up.getPuyo3Kumi(), up.getTurn()));
	}

	@Test
	public void aChainOfTwoSendsOjama() {
		// 1連鎖目: 青5個，連結ボーナス2 → 100．2連鎖目: 赤4個，連鎖ボーナス8 → 320
		PuyoState state = next("BR GG YP", "0 0 0", MyPuyoDirection.UP, 1, TWO_CHAIN);
		// B at (1,3) joins column 1's three blues and the blue at (0,3) into 5. R then falls onto
		// column 0's three reds and 4 pop, so 9 are deleted. The green at (2,0) is left, and
		// column 0 ends empty.
		assertEquals(9, state.getDeletedNum());
		// Each chain's score is divided by OJAMA_RATE on its own and the quotients are summed.
		assertEquals(100 / PuyoCalc.OJAMA_RATE + 320 / PuyoCalc.OJAMA_RATE, state.getEnemyOjamaNum());
		assertEquals(state.getEnemyOjamaNum(), state.getEnemyOjama1());
		assertEquals(2, at(state, 2, 0));
		assertEquals(0, at(state, 0, 0));
	}

	@Test
	public void ojamaBesideAPoppedGroupIsClearedAndAnAllClearAddsItsBonus() {
		// The pair lands at (1,1) and (1,2), making 5 blues with the bottom row. Both ojama touch
		// a popped blue, (0,1) above (0,0) and (3,0) beside (2,0), so they go too and the field
		// ends empty.
		PuyoState state = next("BB GG YP", "0 0 0", MyPuyoDirection.UP, 1, "O.....", "BBBO..");
		assertEquals(100 / PuyoCalc.OJAMA_RATE + PuyoCalc.ZENKESHI_OJAMANUM, state.getEnemyOjamaNum());
		assertEquals(0, Arrays.stream(state.getPuyos()).filter(puyo -> puyo != 0).count());
	}

	@Test
	public void ojamaSentOffsetsTheIncomingOjamaAndTheQueueShifts() {
		// The 5 sent (100 / 70 + 320 / 70 at a rate of 70) cancel the queued 2 and 2 and 1 of the
		// 4, so none reach the enemy. The queue then shifts to 0, 3 and a new 0, and nothing falls
		// this turn.
		PuyoState offset = next("BR GG YP", "2 2 4", MyPuyoDirection.UP, 1, TWO_CHAIN);
		assertEquals(0, offset.getEnemyOjamaNum());
		assertEquals(Arrays.asList(0, 3, 0, 0), Arrays.asList(offset.getMyOjama1(), offset.getMyOjama2(), offset.getMyOjama3(), offset.getMyOjamaNum()));
		PuyoState over = next("BR GG YP", "1 0 0", MyPuyoDirection.UP, 1, TWO_CHAIN);
		// With only 1 incoming, 4 of the 5 are left to send.
		assertEquals(4, over.getEnemyOjamaNum());
		// A pair in column 4 makes no chain, so the first 3 fall as myOjamaNum and the rest shift
		// forward.
		PuyoState fallen = next("BR GG YP", "3 1 2", MyPuyoDirection.UP, 4, TWO_CHAIN);
		assertEquals(Arrays.asList(1, 2, 0, 3), Arrays.asList(fallen.getMyOjama1(), fallen.getMyOjama2(), fallen.getMyOjama3(), fallen.getMyOjamaNum()));
	}

	@Test
	public void onlyMovesThatPopWithoutLosingAreCriticalSoQuietSearchEnds() {
		// TWO_CHAIN の右端に，あと1手で負けの段に届く11段の列を足した盤面
		String[] rows = new String[11];
		// Row 0 is the top (y = 10). The first 7 rows are empty in columns 0 to 4, and the last 4
		// are TWO_CHAIN without its last column. Column 5 alternates Y and P all 11 rows high, so
		// it never pops.
		for (int row = 0; row < rows.length; row++) {
			rows[row] = (row < 7 ? "....." : TWO_CHAIN[row - 7].substring(0, 5)) + (row % 2 == 0 ? "Y" : "P");
		}
		PuyoState state = queued("BR GG YP", "0 0 0", rows);
		PuyoStateHandler handler = new PuyoStateHandler();
		List<String> critical = new ArrayList<String>();
		// Moves come grouped by direction (UP, DOWN, LEFT, RIGHT) and by column within each. Every
		// listed move pops blues. 1DOWN is absent because its red lands on the blues and the blue
		// above it reaches only two.
		for (PuyoAction action : handler.createCriticalActionCollection(state)) {
			critical.add(action.getColumnNumber() + "" + action.getDirection());
		}
		assertEquals(Arrays.asList("1UP", "2UP", "2DOWN", "1LEFT", "2LEFT", "1RIGHT", "2RIGHT"), critical);
		// 連鎖の後のGGで消えるぷよはなく，右端に置く手は負ける
		assertTrue(handler.createCriticalActionCollection(next("BR GG YP", "0 0 0", MyPuyoDirection.UP, 1, rows)).isEmpty());
		// With depth 0 and quiet search, leaves are scored by the ojama they send. The expected
		// column 1 is where the pair sets off the two-chain.
		AbsGreedyPlayer<PuyoAction> brain = new AbsGreedyPlayer<PuyoAction>(leaf -> ((PuyoState) leaf).getEnemyOjamaNum(), handler) {};
		brain.setPredictDepth(0);
		brain.setUseQuietSearch(true);
		assertEquals(1, brain.action(state).getColumnNumber());
	}
}
