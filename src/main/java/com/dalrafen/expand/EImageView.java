/*
 * Swaps an image view's background between an enabled and a disabled drawable as enable and
 * disenable toggle its enabled state. An id of -1 means no image, so only views built with both
 * ids change their look; the others change only their enabled state.
 */
package com.dalrafen.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EImageView extends ImageView {
    private int disenableImgResId = -1;
    private int enableImgResId = -1;

    public EImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public EImageView(Context context, int enableImgResId, int disenableImgResId) {
        super(context);
        this.disenableImgResId = disenableImgResId;
        this.enableImgResId = enableImgResId;
        // init runs after the ids are set, so the enabled image shows from the start; the other
        // constructors reach init with -1 and set no background.
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (this.enableImgResId != -1) {
            setBackgroundResource(this.enableImgResId);
        }
    }

    public void disenable() {
        if (this.disenableImgResId != -1) {
            setBackgroundResource(this.disenableImgResId);
        }
        setEnabled(false);
    }

    public void enable() {
        if (this.enableImgResId != -1) {
            setBackgroundResource(this.enableImgResId);
        }
        setEnabled(true);
    }
}
