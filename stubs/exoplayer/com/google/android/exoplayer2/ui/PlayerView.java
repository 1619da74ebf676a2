// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

/**
 * Holds a player: nothing is decoded, so it shows the default artwork on black, an overlay frame
 * and the controls (toggled by touch). Reads the app:controller_layout_id attribute only.
 */
public class PlayerView extends FrameLayout {
    private final ImageView artworkView;
    private final FrameLayout overlayFrameLayout;
    private final PlayerControlView controller;
    @Nullable private Player player;
    private boolean useController = true;
    private boolean controllerHideOnTouch = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int controllerLayoutId = 0;
        // Attributes are matched by bare name in the XML, so one set through a style is missed,
        // while ExoPlayer reads them as styled attributes.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("controller_layout_id".equals(attrs.getAttributeName(i))) {
                controllerLayoutId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        controller = new PlayerControlView(context, controllerLayoutId);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
        if (useController) {
            controller.setPlayer(player);
            if (player != null) {
                controller.show();
            }
        }
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (useController) {
            controller.setPlayer(player);
        } else {
            controller.hide();
            controller.setPlayer(null);
        }
    }

    public void setControllerVisibilityListener(@Nullable PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
        controller.setPlaybackPreparer(playbackPreparer);
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        controller.setShowTimeoutMs(controllerShowTimeoutMs);
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    @Deprecated
    public void setDefaultArtwork(@Nullable Bitmap defaultArtwork) {
        setDefaultArtwork(defaultArtwork == null ? null : new BitmapDrawable(getResources(), defaultArtwork));
    }

    /**
     * Shown at once here, with or without a player, while ExoPlayer shows default artwork only
     * when the current tracks hold no video and the media brings no artwork.
     */
    public void setDefaultArtwork(@Nullable Drawable defaultArtwork) {
        artworkView.setImageDrawable(defaultArtwork);
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ExoPlayer also shows a hidden controller on a D-pad key, but here only keys the
        // controller takes as media keys do.
        if (useController && controller.dispatchMediaKeyEvent(event)) {
            controller.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || player == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (controller.isVisible() && controllerHideOnTouch) {
                controller.hide();
            } else {
                controller.show();
            }
            performClick();
        }
        return true;
    }
}
