/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory of ExoPlayer. The served ExoPlayer
 * (2.14.2, on the class path) no longer has this class; its replacement is SimpleExoPlayer.Builder.
 * Written from VideoDetail.kt, which calls the four-argument
 * newSimpleInstance(context, renderersFactory, trackSelector, loadControl); this hands on to
 * SimpleExoPlayer.Builder with the same parts (default bandwidth meter and the calling thread's
 * looper, as before). VideoDetail.kt passes its trackSelector property, typed nullable, so the
 * track selector and load control may be null: the builder's defaults are then kept.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    @Nullable TrackSelector trackSelector,
                                                    @Nullable LoadControl loadControl) {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory);
        if (trackSelector != null) {
            builder.setTrackSelector(trackSelector);
        }
        if (loadControl != null) {
            builder.setLoadControl(loadControl);
        }
        return builder.build();
    }
}
