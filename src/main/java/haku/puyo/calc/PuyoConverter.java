/*
 * Translates the game framework's boards, pieces and actions to and from the int-array states used
 * by PuyoCalc. createState fills a PuyoState from the player's Board: grid cells via
 * getPuyoTypeId, the current piece and the next two, the first three ojama queue entries, and the
 * best chain potential from PuyoCalc. Grid indexing uses PuyoCalc's getPoint, so both singletons
 * need init with the same width and height.
 */
package haku.puyo.calc;

import haku.state.MyPuyoDirection;
import haku.state.PuyoAction;
import haku.state.PuyoState;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuyoConverter {

	private static PuyoConverter instance = new PuyoConverter();

	int width;
	int height;

	private PuyoConverter(){
	}

	public static PuyoConverter getInstance(){
		return instance;
	}

	public void init(int width, int height){
		this.width = width;
		this.height = height;
	}

	public Action convertPuyoActionToAction(PuyoAction action){
		Action retAction = new Action();
		retAction.setColmNumber(action.getColumnNumber());
		retAction.setDirection(convertMyPuyoDirectionToPuyoDirection(action.getDirection()));
		return retAction;
	}

	public Puyo.PuyoDirection convertMyPuyoDirectionToPuyoDirection(
			MyPuyoDirection direction) {
		switch (direction) {
		case UP:
			return Puyo.PuyoDirection.UP;
		case DOWN:
			return Puyo.PuyoDirection.DOWN;
		case LEFT:
			return Puyo.PuyoDirection.LEFT;
		case RIGHT:
			return Puyo.PuyoDirection.RIGHT;
		}
		new AssertionError("cannot handle " + direction);
		return null;
	}

	public int[] convertBoardToPuyoStateBoard(Board board) {
		// The two extra empty rows give PuyoCalc's chain code room to read up to row height + 1.
		int[] puyoStateBoard = new int[width * (height + 2)];
		for(int j=0; j < height; ++j){
			for(int i=0; i < width; ++i){
				puyoStateBoard[PuyoCalc.getInstance().getPoint(i, j)] = getPuyoTypeId(board.getField().getPuyoType(i, j));
			}
		}
		return puyoStateBoard;
	}

	public PuyoState createState(Board myBoard, Board enemyBoard) {
		int[] puyoStateBoard = convertBoardToPuyoStateBoard(myBoard);
		PuyoState puyoState = new PuyoState();
		puyoState.setPuyos(puyoStateBoard);
		Puyo puyo = myBoard.getCurrentPuyo();
		// For each of the three pieces, jiku takes the bottom puyo and kumi takes the top one.
		puyoState.setPuyo1Jiku(getPuyoTypeId(puyo.getPuyoType(puyo.getBottomPuyoNumber())));
		puyoState.setPuyo1Kumi(getPuyoTypeId(puyo.getPuyoType(puyo.getTopPuyoNumber())));
		puyo = myBoard.getNextPuyo();
		puyoState.setPuyo2Jiku(getPuyoTypeId(puyo.getPuyoType(puyo.getBottomPuyoNumber())));
		puyoState.setPuyo2Kumi(getPuyoTypeId(puyo.getPuyoType(puyo.getTopPuyoNumber())));
		puyo = myBoard.getNextNextPuyo();
		puyoState.setPuyo3Jiku(getPuyoTypeId(puyo.getPuyoType(puyo.getBottomPuyoNumber())));
		puyoState.setPuyo3Kumi(getPuyoTypeId(puyo.getPuyoType(puyo.getTopPuyoNumber())));
		// The ojama list needs at least three entries, since List.get throws otherwise.
		puyoState.setMyOjama1(myBoard.getNumbersOfOjamaList().get(0));
		puyoState.setMyOjama2(myBoard.getNumbersOfOjamaList().get(1));
		puyoState.setMyOjama3(myBoard.getNumbersOfOjamaList().get(2));
		puyoState.setMyOjamaNum(0);
		// Records the queued total before any cancelling changes the slots.
		puyoState.setStartMyOjama(puyoState.getMyOjama1() + puyoState.getMyOjama2() + puyoState.getMyOjama3());
		// 盤面から置ける位置の最大ポテンシャルを求める
		int potential = 0;
		PuyoCalc calc = PuyoCalc.getInstance();
		int[] potentials = calc.getEstimatedPuttableRensaCountArray(puyoState.getPuyos());
		// Only the visible height*width cells are scanned; the result is 0 in the extra rows
		// anyway.
		int length = calc.getHeight() * calc.getWidth();
		for(int i=0; i < length; ++i){
			if(potential < potentials[i]){
				potential = potentials[i];
			}
		}
		puyoState.setMaxPotential0(potential);
		return puyoState;
	}

	/**
	 * Colors map to 1 through 5, which fits PuyoCalc's six-slot colorSet. Ojama maps to -1 and
	 * null to empty 0; any other type throws AssertionError.
	 */
	public int getPuyoTypeId(PuyoType puyoType) {
		if(puyoType == null) return 0;
		switch (puyoType) {
		case BLUE_PUYO:
			return 1;
		case RED_PUYO:
			return 4;
		case GREEN_PUYO:
			return 2;
		case YELLOW_PUYO:
			return 5;
		case PURPLE_PUYO:
			return 3;
		case OJAMA_PUYO:
			return -1;
		}
		throw new AssertionError("PuyoType " + puyoType + " cannot be handled.");
	}
}
