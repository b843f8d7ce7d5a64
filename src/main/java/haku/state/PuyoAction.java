/*
 * Pairs a direction with a column number; the constructor stores both as given and two getters
 * read them back.
 */
package haku.state;

/**
 * ぷよの置き方(列と向き)を表す行動．
 */
public class PuyoAction {
    
    MyPuyoDirection direction;
    /**
     * No range check is made here, so any int, including negative values, is kept.
     */
    int columnNumber;
    
    public PuyoAction(MyPuyoDirection direction, int columnNumber) {
        this.direction = direction;
        this.columnNumber = columnNumber;
    }

    public MyPuyoDirection getDirection() {
        return direction;
    }

    public int getColumnNumber() {
        return columnNumber;
    }
}
