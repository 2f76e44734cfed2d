/*
 * Shows the answer cards of the current test question and records the pick, using static state
 * from TestMCQActivity. There inc selects the question, answer holds the right letter, status
 * holds lists of Pair results, and three views give feedback. Each bind resets a card, then
 * checkStatus restores the stored pick. A tap stores a Pair for question inc and calls
 * notifyDataSetChanged so every card is rebound; later taps replace earlier ones.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;

import java.util.List;

import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.answer;
import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.c_response;
import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.correct_Ans;
import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.inc;
import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.status;
import static edu.dorvimex.step.step.view.activities.entry_test.TestMCQActivity.w_response;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    public List<Mcq> list;
    public Context context;
    //index of the status list in use
    private int indexOfStatus = 0;

    public TestAdapter(Context context, List<Mcq> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Selects which inner list of status is read and written; it does not refresh, so bound cards
     * keep the old list's state until they are rebound.
     */
    public void setIndexOfStatus(int indexOfStatus) {
        this.indexOfStatus = indexOfStatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.card_for_test, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reset comes first because a reused holder may carry another card's state; checkStatus then
     * overrides it. Position 2 gives char 67, label C.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //label the card by its position: A, B, C, ...
        holder.index.setText(Character.toString((char) (position + 65)));
        //initially set color of the Textview to white so that it can't be seen
        holder.index.setTextColor(Color.WHITE);
        //radio button starts unchecked
        holder.btn.setChecked(false);
        //initially radiobutton can't be clicked
        holder.btn.setClickable(false);
        //check whether this mcq is done or not
        checkStatus(position, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.index.setTextColor(Color.parseColor("#000000"));
                holder.btn.setChecked(true);
                c_response.setVisibility(View.VISIBLE);
                w_response.setVisibility(View.VISIBLE);
                correct_Ans.setVisibility(View.VISIBLE);
                //if answer is correct
                if (holder.index.getText().toString().equalsIgnoreCase(answer)) {
                    // Matches the card letter to answer ignoring case, e.g. answer "b" matches
                    // position 1; a null answer never matches, so the tap counts as wrong.
                    shouldShowCorrectStatus(true);
                    //record the result for the current question
                    try {
                        // Replaces the entry for question inc; an out-of-range indexOfStatus or
                        // inc is swallowed, so feedback shows but nothing is stored.
                        status.get(indexOfStatus).set(inc, new Pair(1, position));
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
                //if answer is wrong
                else {
                    try {
                        status.get(indexOfStatus).set(inc, new Pair(0, position));
                    } catch (IndexOutOfBoundsException e) {
                    }
                    shouldShowCorrectStatus(false);
                }
                // Rebinds every card so only the stored pick stays checked and the earlier pick is
                // cleared.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Example: entry Pair(0, 2) checks card C, shows wrong-answer feedback and leaves other cards
     * white. Any other outcome hides all feedback; an out-of-range index skips everything, leaving
     * the reset card and the feedback views unchanged.
     */
    private void checkStatus(int position, @NonNull ViewHolder holder) {
        try {
            if (status.get(indexOfStatus).get(inc).selectedPos != -1 && position == status.get(indexOfStatus).get(inc).selectedPos) {
                holder.btn.setChecked(true);
                holder.index.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.index.setTextColor(Color.WHITE);
                holder.btn.setChecked(false);
            }
            if (status.get(indexOfStatus).get(inc).outcome == 0) {
                shouldShowCorrectStatus(false);
            } else if (status.get(indexOfStatus).get(inc).outcome == 1) {
                shouldShowCorrectStatus(true);
            } else {
                //not clicked yet
                w_response.setVisibility(View.INVISIBLE);
                correct_Ans.setVisibility(View.INVISIBLE);
                c_response.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Shows all three views, then hides those not matching: correct leaves only c_response; wrong
     * leaves w_response and correct_Ans, e.g. "Correct answer is C".
     */
    private void shouldShowCorrectStatus(boolean isCorrect) {
        c_response.setVisibility(View.VISIBLE);
        w_response.setVisibility(View.VISIBLE);
        correct_Ans.setVisibility(View.VISIBLE);
        if (isCorrect) {
            c_response.setText("Correct");
            w_response.setVisibility(View.INVISIBLE);
            correct_Ans.setVisibility(View.INVISIBLE);

        } else {
            w_response.setText("Wrong Answer");
            correct_Ans.setText("Correct answer is " + answer);
            c_response.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Depends on inc, so moving inc needs notifyDataSetChanged; four answers give 7 cards,
     * labelled A to G.
     */
    @Override
    public int getItemCount() {
        //number of options of the current question plus three extra cards
        return (list.get(inc).getAnswers().size() + 3);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //declares the textview of A,B,C,D and its corresponding radio button
        public TextView index;
        public RadioButton btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //find all the views in the inflated layout
            index = itemView.findViewById(R.id.index);
            btn = itemView.findViewById(R.id.radioBtn);

        }
    }
}
