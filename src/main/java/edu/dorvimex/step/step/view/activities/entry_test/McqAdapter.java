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

import static edu.dorvimex.step.step.view.activities.entry_test.MCQActivity.answer;
import static edu.dorvimex.step.step.view.activities.entry_test.MCQActivity.inc;
import static edu.dorvimex.step.step.view.activities.entry_test.MCQActivity.status;

/**
 * Adapter for the option cards of one question in MCQActivity; reads and writes that activity's
 * static status list at index inc.
 */
public class McqAdapter extends RecyclerView.Adapter<McqAdapter.ViewHolder> {

    public List<Mcq> list;
    public Context context;
    /**
     * Set to 1 after a card is tapped so later taps do nothing; every bind sets it from whether
     * question inc already has a result.
     */
    public int flag;
    public edu.dorvimex.step.step.controller.utilities.Callback callback;

    public McqAdapter(Context context, List<Mcq> list, edu.dorvimex.step.step.controller.utilities.Callback callback) {
        this.context = context;
        this.list = list;
        flag = 0;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        view = LayoutInflater.from(context).inflate(R.layout.card_for_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //label the card by its position: A, B, C, ...
        holder.index.setText(Character.toString((char) (position + 65)));
        //initially set color of the Textview to white so that it can't be seen
        holder.index.setTextColor(Color.WHITE);
        //vaiable that can enable or diable the clickable effect: locked once the question has a result
        flag = inc < status.size() && status.get(inc).outcome != -1 ? 1 : 0;
        // Each holder is recycled, so the checked state is cleared before checkStatus restores the
        // saved selection.
        holder.btn.setChecked(false);
        //initially radiobutton can't be clicked
        holder.btn.setClickable(false);
        //check whether this mcq is done or not
        checkStatus(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //whether already clicked or not
                if (flag == 0) {
                    // Black text makes the hidden letter label visible for the chosen card.
                    holder.index.setTextColor(Color.parseColor("#000000"));
                    holder.btn.setChecked(true);
                    flag = 1;
                    // Passes the tapped position to the caller before the result is recorded.
                    callback.onComplete(position);
                    MCQActivity.c_response.setVisibility(View.VISIBLE);
                    MCQActivity.w_response.setVisibility(View.VISIBLE);
                    MCQActivity.correct_Ans.setVisibility(View.VISIBLE);
                    //if answer is correct
                    if (holder.index.getText().toString().equalsIgnoreCase(answer)) {

                        shouldShowCorrectStatus(true);

                        //record the result for the current question
                        try {
                            // Stores Pair(1, position), where 1 marks a correct answer and the
                            // second value is the chosen card. If inc is out of range the result
                            // is dropped without error.
                            status.set(inc, new Pair(1, position));
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    //if answer is wrong
                    else {
                        //record the result for the current question
                        try {
                            // Stores Pair(0, position), where 0 marks a wrong answer.
                            status.set(inc, new Pair(0, position));
                        } catch (IndexOutOfBoundsException e) {
                        }
                        shouldShowCorrectStatus(false);
                    }
                    // Rebinds every card so checkStatus redraws the selection and result from
                    // status.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Restores the saved choice and result for question inc. A Pair with position 1 shows
     * "Correct", 0 shows the wrong-answer texts, and any other value hides all three views. An
     * index out of range leaves the card as bound.
     */
    private void checkStatus(@NonNull ViewHolder holder, int position) {
        try {
            if (status.get(inc).selectedPos != -1 && position == status.get(inc).selectedPos) {
                holder.btn.setChecked(true);
                holder.index.setTextColor(Color.parseColor("#000000"));
                // Also fires the callback on every rebind of the saved card, not only on a tap.
                callback.onComplete(position);
            } else {
                holder.btn.setChecked(false);
                holder.index.setTextColor(Color.WHITE);
            }
            if (status.get(inc).outcome == 0) {
                shouldShowCorrectStatus(false);
            } else if (status.get(inc).outcome == 1) {
                shouldShowCorrectStatus(true);
            } else {
                //not clicked yet
                MCQActivity.w_response.setVisibility(View.INVISIBLE);
                MCQActivity.correct_Ans.setVisibility(View.INVISIBLE);
                MCQActivity.c_response.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Shows all three result views first, then hides the ones that do not apply to this result.
     */
    private void shouldShowCorrectStatus(boolean isCorrect) {
        MCQActivity.c_response.setVisibility(View.VISIBLE);
        MCQActivity.w_response.setVisibility(View.VISIBLE);
        MCQActivity.correct_Ans.setVisibility(View.VISIBLE);

        if (isCorrect) {
            MCQActivity.c_response.setText("Correct");
            MCQActivity.w_response.setVisibility(View.INVISIBLE);
            MCQActivity.correct_Ans.setVisibility(View.INVISIBLE);

        } else {
            MCQActivity.w_response.setText("Wrong Answer");
            MCQActivity.correct_Ans.setText("Correct answer is " + answer);
            MCQActivity.c_response.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Depends on list holding an entry at index inc. With four answers this returns 7.
     */
    @Override
    public int getItemCount() {
        //number of options of the current question plus three extra cards
        return (list.get(inc).getAnswers().size() + 3);
    }

    /**
     * Each position gets its own view type, so holders are only reused at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the letter label and the radio button of one card.
     */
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
