/*
 * Scores a field by how closely it matches a template of labelled cells. The first puyo seen under
 * a label binds that label to its colour. Later cells with that label must hold the same colour,
 * and no two labels may share a colour. Empty cells cost a little, while wrong, conflicting or
 * negative cells cost a full pattern's worth.
 */
package haku.player.strategy;

import haku.puyo.calc.PuyoCalc;
import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.util.state.IState;
import haku.util.strategy.IScoreStrategy;

public class PatternTemplateStrategy implements IScoreStrategy<PuyoAction>{
	
	int[][] patternTemplate;
	/**
	 * Six templates, each with 7 rows of 6 columns. 0 marks a cell the score ignores, and 1 or 2
	 * names a colour group.
	 */
	public static final int[][][] GTR_PATTERN = new int[][][]{
		{
			{1,1,2,2,0,0},
			{0,0,1,2,0,0},
			{0,1,2,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{0,0,1,1,2,0},
			{0,0,0,1,2,0},
			{0,0,1,2,0,0},
			{0,0,0,2,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{0,0,0,0,1,2},
			{0,0,0,0,1,2},
			{0,0,0,1,2,0},
			{0,0,0,1,2,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{1,1,0,0,0,0},
			{2,2,1,0,0,0},
			{2,1,0,0,0,0},
			{0,0,0,0,0,0},
			{2,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{1,1,0,0,0,0},
			{0,0,1,0,0,0},
			{0,1,0,0,0,0},
			{2,2,0,0,0,0},
			{0,2,0,0,0,0},
			{0,0,0,0,0,0},
			{0,2,0,0,0,0}
		},
		{
			{0,0,0,0,0,0},
			{1,1,0,0,0,0},
			{1,0,0,0,0,0},
			{2,2,0,0,0,0},
			{1,2,0,0,0,0},
			{0,0,0,0,0,0},
			{0,2,0,0,0,0}
		}
	};
	/**
	 * Four templates of the same 7×6 shape and labels, each placed one column further right than
	 * the previous one.
	 */
	public static final int[][][] KAIDAN_PATTERN = new int[][][]{
		{
			{1,2,0,0,0,0},
			{1,2,0,0,0,0},
			{1,2,0,0,0,0},
			{0,1,2,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{0,1,2,0,0,0},
			{0,1,2,0,0,0},
			{0,1,2,0,0,0},
			{0,0,1,2,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{0,0,1,2,0,0},
			{0,0,1,2,0,0},
			{0,0,1,2,0,0},
			{0,0,0,1,2,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		},
		{
			{0,0,0,1,2,0},
			{0,0,0,1,2,0},
			{0,0,0,1,2,0},
			{0,0,0,0,1,2},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0}
		}
	};
	
	public PatternTemplateStrategy(int[][] template){
		patternTemplate = template;
	}
	
	public double getScore(IState<PuyoAction> state){
		PuyoState puyoState = (PuyoState)state;
		int diffCount = 0;
		int nopointCount = 0;
		int wid = 0;
		int hei = 0;
		int patLabel = 0;
		int point = 0;
		int puyoColor = 0;
		boolean isColorTaken;
		// Indexed by label; 0 means the label has no colour yet. Labels must stay below 6.
		int[] labelPuyoColorMap = new int[6];
		PuyoCalc calc = PuyoCalc.getInstance();
		int[] puyos = puyoState.getPuyos();
		
		// The loop runs column by column over the field width, so every template row needs at
		// least that many entries. Within a column, smaller row indices bind their labels first.
		for(wid = 0; wid < calc.getWidth(); wid++){
			for(hei = 0; hei < patternTemplate.length; hei++){
				patLabel = patternTemplate[hei][wid];
				if(patLabel != 0){
					point = calc.getPoint(wid, hei);
					if(labelPuyoColorMap[patLabel] != 0){
						//すでに指定があるとき
						puyoColor = labelPuyoColorMap[patLabel];
						if(puyoColor != puyos[point]){
							//パターンとの差をとる
							if(puyos[point] == 0){
								nopointCount++;
							}
							else{
								diffCount++;
							}
						}
					}
					//同じ色指定がないかを調査
					else if(puyos[point] == 0){
						nopointCount++;
					}
					else if(puyos[point] < 0){
						diffCount++;
					}
					else{
						isColorTaken = false;
						// Slot 0 always holds 0 and the cell here is positive, so only colours
						// already bound to another label can match.
						for(puyoColor = 0; puyoColor < labelPuyoColorMap.length; puyoColor++){
							if(labelPuyoColorMap[puyoColor] == puyos[point]){
								isColorTaken = true;
								diffCount++;
								break;
							}
						}
						if(!isColorTaken){
							labelPuyoColorMap[patLabel] = puyos[point];
						}
					}
				}
			}
		}
		// One empty labelled cell and one conflicting cell give 10000 - 100 - 10000 = -100. A full
		// match scores exactly 10000.
		return 10000 - nopointCount * 100 - diffCount * 10000;
	}
}
