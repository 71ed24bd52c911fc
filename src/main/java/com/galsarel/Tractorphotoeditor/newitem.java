package com.galsarel.Tractorphotoeditor;

/**
 * One background of the backgrounds list: its id, its label, its drawable and its number.
 */
public class newitem {
    private final int id;
    private final String name;
    private final int image;
    private final int imageId;

    public newitem(int id, String name, int image, int imageId) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.imageId = imageId;
    }

    public int getImage() {
        return image;
    }
}
