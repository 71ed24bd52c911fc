package com.galsarel.Tractorphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galsarel.Tractorphotoeditor.newactivities.ColorsviewUpdate;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image at Const.imguri to the rectangle the user drags (none = the whole image). OK
 * hands the crop to the running editor as a sticker (Const.imgsts 1) or opens the editor with it.
 */
public class Crop_frames extends AppCompatActivity {
    private CropImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_frames);
        cropImage = findViewById(R.id.cropImage);
        try (InputStream in = getContentResolver().openInputStream(Const.imguri)) {
            cropImage.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            finish();
            return;
        }

        findViewById(R.id.cropOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap crop = cropImage.getCroppedBitmap();
                if (Const.imgsts == 1) {
                    ((ColorsviewUpdate) ColorsviewUpdate.colorsviewUpdate).addmyphotoSticker(crop);
                } else {
                    Const.bmp_view = crop;
                    Const.ResetBimmap = crop;
                    startActivity(new Intent(Crop_frames.this, ColorsviewUpdate.class));
                }
                Const.imgsts = 0;
                finish();
            }
        });
    }
}
