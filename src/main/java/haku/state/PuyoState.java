/*
 * Holds one node of a placement search: a flat board array, the queued pairs, garbage counts for
 * both sides, a turn counter and per-turn chain results. createNextState builds the child node by
 * copying the board array, moving each queued pair one slot forward and adding one to turn; the
 * handler then places a pair into that copy. Because every counter and per-turn slot is copied,
 * values recorded at earlier turns stay visible along the whole search path.
 */
package haku.state;

import haku.util.state.IState;

public class PuyoState implements IState<PuyoAction> {
    
    /**
     * Flat board indexed through PuyoCalc.getPoint(x, y); a cell value of 0 means empty, any other
     * value is a placed puyo.
     */
    int[] puyos;
    /**
     * The pair the next action places: the handler reads puyo1Jiku as the axis value and puyo1Kumi
     * as the child value.
     */
    int puyo1Jiku;
    int puyo1Kumi;
    /**
     * Pairs two and three wait in the queue; createNextState moves each into the slot before it.
     */
    int puyo2Jiku;
    int puyo2Kumi;
    int puyo3Jiku;
    int puyo3Kumi;
    /**
     * Per-turn results of the handler's chain and offset step, written at turns 1, 2 and 3
     * respectively.
     */
    int enemyOjama1;
    int enemyOjama2;
    int enemyOjama3;
    /**
     * Running sum of those per-turn results, added to at every placement that does not lose.
     */
    int enemyOjamaNum;
    /**
     * Depth counter; each createNextState call adds one.
     */
    int turn;
    /**
     * Own garbage queue: each placement adds myOjama1 to myOjamaNum and shifts the others forward.
     */
    int myOjama1;
    int myOjama2;
    int myOjama3;
    int myOjamaNum;
    /**
     * A positive value makes createCriticalActionCollection treat the move as one that popped
     * puyos.
     */
    int deletedNum;
    int startMyOjama;
    /**
     * Highest estimate from PuyoCalc's puttable-chain array, recorded per turn by the handler.
     */
    int maxPotential0;
    int maxPotential1;
    int maxPotential2;
    int maxPotential3;
    
    @Override
    public boolean isEnemy() {
        return false;
    }

    public PuyoState createNextState() {
        PuyoState nextState = new PuyoState();
        // A new array is filled rather than sharing the parent's, so placing puyos in the child
        // leaves the parent board unchanged.
        nextState.puyos = new int[this.puyos.length];
        System.arraycopy(this.puyos, 0, nextState.puyos, 0, this.puyos.length);
        // Queue shift: pair two becomes the current pair and pair three becomes pair two, while
        // puyo3Jiku and puyo3Kumi stay at their default 0 in the child.
        nextState.setPuyo1Jiku(this.getPuyo2Jiku());
        nextState.setPuyo1Kumi(this.getPuyo2Kumi());
        nextState.setPuyo2Jiku(this.getPuyo3Jiku());
        nextState.setPuyo2Kumi(this.getPuyo3Kumi());
        nextState.setEnemyOjamaNum(this.getEnemyOjamaNum());
        nextState.setMyOjama1(this.getMyOjama1());
        nextState.setMyOjama2(this.getMyOjama2());
        nextState.setMyOjama3(this.getMyOjama3());
        nextState.setMyOjamaNum(this.getMyOjamaNum());
        nextState.setEnemyOjama1(this.getEnemyOjama1());
        nextState.setEnemyOjama2(this.getEnemyOjama2());
        nextState.setEnemyOjama3(this.getEnemyOjama3());
        nextState.setDeletedNum(this.getDeletedNum());
        nextState.setStartMyOjama(this.getStartMyOjama());
        nextState.setMaxPotential0(this.getMaxPotential0());
        nextState.setMaxPotential1(this.getMaxPotential1());
        nextState.setMaxPotential2(this.getMaxPotential2());
        nextState.setMaxPotential3(this.getMaxPotential3());
        nextState.setTurn(this.getTurn() + 1);
        return nextState;
    }
    
    public int[] getPuyos() {
        return puyos;
    }

    /**
     * Stores the given array itself, so the caller and this state share it until createNextState
     * copies it.
     */
    public void setPuyos(int[] puyos) {
        this.puyos = puyos;
    }

    public int getPuyo1Jiku() {
        return puyo1Jiku;
    }

    public void setPuyo1Jiku(int puyo1Jiku) {
        this.puyo1Jiku = puyo1Jiku;
    }
    
    public int getPuyo1Kumi() {
        return puyo1Kumi;
    }

    public void setPuyo1Kumi(int puyo1Kumi) {
        this.puyo1Kumi = puyo1Kumi;
    }
    
    public int getPuyo2Jiku() {
        return puyo2Jiku;
    }

    public void setPuyo2Jiku(int puyo2Jiku) {
        this.puyo2Jiku = puyo2Jiku;
    }
    
    public int getPuyo2Kumi() {
        return puyo2Kumi;
    }

    public void setPuyo2Kumi(int puyo2Kumi) {
        this.puyo2Kumi = puyo2Kumi;
    }
    
    public int getPuyo3Jiku() {
        return puyo3Jiku;
    }

    public void setPuyo3Jiku(int puyo3Jiku) {
        this.puyo3Jiku = puyo3Jiku;
    }

    public int getPuyo3Kumi() {
        return puyo3Kumi;
    }

    public void setPuyo3Kumi(int puyo3Kumi) {
        this.puyo3Kumi = puyo3Kumi;
    }

    public int getEnemyOjamaNum() {
        return enemyOjamaNum;
    }

    public void setEnemyOjamaNum(int enemyOjamaNum) {
        this.enemyOjamaNum = enemyOjamaNum;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public int getMyOjama1() {
        return myOjama1;
    }

    public void setMyOjama1(int myOjama1) {
        this.myOjama1 = myOjama1;
    }

    public int getMyOjama2() {
        return myOjama2;
    }

    public void setMyOjama2(int myOjama2) {
        this.myOjama2 = myOjama2;
    }

    public int getMyOjama3() {
        return myOjama3;
    }

    public void setMyOjama3(int myOjama3) {
        this.myOjama3 = myOjama3;
    }
    
    public int getMyOjamaNum() {
        return myOjamaNum;
    }
    
    public void setMyOjamaNum(int myOjamaNum) {
        this.myOjamaNum = myOjamaNum;
    }
    
    public int getEnemyOjama1() {
        return enemyOjama1;
    }

    public void setEnemyOjama1(int enemyOjama1) {
        this.enemyOjama1 = enemyOjama1;
    }

    public int getEnemyOjama2() {
        return enemyOjama2;
    }

    public void setEnemyOjama2(int enemyOjama2) {
        this.enemyOjama2 = enemyOjama2;
    }

    public int getEnemyOjama3() {
        return enemyOjama3;
    }

    public void setEnemyOjama3(int enemyOjama3) {
        this.enemyOjama3 = enemyOjama3;
    }

    public int getDeletedNum() {
        return deletedNum;
    }

    public void setDeletedNum(int deletedNum) {
        this.deletedNum = deletedNum;
    }
    
    public int getStartMyOjama() {
        return startMyOjama;
    }

    public void setStartMyOjama(int startMyOjama) {
        this.startMyOjama = startMyOjama;
    }

    public int getMaxPotential1() {
        return maxPotential1;
    }

    public void setMaxPotential1(int maxPotential1) {
        this.maxPotential1 = maxPotential1;
    }

    public int getMaxPotential2() {
        return maxPotential2;
    }

    public void setMaxPotential2(int maxPotential2) {
        this.maxPotential2 = maxPotential2;
    }

    public int getMaxPotential3() {
        return maxPotential3;
    }

    public void setMaxPotential3(int maxPotential3) {
        this.maxPotential3 = maxPotential3;
    }

    public int getMaxPotential0() {
        return maxPotential0;
    }

    public void setMaxPotential0(int maxPotential0) {
        this.maxPotential0 = maxPotential0;
    }
}
