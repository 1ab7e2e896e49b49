/*
 * Checks approving a report from the list found by searching one MR number. An authority confirms
 * in a dialog, sees a toast and the Approved label, and a new search then finds a single group. A
 * refused request shows the 401 message and leaves the label at Approve, and a user who is not an
 * authority gets no button.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velbetor.pathologyreport.activity.PathologyReportListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ApproveTest extends AppTestCase {

    private static TextView approve(ExpandableListView list, int group) {
        // Builds a new group view from the adapter rather than reading the one on screen, so each
        // call shows the adapter's current state.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.pathology_row_tv_approve);
    }

    @Test
    public void anAuthorityApprovesAReportAfterConfirming() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        ReportsByMrnoTest.search(screen, "MR1001");
        TextView button = approve(ReportsByMrnoTest.list(screen), 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Approve", button.getText().toString());

        button.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want approve this pathology report?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request runs at once on execute; idle delivers its result on the main thread.
        idle();

        assertEquals("Pathology report approved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Approved", approve(ReportsByMrnoTest.list(screen), 1).getText().toString());
        ReportsByMrnoTest.search(screen, "MR1001");
        assertEquals(1, ReportsByMrnoTest.list(screen).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aRefusedApprovalShowsTheAlertAndLeavesTheReport() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        ReportsByMrnoTest.search(screen, "MR1001");
        // Changing the stored password after the list has loaded makes the approval request, which
        // sends the stored credentials, fail with 401.
        changeStoredPassword();

        approve(ReportsByMrnoTest.list(screen), 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Invalid username or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Approve", approve(ReportsByMrnoTest.list(screen), 1).getText().toString());
    }

    @Test
    public void aUserWhoMayNotApproveSeesNoButton() {
        PathologyReportListActivity screen = reports("vikram", "vikram@123");
        ReportsByMrnoTest.search(screen, "MR1001");
        assertEquals(View.GONE, approve(ReportsByMrnoTest.list(screen), 1).getVisibility());
    }
}
