/*
 * Callbacks that select or delete an Image, each receiving the image.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Image;

public interface ImageInterface {
    void onImageSelected(Image image);
    void onImageDelete(Image image);
}
