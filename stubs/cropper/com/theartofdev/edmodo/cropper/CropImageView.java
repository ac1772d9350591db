/*
 * Stand-in for the image cropper library's view (see CropImage): only the guideline setting that
 * AccountFragment names.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
