/*
 * RecyclerView adapter that shows one row per ChapterVideoModel, inflating video_adapter and
 * filling in the topic text and a play icon that opens the video in the YouTube app. The list is
 * kept as passed in rather than copied, so getItemCount follows its current size. Changes to the
 * list appear on screen only after the caller notifies the adapter.
 */
package edu.dorvimex.step.step.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.model.ChapterVideoModel;

import java.util.List;

public class STEPVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ChapterVideoModel> video_list;


    public STEPVideoAdapter(Context context, List<ChapterVideoModel> video_list, int pos_open) {
        this.context = context;
        this.video_list = video_list;

    }

    /**
     * Holds the row's topic, play and pause views, looked up once, so binding does not search the
     * layout again.
     */
    public static class Items extends RecyclerView.ViewHolder {
        TextView topic;
        public ImageView play, pause;
        public Items(View v) {
            super(v);
            topic=v.findViewById(R.id.topic);
            play=v.findViewById(R.id.play_video);
            pause=v.findViewById(R.id.pause_video);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.video_adapter,parent,false);
        return new Items(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates Items.
        final Items items= (Items) holder;
        items.topic.setText(video_list.get(position).getTopicName());
        // Setting the icon on every bind keeps a recycled row from showing an image left by
        // another position.
        items.play.setImageResource(R.drawable.play);
        // The play icon opens the video, by its id, in the YouTube app.
        items.play.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + video_list.get(position).getVideLink()))));
    }

    @Override
    public int getItemCount() {
        return video_list.size();
    }
}
