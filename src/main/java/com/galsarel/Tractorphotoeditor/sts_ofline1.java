package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Adapter of the sticker picker: one cell per newMovie1 showing its drawable; a tap hands the
 * sticker's drawable id to the listener.
 */
public class sts_ofline1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Object> items;
    private OnRecyclerViewItemClickListener listener;

    /**
     * The native ads are taken as the editor passes them; the ad service serves none, so the list
     * adds no cells.
     */
    public sts_ofline1(Context context, List<Object> items, List<NativeAd> nativeAds) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final newMovie1 item = (newMovie1) items.get(position);
        ((ImageView) holder.itemView).setImageResource(item.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item.getImageId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int drawableId, int position);
    }
}
