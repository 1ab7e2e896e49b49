/*
 * Replaces the refresh menu item with a spinning copy of its icon while a refresh runs, then
 * restores it. The view and animation are built once and reused, so each onRefreshBeginning should
 * be paired with onRefreshComplete.
 */
package com.velbetor.pathologyreport.utilities;

import android.app.Activity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The AnimatingRefreshButtonManager class spins the refresh item of the action bar while a
 * refresh runs.
 */
public class AnimatingRefreshButtonManager {
    private final MenuItem refreshItem;
    private final ImageView refreshView;
    private final Animation rotation;

    public AnimatingRefreshButtonManager(Activity activity, MenuItem refreshItem) {
        this.refreshItem = refreshItem;
        refreshView = new ImageView(activity);
        refreshView.setImageDrawable(refreshItem.getIcon());
        // Pivots at half the view's own width and height, so the icon turns about its centre, once
        // every 1000 ms until cleared.
        rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
    }

    public void onRefreshBeginning() {
        refreshItem.setActionView(refreshView);
        refreshView.startAnimation(rotation);
    }

    public void onRefreshComplete() {
        refreshView.clearAnimation();
        refreshItem.setActionView(null);
    }
}
