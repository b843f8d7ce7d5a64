package haku.puyo.calc;

import static haku.Boards.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import haku.state.PuyoState;

import org.junit.Test;

public class PuyoCalcTest {
	PuyoCalc calc = PuyoCalc.getInstance();

	@Test
	public void aGroupJoinedThroughAnEarlierMergePopsWhole() {
		PuyoState state = state(
				"BB....",
				"RBB...",
				".RB...",
				"BB BB BB", "0 0 0");
		calc.toAfterRensaState(state.getPuyos(), state);
		assertEquals(5, state.getDeletedNum());
		assertArrayEquals(state("RR....", "BB BB BB", "0 0 0").getPuyos(), state.getPuyos());
	}
}
