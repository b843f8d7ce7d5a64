package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.Map;

/** ぷよぷよ対戦システムの代役(stub): 対戦の情報．プレイヤー名ごとの盤面． */
public class GameInfo {
	private final Map<String, Board> boardsMap;

	public GameInfo(Map<String, Board> boardsMap) {
		this.boardsMap = boardsMap;
	}

	public Map<String, Board> getBoardsMap() {
		return boardsMap;
	}
}
