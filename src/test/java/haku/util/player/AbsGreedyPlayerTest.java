/*
 * Tests AbsGreedyPlayer on a toy game in which a Node's path is the string of moves a and b
 * played, at most two, and each path has a fixed score in scores. The handler builds new nodes
 * with createNextState and also edits one node in place, toPostState appending a move and
 * toPreState removing it. This lets the pre-post player be checked against the plain one. JUnit
 * makes a new instance for each test, so tests that change actions, scores or score do not affect
 * the others.
 */
package haku.util.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import haku.util.state.IState;
import haku.util.state.handler.IPrePostStateHandler;
import haku.util.strategy.IScoreStrategy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AbsGreedyPlayerTest {

	/** 手 a, b を2手まで打つ小さなゲームの局面．enemyMoves のとき1手目の後は相手の番． */
	static class Node implements IState<String> {
		String path;
		final boolean enemyMoves;

		Node(String path, boolean enemyMoves) {
			this.path = path;
			this.enemyMoves = enemyMoves;
		}

		/**
		 * Only one-move nodes belong to the enemy, so with enemyMoves the player picks at the root
		 * and the opponent picks the second move.
		 */
		public boolean isEnemy() {
			return enemyMoves && path.length() == 1;
		}
	}

	List<String> actions = Arrays.asList("a", "b");
	/**
	 * At depth 1 the best second move after a reaches 12 and after b 11, so a wins. If the
	 * opponent moves second, the worst outcomes are 3 and 4, so b wins.
	 */
	Map<String, Double> scores = new HashMap<>(Map.of("a", 5.0, "b", 10.0, "aa", 3.0, "ab", 12.0, "ba", 4.0, "bb", 11.0));
	/**
	 * Paths with no entry, such as the root, score 0.
	 */
	IScoreStrategy<String> score = state -> scores.getOrDefault(((Node) state).path, 0.0);

	IPrePostStateHandler<String> game = new IPrePostStateHandler<String>() {
		public Collection<String> createActionCollection(IState<String> state) {
			return ((Node) state).path.length() < 2 ? actions : Collections.emptyList();
		}

		public Collection<String> createCriticalActionCollection(IState<String> state) {
			// b is the only critical move, and quiet search extends leaves along it.
			return ((Node) state).path.length() < 2 ? Arrays.asList("b") : Collections.emptyList();
		}

		public IState<String> createNextState(IState<String> state, String action) {
			Node node = (Node) state;
			return new Node(node.path + action, node.enemyMoves);
		}

		public void toPostState(IState<String> state, String action) {
			((Node) state).path += action;
		}

		public void toPreState(IState<String> state, String action) {
			Node node = (Node) state;
			node.path = node.path.substring(0, node.path.length() - 1);
		}
	};

	/**
	 * score and game are read when this is called, so reassigning score in a test before calling
	 * it takes effect.
	 */
	AbsGreedyPlayer<String> player(int depth, SortType sortType) {
		AbsGreedyPlayer<String> player = new AbsGreedyPlayer<String>(score, game) {};
		player.setPredictDepth(depth);
		player.setActionListSortType(sortType);
		return player;
	}

	@Test
	public void searchLooksAheadWhateverTheOrder() {
		// Depth 0 compares a at 5 with b at 10. Depth 1 looks one move further and picks a for
		// every sort type, ending at ab.
		assertEquals("b", player(0, SortType.RAW).action(new Node("", false)));
		for (SortType sortType : SortType.values()) {
			assertEquals("a", player(1, sortType).action(new Node("", false)));
		}
		assertEquals("ab", ((Node) player(1, SortType.RAW).predictState(new Node("", false))).path);
	}

	@Test
	public void enemyStatesAreMinimised() {
		assertEquals("b", player(1, SortType.RAW).action(new Node("", true)));
	}

	@Test
	public void tiesAreBrokenByTheNextStateScore() {
		scores.put("bb", 12.0);
		// a and b now both reach 12, and the tie goes to b, whose own score of 10 beats a's 5.
		assertEquals("b", player(1, SortType.RAW).action(new Node("", false)));
	}

	@Test
	public void quietSearchFollowsCriticalActions() {
		AbsGreedyPlayer<String> player = player(0, SortType.RAW);
		player.setUseQuietSearch(true);
		// At depth 0 each leaf is followed along the critical move b, so a is judged by ab (12)
		// and b by bb (11).
		assertEquals("a", player.action(new Node("", false)));
	}

	@Test
	public void oneActionIsReturnedWithoutSearchAndNoneGivesNull() {
		actions = Arrays.asList("b");
		// Throwing shows that a single action is returned without scoring anything.
		score = state -> {
			throw new AssertionError("searched");
		};
		assertEquals("b", player(1, SortType.RAW).action(new Node("", false)));
		// A two-move path has no actions left, so the result is null.
		assertNull(player(1, SortType.RAW).action(new Node("ab", false)));
	}

	@Test
	public void prePostPlayerChoosesAsThePlainOne() {
		for (boolean enemyMoves : new boolean[] { false, true }) {
			// The pre-post player moves and undoes on one node, where the plain one makes new
			// nodes. Both must choose the same move whether or not the opponent moves second.
			AbsGreedyPlayer<String> player = new AbsGreedyPrePostPlayer<String>(score, game) {};
			player.setPredictDepth(1);
			assertEquals(player(1, SortType.RAW).action(new Node("", enemyMoves)), player.action(new Node("", enemyMoves)));
		}
	}
}
