/*
 * When a fling animation on a TimelineView ends, asks the view's presenter to seek to the time the
 * view now shows.
 */
package com.pelrafen.an3.views.timeline;

import android.animation.Animator;

import app.archive.ArchivePresenter;
import app.overlay.AnimationCallbacks;
import timber.log.Timber;

public final class FlingEndListener extends AnimationCallbacks {
    final TimelineView timelineView;

    FlingEndListener(final TimelineView timelineView) {
        this.timelineView = timelineView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Timber.d("fling ended");
        ArchivePresenter listener = this.timelineView.getListener();
        // With no presenter set, the fling only moves the view.
        if (listener != null) {
            listener.seekTo(TimelineView.getCurrentTime(this.timelineView));
        }

    }
}
