/*
 * Lists chapter videos as YouTube thumbnails and tracks which row is highlighted. Each bind loads
 * a thumbnail from the item's video link, and row 0 starts highlighted, with its views stored in
 * firstRowOverlay and previousLayout. A click on another thumbnail moves the highlight: it updates
 * previousPosition, scrolls the shared LinearLayoutManager to that row, clears the old row's
 * background and stores the new row's views in previousLayout and previous. These fields are
 * shared by all rows, so the highlight state lives in the adapter rather than in the holders.
 */
package edu.dorvimex.step.step.view.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.model.ChapterVideoModel;

import java.util.List;

public class YoutubeApiAdapter extends RecyclerView.Adapter<YoutubeApiAdapter.ViewHolder> {
    private Context context;
    private List<ChapterVideoModel> list;
    /**
     * Index of the highlighted row; it starts at 0 to match the row that binding highlights first.
     */
    private int previousPosition = 0;
    private View previous = null;
    private ImageView firstRowOverlay = null;
    private RelativeLayout previousLayout;
    private LinearLayoutManager layoutManager;

    public YoutubeApiAdapter(Context context, List<ChapterVideoModel> list, LinearLayoutManager layoutManager) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    @Override
    public YoutubeApiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.youtube_api_custom, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(YoutubeApiAdapter.ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getTopicName());
        // Thumbnail address is the YouTube image path plus the item's video id plus /0.jpg, which
        // the SimpleDraweeView then loads.
        Uri uri = Uri.parse("https://img.youtube.com/vi/" + list.get(position).getVideLink() + "/0.jpg");
        holder.thumbmnail.setImageURI(uri);
        // Only row 0 gets this styling, and its views become the firstRowOverlay and previousLayout
        // that the first click away from it resets.
        if (position == 0) {
            holder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border));
            holder.show.setImageResource(R.drawable.ic_overplay);
            firstRowOverlay = holder.show;
            previousLayout = holder.relativeLayout;
        }
        holder.thumbmnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row that is already highlighted does nothing.
                if (previousPosition != position) {
                    // First move away from row 0: it restores row 0's overlay icon. The increment
                    // is overwritten a few lines later when previousPosition takes the clicked
                    // position.
                    if (previousPosition == 0) {
                        previous = v;
                        firstRowOverlay.setImageResource(R.drawable.ic_overlay);
                        previousPosition++;
                    }
                    holder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border));
                    previousPosition = position;
                    layoutManager.scrollToPosition(position);
                    if (previous != null) {
                        previous.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_overlay));
                        previousLayout.setBackgroundDrawable(null);
                    }
                    // Stores this row's views so that the next click can clear them.
                    previousLayout = holder.relativeLayout;
                    previous = holder.show;
                    holder.show.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_overplay));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position; onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbmnail;
        ImageView show;
        TextView title;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.RelativeLayout);
            show = itemView.findViewById(R.id.show);
            title = itemView.findViewById(R.id.title);
            thumbmnail = itemView.findViewById(R.id.thumbmnail);
        }
    }
}
