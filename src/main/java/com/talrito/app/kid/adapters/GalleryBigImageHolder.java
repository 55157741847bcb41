/*
 * Holds the one image view of a large-image gallery row for reuse.
 */
package com.talrito.app.kid.adapters;

import android.widget.ImageView;

/**
 * View holder for a gallery item that shows one large image.
 */
class GalleryBigImageHolder {
    ImageView gallery_bigimg;

}
