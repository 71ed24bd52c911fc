package com.galsarel.Tractorphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

// SKELETON: to be written (issue 6)
public class sts_ofline1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public sts_ofline1(Context context, List<Object> items, List<NativeAd> nativeAds) {
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int drawableId, int position);
    }
}
