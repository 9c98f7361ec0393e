// Stand-in for the image cropper's CropImageView (android-image-cropper is not served here): only its
// Guidelines setting is named by the code; there is no crop screen.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
