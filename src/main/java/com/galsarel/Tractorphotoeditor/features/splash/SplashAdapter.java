/*
 * Lists the asset folder once and probes numbered names from 1, stopping at the first missing
 * mask. If mask3 is missing and mask4 exists, only shapes 1 and 2 appear. Matching mask and frame
 * paths are kept at the same index. Binding loads the mask as the thumbnail. A tap loads both
 * bitmaps again and hands the listener a new sticker.
 */
package com.galsarel.Tractorphotoeditor.features.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Tractorphotoeditor.R;
import com.galsarel.Tractorphotoeditor.sticker.SplashSticker;
import com.galsarel.Tractorphotoeditor.utils.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shapes of the splash screen (assets splash/icons/maskN, frameN) or of the blur screen
 * (blur/icons/blur_N_mask, blur_N_shadow), each shown by its mask; a tap hands a new
 * SplashSticker of that shape to the listener.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {
    private final Context context;
    private final SplashChangeListener listener;
    /**
     * Always the same length as frames, with matching indexes.
     */
    private final List<String> masks = new ArrayList<>();
    private final List<String> frames = new ArrayList<>();

    public SplashAdapter(Context context, SplashChangeListener listener, boolean splash) {
        this.context = context;
        this.listener = listener;
        String folder = splash ? "splash/icons" : "blur/icons";
        try {
            // The folder is read once; Arrays.asList makes contains possible for each probe.
            List<String> names = Arrays.asList(context.getAssets().list(folder));
            // N runs from 1 for as long as the folder holds that shape's mask.
            for (int n = 1; ; n++) {
                String mask = splash ? "mask" + n + ".webp" : "blur_" + n + "_mask.webp";
                if (!names.contains(mask)) {
                    break;
                }
                masks.add(folder + "/" + mask);
                // Only the mask is checked against the listing; the frame path is added unchecked.
                frames.add(folder + "/" + (splash ? "frame" + n + ".webp" : "blur_" + n + "_shadow.webp"));
            }
        } catch (IOException e) {
            // The only call that can throw here is list, so after a failure both lists stay empty
            // and the adapter shows nothing.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.splash_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Decoded from assets on each bind; nothing is cached.
        holder.thumbnail.setImageBitmap(AssetUtils.loadBitmapFromAssets(context, masks.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, because the holder may have been
                // reused or moved since it was bound.
                int index = holder.getAdapterPosition();
                listener.onSelected(new SplashSticker(AssetUtils.loadBitmapFromAssets(context, masks.get(index)),
                        AssetUtils.loadBitmapFromAssets(context, frames.get(index))));
            }
        });
    }

    @Override
    public int getItemCount() {
        return masks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ViewHolder(View view) {
            super(view);
            // The root of splash_item must be an ImageView, or this cast throws.
            thumbnail = (ImageView) view;
        }
    }

    public interface SplashChangeListener {
        void onSelected(SplashSticker sticker);
    }
}
