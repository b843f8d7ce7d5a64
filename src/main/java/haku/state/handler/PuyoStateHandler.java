/*
 * Supplies the search with moves and successor states for a falling-pair board. The constructor
 * builds one fixed move list from PuyoCalc's width: every direction and column except LEFT in
 * column 0 and RIGHT in the last column, so width 6 gives 6+6+5+5 = 22 moves.
 * createActionCollection hands out that list, or an empty one once the losing row is reached, and
 * createCriticalActionCollection simulates each move to keep those that pop puyos without losing.
 * createNextState copies the parent, then toNext drops the pair, resolves chains and offset
 * through PuyoCalc and records per-turn results.
 */
package haku.state.handler;

import haku.puyo.calc.PuyoCalc;
import haku.state.MyPuyoDirection;
import haku.state.PuyoAction;
import haku.state.PuyoState;
import haku.util.state.IState;
import haku.util.state.handler.IStateHandler;

import java.util.ArrayList;
import java.util.Collection;

public class PuyoStateHandler implements IStateHandler<PuyoAction> {

    /**
     * Built once and returned directly by createActionCollection, so every caller shares this one
     * collection.
     */
    Collection<PuyoAction> actionList;
    
    public PuyoStateHandler() {
        init();
    }

    /**
     * Reads PuyoCalc's width at construction, so the move list matches the width the singleton
     * holds at that moment.
     */
    private void init() {
        PuyoCalc puyoCalc = PuyoCalc.getInstance();
        int width = puyoCalc.getWidth();
        actionList = new ArrayList<PuyoAction>();
        for (MyPuyoDirection direction:MyPuyoDirection.values()) {
            for (int col = 0; col < width; col++) {
                switch (direction) {
                case UP:
                case DOWN:
                    break;
                case LEFT:
                    // A child left of column 0 would fall outside the board; continue skips the
                    // add and moves to the next column.
                    if (col == 0) {
                        continue;
                    }
                    break;
                case RIGHT:
                    // Likewise, a child right of the last column would fall outside the board.
                    if (col >= width - 1) {
                        continue;
                    }
                    break;
                default:
                    new AssertionError("cannot handle " + direction);
                }
                actionList.add(new PuyoAction(direction, col));
            }   
        }
    }
    
    @Override
    public Collection<PuyoAction> createActionCollection(
            IState<PuyoAction> state) {
        PuyoState puyoState = (PuyoState) state;
        // A fresh empty list marks the node as terminal, so no move follows once the losing row is
        // reached.
        if (isLost(puyoState)) {
            return new ArrayList<PuyoAction>();
        }
        return actionList;
    }

    /**
     * Lost when any column has a puyo in row height - 2.
     */
    private boolean isLost(PuyoState puyoState) {
        PuyoCalc puyoCalc = PuyoCalc.getInstance();
        
        for (int x = 0; x < puyoCalc.getWidth(); x++) {
            // The drop loop fills each column from y = 0 upward, so a puyo at row height - 2 means
            // that column has stacked that high.
            if (puyoState.getPuyos()[puyoCalc.getPoint(x,puyoCalc.getHeight()-2)] != 0) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Critical moves are those that pop puyos without losing.
     */
    @Override
    public Collection<PuyoAction> createCriticalActionCollection(
            IState<PuyoAction> state) {
        Collection<PuyoAction> criticalList = new ArrayList<PuyoAction>();
        // Each candidate runs the full placement, chain and offset step; unlike
        // createActionCollection, this does not first check whether the given state is already
        // lost.
        for (PuyoAction action : actionList) {
            PuyoState nextState = (PuyoState) createNextState(state, action);
            if (!isLost(nextState) && nextState.getDeletedNum() > 0) {
                criticalList.add(action);
            }
        }
        return criticalList;
    }

    @Override
    public IState<PuyoAction> createNextState(IState<PuyoAction> state,
            PuyoAction action) {
        PuyoState puyoState = (PuyoState) state;
        PuyoState nextState = puyoState.createNextState();
        // The pair is read from the parent, because the copy has already shifted its queue;
        // reading it from nextState would place the following pair.
        int axis = puyoState.getPuyo1Jiku();
        int child = puyoState.getPuyo1Kumi();
        toNext(nextState,axis,child,action);
        return nextState;
    }
    
    public void toNext(PuyoState nextState,int axis, int child, PuyoAction action)
    {
        int x = action.getColumnNumber();
        MyPuyoDirection dir = action.getDirection();
        PuyoCalc puyoCalc = PuyoCalc.getInstance();
        
        int puyos[] = nextState.getPuyos();
        
        // drop into the first empty cell of column x
        for (int y = 0; y <= puyoCalc.getHeight(); y++) {
            if (puyos[puyoCalc.getPoint(x, y)] != 0) {
                continue;
            } else {
                // UP puts the child on top of the axis and DOWN puts it underneath, both using
                // cells y and y + 1 of one column; a sideways pair fills only the axis cell here.
                switch (dir) {
                case UP:
                    puyos[puyoCalc.getPoint(x, y)] = axis;
                    puyos[puyoCalc.getPoint(x, y+1)] = child;
                    break;
                case DOWN:
                    puyos[puyoCalc.getPoint(x, y)] = child;
                    puyos[puyoCalc.getPoint(x, y+1)] = axis;
                    break;
                case LEFT:
                case RIGHT:
                    puyos[puyoCalc.getPoint(x, y)] = axis;
                    break;
                }
                break;
            }
        }
        
        // a sideways pair puts the child puyo in the neighbouring column
        if (dir == MyPuyoDirection.LEFT || dir == MyPuyoDirection.RIGHT) {
            if (dir == MyPuyoDirection.LEFT) {
                x--;
            } else if (dir == MyPuyoDirection.RIGHT) {
                x++;
            }
            // The child lands on its own column's stack, so the halves can end at different
            // heights: with three puyos under the axis and none in the neighbour, the axis goes to
            // y = 3 and the child to y = 0.
            for (int y2 = 0; y2 <= puyoCalc.getHeight(); y2++) {
                if (puyos[puyoCalc.getPoint(x, y2)] == 0) {
                    puyos[puyoCalc.getPoint(x, y2)] = child;
                    break;
                }
            }
        }
        
        // A placement reaching the losing row returns before chain resolution, so no garbage,
        // own-queue shift or per-turn result is recorded.
        if(isLost(nextState)){
            return;
        }

        // resolve chains, then offset the result against incoming garbage
        int beforEnemyOjama=puyoCalc.toAfterRensaState(puyos,nextState);
        beforEnemyOjama=puyoCalc.toAfterSousaiState(nextState, beforEnemyOjama);
        
        // Advances the own garbage queue one step: myOjama1..3 = 5, 2, 1 with myOjamaNum 0 becomes
        // myOjamaNum 5 and myOjama1..3 = 2, 1, 0.
        nextState.setMyOjamaNum(nextState.getMyOjamaNum()+nextState.getMyOjama1());
        nextState.setMyOjama1(nextState.getMyOjama2());
        nextState.setMyOjama2(nextState.getMyOjama3());
        nextState.setMyOjama3(0);
        
        int potential = 0;
        // The estimate is computed only at turn 1, as the largest of the first height * width
        // entries; at turns 2 and 3 potential stays 0, so maxPotential2 and maxPotential3 are
        // written as 0.
        if(nextState.getTurn() == 1){
            int potentialLists[] = puyoCalc.getEstimatedPuttableRensaCountArray(puyos);
            int potentialSize = puyoCalc.getHeight() * puyoCalc.getWidth();
            for(int p=0; p<potentialSize; p++){
                if(potential < potentialLists[p]){
                    potential = potentialLists[p];
                }
            }
        }
        // At a turn other than 1 to 3 no per-turn slot is written, but the total below still
        // grows.
        if(nextState.getTurn() == 1){
            nextState.setEnemyOjama1(beforEnemyOjama);
            nextState.setMaxPotential1(potential);
        } else if(nextState.getTurn() == 2){
            nextState.setEnemyOjama2(beforEnemyOjama);
            nextState.setMaxPotential2(potential);
        } else if(nextState.getTurn() == 3){
            nextState.setEnemyOjama3(beforEnemyOjama);
            nextState.setMaxPotential3(potential);
        }
        nextState.setEnemyOjamaNum(beforEnemyOjama + nextState.getEnemyOjamaNum());
    }
}
