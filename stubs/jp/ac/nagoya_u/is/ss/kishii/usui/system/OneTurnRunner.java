package jp.ac.nagoya_u.is.ss.kishii.usui.system;

import haku.player.impl.Untan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.GameInfo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * ぷよぷよ対戦システムの代役(stub): 1ターンだけシステムの役をする．<br>
 * 盤面ファイル(自分の，あれば相手の)を読み，Untan を作って initialize()，doMyTurn() を呼び，選ばれた手を表示する．<br>
 * 盤面ファイル: 1行が1段(上の段から)，1文字が1マス(. 空き，B 青，G 緑，P 紫，R 赤，Y 黄，O おじゃま)，
 * 続く行に現在・次・次の次の組ぷよ(軸ぷよが先，例 "BR GG YP")，
 * その次の行に今後3ターンに降ってくるおじゃまぷよの数(例 "0 0 0")．
 */
public class OneTurnRunner {

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: OneTurnRunner own-board-file [opponent-board-file]");
			System.exit(2);
		}
		Board myBoard = readBoard(Files.readAllLines(Paths.get(args[0])));
		Board enemyBoard = args.length > 1 ? readBoard(Files.readAllLines(Paths.get(args[1]))) : null;
		Action action = playTurn(new Untan(), myBoard, enemyBoard);
		System.out.println("column " + action.getColmNumber() + ", " + action.getDirection());
	}

	/** システムと同じ順にプレイヤーを呼び，そのターンの手を返す． */
	public static Action playTurn(Untan player, Board myBoard, Board enemyBoard) {
		Map<String, Board> boardsMap = new LinkedHashMap<>();
		boardsMap.put(player.getName(), myBoard);
		if (enemyBoard != null) {
			boardsMap.put("opponent", enemyBoard);
		}
		player.setGameInfo(new GameInfo(boardsMap));
		player.setMyBoard(myBoard);
		player.setEnemyBoard(enemyBoard);
		player.initialize();
		return player.doMyTurn();
	}

	/** 盤面ファイルの行から盤面を作る． */
	public static Board readBoard(List<String> lines) {
		int height = lines.size() - 2;
		int width = lines.get(0).length();
		PuyoType[][] puyoTypes = new PuyoType[width][height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				puyoTypes[x][y] = toPuyoType(lines.get(height - 1 - y).charAt(x));
			}
		}
		String[] pairs = lines.get(height).trim().split("\\s+");
		List<Integer> ojamaList = new ArrayList<>();
		for (String ojama : lines.get(height + 1).trim().split("\\s+")) {
			ojamaList.add(Integer.parseInt(ojama));
		}
		return new Board(new Field(puyoTypes), toPuyo(pairs[0]), toPuyo(pairs[1]), toPuyo(pairs[2]), ojamaList);
	}

	private static Puyo toPuyo(String pair) {
		return new Puyo(toPuyoType(pair.charAt(0)), toPuyoType(pair.charAt(1)));
	}

	private static PuyoType toPuyoType(char c) {
		switch (c) {
		case '.':
			return null;
		case 'B':
			return PuyoType.BLUE_PUYO;
		case 'G':
			return PuyoType.GREEN_PUYO;
		case 'P':
			return PuyoType.PURPLE_PUYO;
		case 'R':
			return PuyoType.RED_PUYO;
		case 'Y':
			return PuyoType.YELLOW_PUYO;
		case 'O':
			return PuyoType.OJAMA_PUYO;
		}
		throw new IllegalArgumentException("unknown puyo: " + c);
	}
}
