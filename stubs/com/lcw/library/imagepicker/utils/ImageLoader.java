// Stand-in for the imagepicker library (not served by any registry): the image-loading interface
// the app implements with Glide. The app never starts the library's picker (it opens the system
// one itself), so only this interface is needed.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /** Loads a grid thumbnail. */
    void loadImage(ImageView imageView, String imagePath);

    /** Loads a full-size preview. */
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
