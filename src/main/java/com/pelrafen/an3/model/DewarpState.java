/*
 * Stores the dewarp view angles, scale and radius factor for one camera, and derives the adjusted
 * state that corrected returns.
 */
package com.pelrafen.an3.model;

import geometry.Corrector;

public class DewarpState {
    public Long _id;
    public float mAngleAlt;
    public float mAngleLon;
    public float rediusCorrector = 1f;
    public float scale = 1f;
    /** The camera whose view this is (a row of the DewarpState table per server and camera). */
    public long serverId;
    public String cameraId;

    /**
     * Returns a new state and leaves this one untouched. _id, serverId, cameraId and
     * rediusCorrector are not copied, so the copy has rediusCorrector 1. Scale is clamped to
     * 0.1..1, so 1.5 becomes 1. The angles shift by 90, so mAngleLon -30 becomes 60, which is over
     * 45 and goes through Corrector.correct.
     */
    public DewarpState corrected() {
        DewarpState state = new DewarpState();
        state.scale = Math.max(Math.min(scale, 1f), 0.1f);
        state.mAngleAlt = mAngleAlt - 90;
        state.mAngleLon = mAngleLon + 90;
        if (state.mAngleLon > 45) {
            state.mAngleLon = Corrector.correct(state.mAngleLon, 45, state.scale, 45);
        }

        return state;
    }

    @Override
    public String toString() {
        return String.format(
                "DewarpState %d [a=%.2f, l=%.2f, s=%.2f, r=%.2f]",
                _id,
                mAngleAlt,
                mAngleLon,
                scale,
                rediusCorrector
        );
    }

    /**
     * A default state passes, since scale starts at 1.
     */
    public boolean validate() {
        return mAngleAlt > 0 || mAngleLon > 0 || scale > 0;
    }
}
