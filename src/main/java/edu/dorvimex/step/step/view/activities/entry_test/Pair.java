package edu.dorvimex.step.step.view.activities.entry_test;

/**
 * Result of one question. position holds the correctness flag (1 correct, 0 wrong), and
 * selectedPos holds the chosen card, with -1 meaning none.
 */
public class Pair {
    int position;
    int selectedPos = -1;

    public Pair(int position, int selectedPos) {
        this.position = position;
        this.selectedPos = selectedPos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}
