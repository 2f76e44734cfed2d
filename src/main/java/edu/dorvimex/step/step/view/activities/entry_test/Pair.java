package edu.dorvimex.step.step.view.activities.entry_test;

/**
 * Result of one question. outcome holds the correctness flag (1 correct, 0 wrong), and
 * selectedPos holds the chosen card, with -1 meaning none.
 */
public class Pair {
    int outcome;
    int selectedPos = -1;

    public Pair(int outcome, int selectedPos) {
        this.outcome = outcome;
        this.selectedPos = selectedPos;
    }

    public int getOutcome() {
        return outcome;
    }

    public void setOutcome(int outcome) {
        this.outcome = outcome;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}
