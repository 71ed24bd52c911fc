/*
 * The list comes from a static field on ColorsviewUpdate, so the editor instance must exist before
 * this screen starts. Each tap decodes the chosen drawable, stores it in Const.frames_view and
 * sets it on the editor's static background view, then closes the screen.
 */
package com.galsarel.Tractorphotoeditor.newactivities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Tractorphotoeditor.Const;
import com.galsarel.Tractorphotoeditor.R;
import com.galsarel.Tractorphotoeditor.newitem;

import java.util.List;

/**
 * The Backgrounds screen: a grid of the backgrounds the running editor built; a tap puts that one
 * behind the editor's photo and returns. Leaving either way clears Const.bg_select.
 */
public class innerofframeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgrounds_list);

        // The cast assumes the static instance is a ColorsviewUpdate, and onBindViewHolder casts
        // each entry to newitem, so an entry of any other type throws ClassCastException when it
        // scrolls into view.
        final List<Object> items = ((ColorsviewUpdate) ColorsviewUpdate.colorsviewUpdate).getoflineownItems();
        RecyclerView list = findViewById(R.id.backgroundsList);
        // Five backgrounds per row.
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_item, parent, false);
                // An empty anonymous holder is used because RecyclerView.ViewHolder is abstract;
                // binding casts itemView itself, so background_item's root must be an ImageView.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The same drawable id is shown in the cell and decoded on tap; the item's other
                // number is not read here.
                final int image = ((newitem) items.get(position)).getImage();
                ((ImageView) holder.itemView).setImageResource(image);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The resource is decoded at full size on the main thread, and the same
                        // bitmap object goes both into Const and onto the editor's view.
                        Const.frames_view = BitmapFactory.decodeResource(getResources(), image);
                        ColorsviewUpdate.mVgrImage.setImageBitmap(Const.frames_view);
                        Const.bg_select = false;
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * Back resets the same flag as a tap, so leaving without a choice also lets the editor open
     * this screen again.
     */
    @Override
    public void onBackPressed() {
        Const.bg_select = false;
        finish();
    }
}
