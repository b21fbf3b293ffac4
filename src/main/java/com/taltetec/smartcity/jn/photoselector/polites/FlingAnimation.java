/*
 * Runs a decaying fling. Each update turns the current velocity into an offset for the elapsed
 * time, then shrinks the velocity by a fixed factor. It passes each offset to the listener and
 * signals completion once the motion is too slow to continue.
 */
package com.taltetec.smartcity.jn.photoselector.polites;

public class FlingAnimation implements Animation {    
    
    private float velocityX;
    private float velocityY;
    private float factor = .95f;
    private float threshold = 10f;
    
    private FlingAnimationListener listener;
    
    public FlingAnimation() {
    }

    public boolean update(GestureImageView view, long time) {
        // time is divided by 1000, so velocityX 1000 with time 16 gives moveX 16.
        float seconds = time / 1000.0f;
        final float moveX = velocityX * seconds;
        final float moveY = velocityY * seconds;
        
        // Decay is per call and does not depend on elapsed time: at 0.95, velocity 1000 becomes
        // 950 and then 902.5.
        velocityX *= factor;
        velocityY *= factor;
        
        // Continuing needs both axes above threshold after decay, so a mostly one-axis fling stops
        // at once: velocityY 5 becomes 4.75, which is below 10.
        final boolean more = Math.abs( velocityX ) > threshold && Math.abs( velocityY ) > threshold;
        
        if( listener != null ) {
            listener.onMove( moveX, moveY );
            if( ! more ) listener.onComplete();
        }
        
        return more;
    }
    
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }
    
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
    
    public void setFactor(float factor) {
        this.factor = factor;
    }
    
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }

}
