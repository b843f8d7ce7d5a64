/*
 * A greedy player that scores each candidate position by how well same-coloured puyos cluster, how
 * large a chain the field could still fire, how much garbage stays queued against it, and how much
 * it can send. Before its own search each turn, prevDoMyTurn predicts the opponent's best reply
 * with a second, simpler brain when more than one board exists. It stores that prediction in
 * fields that the main scoring function reads. prevDoMyTurn runs before initBrain's strategy is
 * used, so the prediction is in place when candidates are scored.
 */
package haku.player.impl;

import haku.player.AbstractIsoPlayer;
import haku.puyo.calc.PuyoCalc;
import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.state.handler.PuyoStateHandler;
import haku.util.player.AbsGreedyPlayer;
import haku.util.player.SortType;
import haku.util.state.IState;
import haku.util.strategy.IScoreStrategy;

import java.util.Arrays;

public class Untan extends AbstractIsoPlayer{
	//疑似対戦用のプレイヤーAI
	AbsGreedyPlayer<PuyoAction> enemyBrain;
	/**
	 * The opponent state predicted two moves ahead. It keeps its last value on turns with only one
	 * board.
	 */
	PuyoState enemyState;
	public Untan(){
		super("ごはんはおかず");
	}
	
	@Override
	public void prevDoMyTurn(){
		if(this.getGameInfo().getBoardsMap().size() > 1){
			this.enemyBrain = this.initEnemyBrain();
			PuyoState nowState = puyoConverter.createState(this.getEnemyBoard(),this.getMyBoard());
			// The opponent's board goes first and ours second, so the predicted state is seen from
			// the opponent's side.
			this.enemyState = (PuyoState)this.enemyBrain.predictState(nowState);
			//敵の推定連鎖数の最大値
			int[] enemyPuyos = PuyoCalc.getInstance().getEstimatedPuttableRensaCountArray(nowState.getPuyos(), 3, false, false);
			int maxEnemyPuyoNum = 0;
			for(int i = 0; i < enemyPuyos.length; i++){
				maxEnemyPuyoNum = Math.max(enemyPuyos[i], maxEnemyPuyoNum);
			}
		}
		PuyoState nowState = puyoConverter.createState(this.getMyBoard(),null);
		//自分の推定連鎖数の最大値
		int[] puyos = PuyoCalc.getInstance().getEstimatedPuttableRensaCountArray(nowState.getPuyos(), 3, false, false);
		int maxPuyoNum = 0;
		for(int i = 0; i < puyos.length; i++){
			maxPuyoNum = Math.max(puyos[i], maxPuyoNum);
		}
	}
	
	public AbsGreedyPlayer<PuyoAction> initEnemyBrain(){
		// The opponent model searches two moves deep and looks only at how much garbage the
		// opponent would send.
		AbsGreedyPlayer<PuyoAction> brain = new AbsGreedyPlayer<PuyoAction>(){};
		brain.setPredictDepth(2);
		brain.setStateHandler(new PuyoStateHandler());
		brain.setActionListSortType(SortType.EVAL_SORT);
		brain.setStrategy(new IScoreStrategy<PuyoAction>(){
			public double getScore(IState<PuyoAction> state){
			PuyoState puyoState = (PuyoState)state;
			//相手に送るおじゃまぷよの数で評価する
			return puyoState.getEnemyOjamaNum();
			}
		});
		
		return brain;
	}

	@Override
	public AbsGreedyPlayer<PuyoAction> initBrain(){
		AbsGreedyPlayer<PuyoAction> myBrain = new AbsGreedyPlayer<PuyoAction>(){};
		// Looks two moves ahead and expands candidate actions in evaluation order.
		myBrain.setPredictDepth(2);
		myBrain.setStateHandler(new PuyoStateHandler());
		myBrain.setActionListSortType(SortType.EVAL_SORT);
		myBrain.setStrategy(new IScoreStrategy<PuyoAction>(){
			public double getScore(IState<PuyoAction> state){
			PuyoState puyoState = (PuyoState)state;
			//溢れた場合は評価値を最低に
			for(int x = 0; x < PuyoCalc.getInstance().getWidth(); x++){
					// Any filled cell in row height minus 2 makes the position the worst possible,
					// whatever its other terms.
					if(puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, PuyoCalc.getInstance().getHeight() - 2)] != 0){
						return Double.NEGATIVE_INFINITY;
					}
			}
			
			double count = 0;
			
			//端の列以外にあるぷよの数を評価値に組み込む
			for(int x = 0; x < PuyoCalc.getInstance().getWidth(); x++){
				for(int y = 0; y < PuyoCalc.getInstance().getHeight(); y++){
					int nearPuyoColor = 0;
					if(puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)] > 0){	
						if(x > 0 && puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)] != puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x - 1, y)]){
							nearPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x - 1, y)];
						}
						if(x < PuyoCalc.getInstance().getWidth() - 1 && puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)] != puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x + 1, y)]){
							nearPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x + 1, y)];
						}
						if(y > 0 && puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)] != puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y - 1)]){
							nearPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y - 1)];
						}
						if(y < PuyoCalc.getInstance().getHeight() - 1 && puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)] != puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y + 1)]){
							nearPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y + 1)];
						}
						// Only puyos outside the first and last columns add 1 to count.
						if(x != 0 && x != PuyoCalc.getInstance().getWidth() - 1){
							count += 1;
						}
					}
					else{
						nearPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x, y)];
					}
				}
			}
			//隣接列までの同色ぷよを距離の二乗に反比例する引力として加算
			double attraction = 0;
			double puyoCount = 0;
			for(int x1 = 0; x1 < PuyoCalc.getInstance().getWidth(); x1++){
				for(int y1 = 0; y1 < PuyoCalc.getInstance().getHeight(); y1++){
					int puyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x1, y1)];
					if(puyoColor > 0){
						puyoCount++;
						for(int x2 = 0; x2 < PuyoCalc.getInstance().getWidth(); x2++){
							for(int y2 = 0; y2 < PuyoCalc.getInstance().getHeight(); y2++){
								// Skipping the cell itself avoids dividing by a zero distance.
								if(x2 != x1 || y2 != y1){
									if(Math.abs(x2 - x1) <= 1){
										int nextPuyoColor = puyoState.getPuyos()[PuyoCalc.getInstance().getPoint(x2, y2)];
										if(nextPuyoColor == puyoColor){
											// Each same-colour pair is visited from both ends, so
											// it counts twice. Two vertically adjacent reds add 1
											// + 1 = 2, which becomes 200 after the ×100 below,
											// while a diagonal pair adds 0.5 + 0.5 = 1, giving
											// 100.
											attraction += 1.0d / ((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1));
										}
									}
								}
							}
						}
					}
				}
			}
			count += attraction * 100;
			
			PuyoCalc calc = PuyoCalc.getInstance();
			int length = calc.getWidth() * calc.getHeight();
			
			double maxOjamaNum = 0;
			double atkPow = 0;
			// The first array gets 3 and the second gets 2 as the second argument; both hold one
			// value per cell of the field.
			int[] maxOjamas = calc.getEstimatedPuttableRensaCountArray(puyoState.getPuyos(), 3, false, false, true);
			int[] maxOjamas2 = calc.getEstimatedPuttableRensaCountArray(puyoState.getPuyos(), 2, false, false, true);
			double[] colorOjamaNumMap = new double[6];

			for(int j = 0; j < length; j++){
				if(maxOjamas[j] >= 1){
					double score = 0;
					// The first array's value is cubed and weighted 1000 times the second's. For
					// example, values 2 and 1 give 8000 + 1 = 8001, and maxOjamaNum keeps the
					// largest such score over all cells.
					score += 1000.0 * maxOjamas[j]*maxOjamas[j]*maxOjamas[j];
					score += maxOjamas2[j]*maxOjamas2[j]*maxOjamas2[j];
					if(maxOjamaNum < score){
						maxOjamaNum = score;
					}
					// The puyo value is used as an index, so colours must lie from 1 to 5 to fit
					// the six slots.
					if(puyoState.getPuyos()[j] > 0 && colorOjamaNumMap[puyoState.getPuyos()[j]] < score){
						colorOjamaNumMap[puyoState.getPuyos()[j]] = score;
					}
				}
			}
			Arrays.sort(colorOjamaNumMap);
			double tokuten = 0;
			double myOjamaNum = puyoState.getMyOjama1() + puyoState.getMyOjama2() + puyoState.getMyOjama3() + puyoState.getMyOjamaNum();
			if(myOjamaNum > 0){
				// With 20 queued at the start and 10 now, the drop of 10 is more than 6, so only
				// the 10 still queued count against us. A drop of 6 or less charges the full
				// starting 20.
				if(puyoState.getStartMyOjama() - myOjamaNum > 6){
					tokuten -= myOjamaNum;
				}
				else{
					tokuten -= puyoState.getStartMyOjama();
				}
			}

					double predictedEnemyOjama = 0;
					 
					if(Untan.this.enemyBrain != null && Untan.this.enemyState != null){
						predictedEnemyOjama = Untan.this.enemyBrain.getStrategy().getScore(Untan.this.enemyState);
					}
					
					// A big attack counts only if it beats twice the opponent's predicted output
					// by more than 12 and matches maxPotential0. If the first test passes but the
					// second fails, neither branch adds anything.
					if(puyoState.getEnemyOjama1() - predictedEnemyOjama * 2 > 12){
						if(puyoState.getEnemyOjama1() >= puyoState.getMaxPotential0()){
							atkPow = puyoState.getEnemyOjamaNum() - predictedEnemyOjama;
						}
					}
					else{
						if(puyoState.getEnemyOjamaNum() > 0){
							count += puyoState.getEnemyOjamaNum();
						}
					}
			if(puyoState.getDeletedNum() < 8){
				count -= 2000;
			}
			 // The weights order the terms by size: the queued-garbage penalty, scaled by 1e16,
			 // outweighs the attack term at 5e12, which outweighs the chain potential and count. A
			 // change of one garbage puyo therefore outranks any realistic difference in shape.
			 return maxOjamaNum * 10 + atkPow * 5000000000000d + count + tokuten * 10000000000000000d;
			}
		});
		
		return myBrain;
	}
}
