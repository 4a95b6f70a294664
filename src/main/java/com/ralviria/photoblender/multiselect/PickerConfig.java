/*
 * Sets the number of photos the picker needs before Done proceeds to two.
 */
package com.ralviria.photoblender.multiselect;

/**
 * The picker's settings: how many photos a blend takes.
 */
public class PickerConfig {
    private final int imageCount = 2;

    public int getImageCount() {
        return imageCount;
    }
}
