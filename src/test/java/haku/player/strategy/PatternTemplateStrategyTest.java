/*
 * Checks how a PatternTemplateStrategy built from the first GTR template scores three-row boards
 * against that template.
 */
package haku.player.strategy;

import static haku.Boards.state;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PatternTemplateStrategyTest {

	/**
	 * Exactly three rows are expected. They are copied first, indexes 3 and 4 are overwritten with
	 * the pair and ojama lines, and Boards.state pads them as the bottom three rows.
	 */
	double gtrScore(String... rows) {
		String[] lines = Arrays.copyOf(rows, 5);
		lines[3] = "BR GG YP";
		lines[4] = "0 0 0";
		return new PatternTemplateStrategy(PatternTemplateStrategy.GTR_PATTERN[0]).getScore(state(lines));
	}

	@Test
	public void scoresHowFarTheBoardIsFromTheTemplate() {
		// By these expectations a full match scores 10000, and each template cell left empty costs
		// 100 (here the top row misses B and R). One cell of another colour, or an ojama where the
		// template has a colour, drops the score to 0.
		assertEquals(10000, gtrScore(".BR...", ".YBR..", "BBRR.."), 0);
		assertEquals(10000 - 2 * 100, gtrScore("......", ".YBR..", "BBRR.."), 0);
		assertEquals(10000 - 10000, gtrScore(".BG...", ".YBR..", "BBRR.."), 0);
		assertEquals(10000 - 10000, gtrScore(".BR...", ".YBR..", "BBOR.."), 0);
		assertEquals(10000 - 10000, gtrScore(".BR...", ".YBR..", "BBBR.."), 0);
	}
}
