package com.galsarel.Tractorphotoeditor.photoeditor;

/**
 * The photo editor engine; the editor only names it as a field's type.
 */
public class PhotoEditor {
}
