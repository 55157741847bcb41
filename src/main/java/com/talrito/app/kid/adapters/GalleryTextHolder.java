/*
 * Holds the question text, image and answer text views of one gallery row together for reuse.
 */
package com.talrito.app.kid.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a gallery item with question text, an image and answer text.
 */
class GalleryTextHolder {
    TextView gallery_question;
    ImageView gallery_img;
    TextView  gallery_answer;
}
