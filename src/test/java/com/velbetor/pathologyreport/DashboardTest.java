/*
 * Checks the dashboard: the profile picture matches the signed-in user, each tile starts its
 * screen, and Back exits only on a second press that comes soon after the first. Pictures are
 * compared by the resource id the drawable was created from.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.velbetor.pathologyreport.activity.DashboardActivity;
import com.velbetor.pathologyreport.activity.PathologyReportListActivity;
import com.velbetor.pathologyreport.activity.ProfileActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestCase {

    private static int picture(DashboardActivity dashboard) {
        return shadowOf(((ImageView) dashboard.findViewById(R.id.dashboard_iv_profile)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tilesOpenTheirScreensAndBackTwiceExits() {
        DashboardActivity dashboard = dashboard("asha", "asha@123");
        assertEquals(R.drawable.woman, picture(dashboard));

        dashboard.findViewById(R.id.layout_profile).performClick();
        // getNextStartedActivity consumes each started intent, so the second check sees only the
        // report list.
        assertEquals(ProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.layout_pathology_approved_report).performClick();
        assertEquals(PathologyReportListActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // The first press only toasts; a second press with no time passing in between finishes the
        // activity.
        dashboard.onBackPressed();
        assertEquals("Press one more time to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void maleShowsTheManAndASlowSecondBackOnlyToasts() {
        DashboardActivity dashboard = dashboard("vikram", "vikram@123");
        assertEquals(R.drawable.man, picture(dashboard));

        dashboard.onBackPressed();
        // Two seconds on the main looper let the first press lapse, so the next counts as a first
        // press again and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
    }
}
