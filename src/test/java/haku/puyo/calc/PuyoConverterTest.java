/*
 * Checks that PuyoConverter maps colours to ids, reads each pair axis first and keeps the incoming
 * ojama with their sum.
 */
package haku.puyo.calc;

import static haku.Boards.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import haku.state.PuyoState;

import java.util.Arrays;

import org.junit.Test;

public class PuyoConverterTest {

	@Test
	public void readsColourIdsPairsAndIncomingOjama() {
		PuyoState state = state("BGPRYO", "BR GG YP", "1 2 3");
		// The bottom row BGPRYO reads as 1 to 5 then -1, and the next entry, an empty cell, is 0.
		// Pair BR gives 1 and 4, and ojama 1 2 3 sum to a starting 6.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, -1, 0 }, Arrays.copyOf(state.getPuyos(), 7));
		assertEquals(Arrays.asList(1, 4, 2, 2, 5, 3), Arrays.asList(state.getPuyo1Jiku(), state.getPuyo1Kumi(),
				state.getPuyo2Jiku(), state.getPuyo2Kumi(), state.getPuyo3Jiku(), state.getPuyo3Kumi()));
		assertEquals(Arrays.asList(1, 2, 3, 6), Arrays.asList(state.getMyOjama1(), state.getMyOjama2(), state.getMyOjama3(), state.getStartMyOjama()));
	}
}
