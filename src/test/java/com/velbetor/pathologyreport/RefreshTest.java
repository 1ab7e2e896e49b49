/*
 * Checks that the report list reloads from the local store. A refresh from the menu spins its icon
 * and picks up an added row, and once the window is visible a timer tick reloads again with no
 * press.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.velbetor.pathologyreport.activity.PathologyReportListActivity;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELPathology;

import org.junit.Test;

public class RefreshTest extends AppTestCase {

    @Test
    public void refreshAnimatesAndATickReloadsAChangedList() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        ReportsByMrnoTest.search(screen, "MR1002");
        Toolbar bar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem refresh = bar.getMenu().findItem(R.id.action_refresh);

        // A row stored directly under the searched MRNo shows up after a reload as one more group.
        ELPathology row = new ELPathology();
        row.setID("900");
        row.setMRNo("MR1002");
        DatabaseAdapter.NonApprovePathologyAdapter rows = new DatabaseAdapter(new DatabaseContract(screen)).new NonApprovePathologyAdapter();
        rows.Add(row);
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        // The spin starts at once; reload advances the looper a second so the refresh ends and the
        // action view is removed.
        assertNotNull(refresh.getActionView().getAnimation());
        reload();
        assertNull(refresh.getActionView());
        assertEquals(2, ReportsByMrnoTest.list(screen).getExpandableListAdapter().getGroupCount());

        // The window-visible call the system makes, which starts the chronometer's ticks
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Reusing the object with a new ID stores a second row, taking the count from 2 to 3.
        row.setID("901");
        rows.Add(row);
        reload();
        assertEquals(3, ReportsByMrnoTest.list(screen).getExpandableListAdapter().getGroupCount());
    }
}
