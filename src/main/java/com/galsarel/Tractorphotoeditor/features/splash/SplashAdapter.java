package com.galsarel.Tractorphotoeditor.features.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Tractorphotoeditor.sticker.SplashSticker;

// SKELETON: to be written (issue 5)
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {
    public SplashAdapter(Context context, SplashChangeListener listener, boolean splash) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    public interface SplashChangeListener {
        void onSelected(SplashSticker sticker);
    }
}
