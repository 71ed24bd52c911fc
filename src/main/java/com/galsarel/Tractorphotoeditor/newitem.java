package com.galsarel.Tractorphotoeditor;

/**
 * One background of the backgrounds list: the same kind of list item as a sticker's (id, label,
 * drawable, number).
 */
public class newitem extends newMovie1 {

    public newitem(int id, String name, int image, int imageId) {
        super(id, name, image, imageId);
    }
}
