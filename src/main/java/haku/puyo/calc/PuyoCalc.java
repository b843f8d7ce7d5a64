/*
 * Simulates Puyo boards stored as flat int arrays indexed x + y*width, with row 0 at the bottom,
 * where 0 is empty, a positive value is a color and -1 is ojama. getLabelMap labels same-colored
 * groups and getNPairSet picks the groups of at least n cells. The chain loops in
 * toAfterRensaState and getEstimatedPuttableRensaCountArray repeatedly score those groups with
 * getRensaRate, clear them along with adjacent ojama, and let the columns fall. Every method reads
 * the width and height fields, so init must run on the shared instance first.
 */
package haku.puyo.calc;

import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.util.state.IState;

public class PuyoCalc {

	private static PuyoCalc instance = new PuyoCalc();

	int width;
	/**
	 * width_1 is the last column index; height_1 is height + 1 and is the exclusive row bound for
	 * clearing and dropping, so those steps also cover row height.
	 */
	int width_1;
	int height;
	int height_1;
	/**
	 * Chain bonus by chain number: indices 0 and 1 give 0, and every index from 9 up gives 999.
	 */
	int rensaRateArray[] = new int[100];
	/**
	 * Indexed by the number of distinct colors cleared in one step; index 0 stays 0 for a step
	 * that clears nothing.
	 */
	int doujiKeshiRateArray[];
	/**
	 * Indexed by group size; the callers cap the index at 11, so every larger group gets 10, and
	 * indices below 4 stay 0.
	 */
	int renketsuRateArray[];
	/**
	 * A step's score is integer-divided by this to get ojama, so any remainder is dropped.
	 */
	public static final int OJAMA_RATE = 70;
	public static final int ZENKESHI_OJAMANUM = 30;

	private PuyoCalc(){

		// 連鎖ぼにゅす2→8, 3→16, 4→32, 5→64, 6→128, 7→256, 8→512
		rensaRateArray[1] = 0;
		rensaRateArray[2] = 8;
		rensaRateArray[3] = 16;
		rensaRateArray[4] = 32;
		rensaRateArray[5] = 64;
		rensaRateArray[6] = 128;
		rensaRateArray[7] = 256;
		rensaRateArray[8] = 512;
		for(int i=9; i < rensaRateArray.length; ++i){
			rensaRateArray[i] = 999;
		}
		// 2種→3, 3種→6, 4種→12, 5種→24
		doujiKeshiRateArray = new int[6];
		doujiKeshiRateArray[1] = 0;
		doujiKeshiRateArray[2] = 3;
		doujiKeshiRateArray[3] = 6;
		doujiKeshiRateArray[4] = 12;
		doujiKeshiRateArray[5] = 24;
		// 4連結: 0, 5連結: 2, 6連結: 3, 7連結: 4, 8連結:5, 9連結: 6, 10連結: 7, 11~連結: 10
		renketsuRateArray = new int[12];
		renketsuRateArray[4] = 0;
		renketsuRateArray[5] = 2;
		renketsuRateArray[6] = 3;
		renketsuRateArray[7] = 4;
		renketsuRateArray[8] = 5;
		renketsuRateArray[9] = 6;
		renketsuRateArray[10] = 7;
		renketsuRateArray[11] = 10;
	}

	public static PuyoCalc getInstance(){
		return instance;
	}

	public void init(int width, int height){
		this.width = width;
		this.height = height;
		width_1 = width - 1;
		height_1 = height + 1;
	}

	/**
	 * Row 0 is the bottom because dropPuyos packs pieces toward low y. With width 6, cell (2, 3)
	 * is 2 + 18 = 20.
	 */
	public int getPoint(int x, int y){
		return x + y * width;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public static void setInstance(PuyoCalc instance) {
		PuyoCalc.instance = instance;
	}

	/**
	 * Prints the top row first so the output looks like the board, taking its sizes from the
	 * shared instance.
	 */
	public void printArray(boolean[] arr){
		PuyoCalc calc = PuyoCalc.getInstance();
		for(int j=calc.getHeight()-1; j >= 0; --j){
			for(int i=0; i < calc.getWidth(); ++i){
				if(arr[calc.getPoint(i, j)]){
					System.out.print("1");
				} else {
					System.out.print("0");
				}
			}
			System.out.println();
		}
	}
	public void printState(IState<PuyoAction> state){
		PuyoCalc calc = PuyoCalc.getInstance();
		PuyoState puyoState = (PuyoState)state;
		for(int j=calc.getHeight()-1; j >= 0; --j){
			for(int i=0; i < calc.getWidth(); ++i){
				System.out.print(puyoState.getPuyos()[calc.getPoint(i, j)]);
			}
			System.out.println();
		}
		System.out.println("turn=" + puyoState.getTurn());
		System.out.println("enemy ojama=" + puyoState.getEnemyOjamaNum());
		System.out.println("current puyo=" + puyoState.getPuyo1Jiku() + "," + puyoState.getPuyo1Kumi());
		System.out.println("next puyo=" + puyoState.getPuyo2Jiku() + "," + puyoState.getPuyo2Kumi());
		System.out.println("next next puyo=" + puyoState.getPuyo3Jiku() + "," + puyoState.getPuyo3Kumi());
	}
	/**
	 * Defaults: groups of 3 or more, ojama as the result, left, right and top reachability, and no
	 * look-ahead.
	 */
	public int[] getEstimatedPuttableRensaCountArray(int[] puyos){
		return getEstimatedPuttableRensaCountArray(puyos, 3, false, false);
	}
	public int[] getEstimatedPuttableRensaCountArray(int[] puyos, int connectNum, boolean isCountRensaNum, boolean isOnlyTopPuttable){
		return getEstimatedPuttableRensaCountArray(puyos, connectNum, isCountRensaNum, isOnlyTopPuttable, false);
	}
	// 位置ごとに、そこから起こせる連鎖の推定おじゃま数(または連鎖数)を表現するMAP
	public int[] getEstimatedPuttableRensaCountArray(int[] puyos, int connectNum, boolean isCountRensaNum, boolean isOnlyTopPuttable, boolean countEstimateNextRensa){
		int length = puyos.length;
		// Per-size count arrays are indexed by group size, so they need more slots than the
		// largest group has cells.
		int rensaCountArrayLength = length / 4; // 連結数ごとのカウント配列の長さ
		int[] retMap = new int[length];
		int[] changedPuyos = new int[length];
		boolean[] outsidePuyos = new boolean[length];
		// 隣または上にぷよを置ける色ぷよを判定
		for(int j = 0; j < height; ++j){
			for(int i = 0; i < width; ++i){
				int point = getPoint(i, j);
				if(puyos[point] > 0){ // 色つきぷよのみ
					if(!isOnlyTopPuttable){
						// A side counts when it is empty and one of the two cells under it is
						// filled, so a piece can rest beside this one. Rows 0 and 1 skip that
						// test, which also keeps the index from going below 0.
						if(i > 0 && puyos[point - 1] == 0
								&& (j <= 1 || puyos[point - 1 - width] != 0 || puyos[point - 1 - width - width] != 0)){ // 左が空いている
							outsidePuyos[point] = true;
							continue;
						}
						if(i < width_1 && puyos[point + 1] == 0
								&& (j <= 1 || puyos[point + 1 - width] != 0 || puyos[point + 1 - width - width] != 0)){ // 右が空いている
							outsidePuyos[point] = true;
							continue;
						}
					}
					// With isOnlyTopPuttable, only an empty cell directly above counts.
					if(j < height_1 && puyos[point + width] == 0){ // 上が空いている
						outsidePuyos[point] = true;
					}
				}
			}
		}
		int[] labelMap = getLabelMap(puyos);
		int[] labelOjamaNumMap = new int[length];
		int[] pairCountArray = new int[rensaCountArrayLength];
		boolean[] colorSet = new boolean[6];
		// pairCountArray は NPairSetの算出用(取らなくても良い
		boolean[] pairMap = getNPairSet(connectNum, puyos, pairCountArray, colorSet); // connectNum個以上連結配列
		for(int point=0; point < length; ++point){
			if(outsidePuyos[point] && pairMap[point]){ // 置ける位置かつconnectNum個以上連結体内に存在する場合
				int label = labelMap[point];
				// 0 means the group has not been simulated yet; a finished group worth 0 is stored
				// as -1 so it is not simulated again.
				if(labelOjamaNumMap[label] == 0){
					boolean[] firstDelPointSet = new boolean[length];
					if(label > 0){ // 大きさが1以上の連結体ならば
						for(int i=0; i < length; ++i){
							if(labelMap[i] == label){ // 同色連結部を削除対象に
								firstDelPointSet[i] = true;
							}
						}
					} else {
						firstDelPointSet[point] = false;
					}
					// 連結体を消した後の盤面で連鎖を進める
					System.arraycopy(puyos, 0, changedPuyos, 0, length);
					deletePuyoAndOjamas(changedPuyos, firstDelPointSet);
					dropPuyos(changedPuyos);
					// The group cleared above is step 1 and earns nothing, so scoring starts at
					// chain 2, where the chain bonus is 8.
					int rensaCount = 2; // 2連鎖目から数える
					int ojamaNum = 0;
					while(true){
						// ここからは連鎖周り
						for(int i=0; i < colorSet.length; ++i){ // 毎回の処理
							// getNPairSet only sets colorSet entries, so they are cleared before
							// each step.
							colorSet[i] = false;
						}
						int[] rensaCountArray = new int[rensaCountArrayLength];
						boolean[] delPointSet = getNPairSet(4, changedPuyos, rensaCountArray, colorSet);
						int rensaRate = 0;
						int renketsuBonus = 0;
						int deletedPuyoNum = 0;
						int doujiKeshiNum = 0;
						for(int i=0; i < colorSet.length; ++i){ // 毎回の処理
							if(colorSet[i]) ++doujiKeshiNum;
						}
						for(int i=0; i < rensaCountArrayLength; ++i){ // 毎回の処理
							if(rensaCountArray[i] > 0){
								// Each group adds the bonus for its size and its cells. For
								// example, one 5-group and one 4-group give renketsuBonus 2 + 0 =
								// 2 and deletedPuyoNum 9.
								renketsuBonus += renketsuRateArray[Math.min(11, i)] * rensaCountArray[i];
								deletedPuyoNum += rensaCountArray[i] * i;
							}
						}
						rensaRate += getRensaRate(rensaCount, deletedPuyoNum, doujiKeshiNum, renketsuBonus);
						deletePuyoAndOjamas(changedPuyos,delPointSet);
						dropPuyos(changedPuyos);
						// The bonus is at least 1, so the rate is 0 only when no group of 4
						// remained, which ends the chain.
						if(rensaRate == 0){
							if(countEstimateNextRensa){ // 次の連鎖の見込みを加算
								rensaCountArray = new int[rensaCountArrayLength]; // 2連結以上で算出する
								getNPairSet(2, changedPuyos, rensaCountArray, colorSet);
								deletedPuyoNum = 0;
								for(int i=0; i < rensaCountArrayLength; ++i){
									if(rensaCountArray[i] > 0){
										// Look-ahead values each group of size i at count*i*i/3,
										// using integer division. Two 3-groups give 6, plus 3
										// makes 9, and at rensaCount 2 that scores 9*8*10 = 720,
										// which is 10 ojama.
										deletedPuyoNum += (rensaCountArray[i] * i) * i / 3;
									}
								}
								rensaRate = getRensaRate(rensaCount, deletedPuyoNum+3, 1, 0);
								ojamaNum += rensaRate / OJAMA_RATE;
							}
							if(isCountRensaNum){
								// rensaCount is one past the last scoring step, so a group whose
								// removal sets off nothing stores 1.
								retMap[point] = rensaCount - 1;
							} else {
								retMap[point] = ojamaNum;
							}
							if(label > 0){
								if(retMap[point] == 0){ // 計算済みで0の場合は-1を印にする
									labelOjamaNumMap[label] = -1;
								} else {
									if(isCountRensaNum){
										labelOjamaNumMap[label] = rensaCount - 1;
									} else {
										labelOjamaNumMap[label] = ojamaNum;
									}
								}
							}
							break;
						} else {
							++rensaCount;
							ojamaNum += rensaRate / OJAMA_RATE;
						}
					}
				} else {
					if(labelOjamaNumMap[label] == -1){
						// A cached -1 appears as 0 in the result.
						retMap[point] = 0; // 既に計算済みのときは見て判断する
					} else {
						retMap[point] = labelOjamaNumMap[label];
					}
				}
			}
		}
		return retMap;
	}
	// ここからは連鎖
	private void deletePuyoAndOjamas(int[] puyos, boolean[] deletePuyos){
		for(int i=0; i < width; ++i){
			for(int j = 0; j < height_1; ++j){
				int point = getPoint(i, j);
				if(deletePuyos[point]){
					puyos[point] = 0;
					if(i > 0 && puyos[point - 1] == -1){
						puyos[point - 1] = 0;
					}
					if(i < width_1 && puyos[point + 1] == -1){
						puyos[point + 1] = 0;
					}
					if(j > 0 && puyos[point - width] == -1){
						puyos[point - width] = 0;
					}
					if(j < height_1 && puyos[point + width] == -1){
						puyos[point + width] = 0;
					}
				}
			}
		}
	}
	private void deletePuyos(int[] puyos, boolean[] deletePuyos){
		for(int i=0; i < width; ++i){
			for(int j = 0; j < height_1; ++j){
				int point = getPoint(i, j);
				if(deletePuyos[point]){
					puyos[point] = 0;
				}
			}
		}
	}
	/**
	 * Packs each column downward while keeping its order; the local height is the next free row. A
	 * column read bottom-up as 0, 3, 0, 2 becomes 3, 2, 0, 0. Clearing before writing matters:
	 * when a piece is already at its target row, the write puts it back.
	 */
	private void dropPuyos(int[] puyos){
		for(int i=0; i < width; ++i){
			int height = 0;
			for(int j=0; j < height_1; ++j){
				int puyoPoint = getPoint(i, j);
				int puyo = puyos[puyoPoint];
				if(puyo != 0){
					puyos[puyoPoint] = 0;
					puyos[getPoint(i, height)] = puyo;
					++height;
				}
			}
		}
	}
	// 連鎖関連
	public int toAfterRensaState(int[] puyos, PuyoState puyoState){
		int length = puyos.length;
		int rensaCountArrayLength = length / 4; // 連結数ごとのカウント配列の長さ
		int rensaCount = 1;
		int ojamaNum = 0;
		boolean[] colorSet = new boolean[6];
		int deletedNum = 0;
		while(true){
			// ここからは連鎖周り
			for(int i=0; i < colorSet.length; ++i){ // 毎回の処理
				colorSet[i] = false;
			}
			int[] rensaCountArray = new int[rensaCountArrayLength];
			boolean[] delPointSet = getNPairSet(4, puyos, rensaCountArray, colorSet);
			int rensaRate = 0;
			int renketsuBonus = 0;
			int deletedPuyoNum = 0;
			int doujiKeshiNum = 0;
			for(int i=0; i < colorSet.length; ++i){ // 毎回の処理
				if(colorSet[i]) ++doujiKeshiNum;
			}
			for(int i=0; i < rensaCountArrayLength; ++i){ // 毎回の処理
				if(rensaCountArray[i] > 0){
					renketsuBonus += renketsuRateArray[Math.min(11, i)] * rensaCountArray[i];
					deletedPuyoNum += rensaCountArray[i] * i;
				}
			}
			// A first step clearing one 4-group scores 4*max(1,0)*10 = 40, which is 0 ojama. The
			// same step at chain 2 scores 4*8*10 = 320, which is 4 ojama.
			rensaRate += getRensaRate(rensaCount, deletedPuyoNum, doujiKeshiNum, renketsuBonus);
			deletedNum += deletedPuyoNum;
			// The rate is 0 only when nothing was cleared, because the bonus is at least 1.
			if(rensaRate == 0){
				boolean isZenkeshi = true;
				for(int i = 0; i < length; ++i){
					if(puyos[i] != 0){
						isZenkeshi = false;
						break;
					}
				}
				puyoState.setDeletedNum(deletedNum);
				if(isZenkeshi){
					ojamaNum += ZENKESHI_OJAMANUM;
				}
				return ojamaNum;
			} else {
				ojamaNum += rensaRate / OJAMA_RATE;
				deletePuyoAndOjamas(puyos, delPointSet);
				dropPuyos(puyos);
				++rensaCount;
			}
		}
	}
	// 連鎖関連
	public int getRensaRate(int rensaNum, int puyoNum, int doujiKeshiNum, int renketsuBonus){
		int bonus = Math.max(1, rensaRateArray[rensaNum] + doujiKeshiRateArray[doujiKeshiNum] + renketsuBonus);
		return puyoNum * bonus * 10;
	}
	// n個以上連結したぷよの位置を返す
	public boolean[] getNPairSet(int n, int[] puyos, int[] pairCountArray, boolean[] colorSet){
		int[] labelMap = getLabelMap(puyos);
		int length = labelMap.length;
		int[] sizeMap = new int[length];
		boolean[] isLabelNPairMap = new boolean[length];
		boolean[] retMap = new boolean[length];
		for(int i=0; i < length; ++i){
			if(labelMap[i] > 0) sizeMap[labelMap[i]] += 1;
		}
		for(int labelId = 1; labelId < length; ++labelId){
			if(sizeMap[labelId] >= n){
				isLabelNPairMap[labelId] = true;
				pairCountArray[sizeMap[labelId]] += 1;
			}
		}
		for(int i=0; i < length; ++i){
			// コードの簡易性のため毎回colorSetを操作する
			// やや非効率だが
			if(isLabelNPairMap[labelMap[i]]){
				retMap[i] = true;
				colorSet[puyos[i]] = true;
			}
		}
		return retMap;
	}
	// 同色の連結体ごとにラベルを振る
	public int[] getLabelMap(int[] puyos){
		int labelId = 1;
		int[] labelMap = new int[puyos.length];
		int[] lookupMap = new int[puyos.length + 1];
		for(int j=0; j <= height; ++j){
			for(int i=0; i < width; ++i){
				int here = getPoint(i, j);
				int leftX = i - 1;
				int topY = j - 1;
				int left = getPoint(leftX, j);
				int top = getPoint(i, topY);
				if(puyos[here] > 0){ // 色ぷよのみ
					if(leftX >= 0 && puyos[here] == puyos[left]){ // 左と同色
						if(topY >= 0 && puyos[here] == puyos[top]){ // かつ上も同色
							// Neighbor labels are refreshed first. Every lookupMap entry points
							// straight at its representative, so one lookup is enough.
							labelMap[left] = lookupMap[labelMap[left]]; // 統合済みのラベルで比べる
							labelMap[top] = lookupMap[labelMap[top]];
							if(labelMap[left] - labelMap[top] < 0){ // 小さいラベルを優先
								labelMap[here] = labelMap[left];
								// Every entry pointing at the larger label is repointed to the
								// smaller one, which keeps lookupMap flat. Entries below the
								// smaller label always point lower, so the loop can start there.
								for(int lookupId = labelMap[left]; lookupId < labelId; ++lookupId){ // 大きいラベルの参照先を付け替える
									if(lookupMap[lookupId] != 0 && lookupMap[lookupId] == labelMap[top]){
										lookupMap[lookupId] = labelMap[left];
									}
								}
							} else if(labelMap[left] - labelMap[top] > 0){ // 逆パターン
								labelMap[here] = labelMap[top];
								for(int lookupId = labelMap[top]; lookupId < labelId; ++lookupId){ // 大きいラベルの参照先を付け替える
									if(lookupMap[lookupId] != 0 && lookupMap[lookupId] == labelMap[left]){
										lookupMap[lookupId] = labelMap[top];
									}
								}
							} else {
								labelMap[here] = labelMap[top];
							}
						} else { // 近い奴のIDを与えるのみ
							labelMap[here] = labelMap[left];
						}
					} else if(topY >= 0 && puyos[here] == puyos[top]){ // 近い奴のIDを与えるのみ
						labelMap[here] = labelMap[top];
					} else {
						lookupMap[labelId] = labelId;
						labelMap[here] = labelId++;
					}
				}
			}
		}
		int[] retMap = new int[labelMap.length];
		for(int i=0; i < retMap.length; ++i){
			if(lookupMap[labelMap[i]] != 0){
				retMap[i] = lookupMap[labelMap[i]];
			}
		}
		return retMap;
	}
	// 自分のおじゃまとの相殺
	public int toAfterSousaiState(PuyoState state, int sousaiNum){
		if(sousaiNum == 0) return sousaiNum;
		sousaiNum -= state.getMyOjama1();
		if(sousaiNum <=0){
			state.setMyOjama1(-sousaiNum);
			return 0;
		} else {
			state.setMyOjama1(0);
			sousaiNum -= state.getMyOjama2();
			if(sousaiNum <= 0){
				state.setMyOjama2(-sousaiNum);
				return 0;
			} else {
				state.setMyOjama2(0);
				sousaiNum -= state.getMyOjama3();
				if(sousaiNum <= 0){
					state.setMyOjama3(-sousaiNum);
					return 0;
				} else {
					state.setMyOjama3(0);
					return sousaiNum;
				}
			}
		}
	}
}
