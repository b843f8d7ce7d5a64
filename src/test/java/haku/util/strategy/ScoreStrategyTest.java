/*
 * Checks that CombineScoreStrategy adds 1 to the weighted sum of its parts and that
 * RandomScoreStrategy gives values in [0, 1).
 */
package haku.util.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreStrategyTest {

	@Test
	public void combinedScoreIsOnePlusTheWeightedSum() {
		CombineScoreStrategy<String> strategy = new CombineScoreStrategy<String>() {
			public void initStrategyList() {
				addStrategy(2.0, state -> 3.0);
				addStrategy(0.5, state -> -4.0);
			}
		};
		// 1 + 2 × 3 + 0.5 × -4 = 5.
		assertEquals(1.0 + 6.0 - 2.0, strategy.getScore(null), 0.0);
	}

	@Test
	public void randomScoreIsInZeroToOne() {
		RandomScoreStrategy<String> strategy = new RandomScoreStrategy<>();
		double first = strategy.getScore(null);
		double second = strategy.getScore(null);
		assertTrue(first >= 0 && first < 1 && second >= 0 && second < 1);
		assertNotEquals(first, second, 0.0);
	}
}
