/*
 * Shows a network image but lets a caller put a local bitmap on screen before any URL image
 * arrives. setBitmap stores the bitmap, sets a flag and asks for layout. Each later onLayout then
 * reapplies that bitmap after the parent's layout pass. This continues until setImageUrl clears
 * the flag and the URL-driven image takes over.
 */
package com.milevia.tytb.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/*
 * a network image view that can show a locally set bitmap until a new url is set
 */
public class CustomNetworkImageView extends NetworkImageView {

    private Bitmap bitmap;

    private boolean hasBitmap;

    public CustomNetworkImageView(Context context) {
        this(context, null);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            hasBitmap = true;
        }
        this.bitmap = bitmap;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Reapplied after super.onLayout, which may set the URL or default image, so the local
        // bitmap is what stays shown.
        if (hasBitmap) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        hasBitmap = false;
        super.setImageUrl(url, imageLoader);
    }
}
