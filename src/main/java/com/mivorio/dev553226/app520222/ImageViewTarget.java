/*
 * Callback that places a loaded drawable into an ImageView, but only while the view's tag still
 * holds this target's id.
 */
package com.mivorio.dev553226.app520222;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTarget implements DrawableCallback
{
    public ImageViewTarget(ImageView imageview, int i)
    {
        imageViewRef = new SoftReference(imageview);
        tagId = i;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable)
    {
        ImageView imageview = (ImageView)imageViewRef.get();
label0:
        {
            if(imageview != null)
            {
                Object obj = imageview.getTag();
                // A view tagged 5 accepts a result for tagId 5 and ignores one for 7, so a view
                // retagged since the request keeps its current image.
                if(obj != null && (obj instanceof Integer) && ((Integer)obj).intValue() == tagId)
                    break label0;
            }
            return;
        }
        // Clearing the tag means a second delivery for the same id is ignored.
        imageview.setTag(null);
        imageview.setImageDrawable(drawable);
    }

    private final SoftReference imageViewRef;
    private final int tagId;
}
