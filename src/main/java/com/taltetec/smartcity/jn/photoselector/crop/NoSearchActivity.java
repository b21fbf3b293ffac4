package com.taltetec.smartcity.jn.photoselector.crop;

import android.app.Activity;

/**
 * Disable any search interface from this activity and its children.  The
 * default implementation returns false, suppressing search.
 */
public class NoSearchActivity extends Activity {
    /**
     * Returning false tells the framework no search was started.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
