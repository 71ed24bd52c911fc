package com.galsarel.Tractorphotoeditor;

/**
 * An item of a picture list (a sticker of the sticker picker, a background): its id, its label,
 * the drawable shown and the drawable or number it stands for.
 */
public class newMovie1 {
    private final int id;
    private final String name;
    private final int image;
    private final int imageId;

    public newMovie1(int id, String name, int image, int imageId) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.imageId = imageId;
    }

    public int getImage() {
        return image;
    }

    public int getImageId() {
        return imageId;
    }
}
