/*
 * Lists vocabulary words in a RecyclerView and hands taps back to the host. Each bind shows the
 * word and its position, records that position in TempStorage.storage under the word, and sets a
 * click listener. That listener passes the current list and position to
 * CampusNamesAdapterListener. updateList swaps the data and rebinds every row.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.utilities.TempStorage;

import java.util.ArrayList;

public class VocabularyAdapter extends RecyclerView.Adapter<VocabularyAdapter.CampusNameViewHolder> {
    public ArrayList<VocabularyModel> words;
    private Context context;
    private CampusNamesAdapterListener listener;

    public VocabularyAdapter(Context context, ArrayList<VocabularyModel> words, CampusNamesAdapterListener listener) {
        this.context = context;
        this.words = words;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CampusNameViewHolder holder, final int position) {
        final VocabularyModel model = words.get(position);
        holder.textViewWord.setText(model.getWord());
        // Zero-based, so the first row shows 0 and the tenth shows 9.
        String tmp = String.valueOf(position);
        holder.numbers.setText(tmp);
        //remember the position of each word
        TempStorage.storage.setObject(model.getWord(), tmp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list held at tap time together with the position, so the listener
                // indexes into it to get the model.
                listener.onWordSelected(words, position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list, including one passed to updateList, shows no rows.
        if(words!=null) {
            return words.size();
        }
        return 0;
    }

    @Override
    public CampusNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_vocabulary_names, parent, false);

        return new CampusNameViewHolder(itemView);
    }

    /**
     * Keeps the given list reference and rebinds all rows.
     */
    public void updateList(ArrayList<VocabularyModel> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    public interface CampusNamesAdapterListener {
        void onWordSelected(ArrayList<VocabularyModel> words, Integer position);
    }

    class CampusNameViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewWord;
        public TextView numbers;

        public CampusNameViewHolder(View view) {
            super(view);
            //always find the view by passed view object not by default
            textViewWord = view.findViewById(R.id.tv_campus_name);
            numbers = view.findViewById(R.id.number);
        }
    }
}
