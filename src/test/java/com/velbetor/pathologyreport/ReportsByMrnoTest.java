/*
 * Checks the report list's search by MRNo, from the text field and search button to the groups,
 * headers and parameter rows of the expandable list. It also checks the messages for empty,
 * unknown and refused searches and that no cursor is left open. The static helpers are
 * package-wide, and ReportsByDateTest reuses list. Each test first gets the list screen for a user
 * from the inherited reports helper, then searches.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velbetor.pathologyreport.activity.PathologyReportListActivity;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

public class ReportsByMrnoTest extends AppTestCase {

    /**
     * Sets the MRNo field and clicks search, and the idle and reload calls run before any assert
     * reads the results. An empty string is passed as is, which the last test uses to get the
     * empty-field message.
     */
    static void search(PathologyReportListActivity screen, String mrno) {
        ((EditText) screen.findViewById(R.id.patient_register_input_mrno_edt)).setText(mrno);
        screen.findViewById(R.id.patient_report_mrno_search_btn).performClick();
        idle();
        reload();
    }

    static ExpandableListView list(PathologyReportListActivity screen) {
        return screen.findViewById(R.id.patient_non_approve_pathology_list);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows of a group's child: parameter, result and range views of each. */
    static ViewGroup children(ExpandableListView list, int group) {
        // Builds child 0 of the group with no view to recycle. The tests find every parameter row
        // of a group inside this one child view, in the layout looked up below, so no later child
        // position is read.
        View child = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        return child.findViewById(R.id.pathology_exp_list_child_layoutview);
    }

    @Test
    public void listsOneGroupPerReportWithItsResults() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        search(screen, "MR1001");

        ExpandableListView list = list(screen);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // MR1001 gives two groups, and group 1 is the one whose header and rows are checked below.
        assertEquals(2, adapter.getGroupCount());
        View header = adapter.getGroupView(1, false, null, list);
        // Header texts carry fixed labels, and a bracketed word follows the MRNo after two spaces.
        assertEquals("MRNo : MR1001  (OPD)", text(header, R.id.pathology_row_tv_mrno));
        assertEquals("Patient : Ravi Kumar", text(header, R.id.pathology_row_tv_patient_name));
        assertEquals("Dr.  Mehta", text(header, R.id.pathology_row_tv_doctor_name));
        assertEquals("10/12/2026", text(header, R.id.pathology_row_tv_date));
        assertEquals("09:30", text(header, R.id.pathology_row_tv_time));
        assertEquals("Complete Blood Count", text(header, R.id.pathology_row_tv_service_name));
        // The stored total is 3 while the list shows 2 groups, so this count is not the number of
        // groups.
        assertEquals(3, new DatabaseAdapter(new DatabaseContract(screen)).new NonApprovePathologyAdapter().TotalCount());

        // Expanding group 1 after group 0 leaves group 0 collapsed, so opening a group closed the
        // one opened before it.
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        ViewGroup rows = children(list, 1);
        // Group 1 holds two parameter rows; row 0 is haemoglobin, whose result 10.2 lies below its
        // range 13.0-17.0, which the next test relies on.
        assertEquals(2, rows.getChildCount());
        View haemoglobin = rows.getChildAt(0);
        assertEquals("Haemoglobin", text(haemoglobin, R.id.pathology_row_tv_parameter_name));
        assertEquals("13.0-17.0", text(haemoglobin, R.id.pathology_row_tv_normal_range));
        assertEquals("10.2", text(haemoglobin, R.id.pathology_row_tv_result_value));
    }

    @Test
    public void resultsOutsideTheRangeAreRedBoldAndTemplatesShowTheirLines() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        search(screen, "MR1001");
        ExpandableListView list = list(screen);

        ViewGroup rows = children(list, 1);
        TextView outside = rows.getChildAt(0).findViewById(R.id.pathology_row_tv_result_value);
        TextView inside = rows.getChildAt(1).findViewById(R.id.pathology_row_tv_result_value);
        // 10.2 is under the lower bound 13.0, so its result is drawn in holo_red_dark and bold,
        // while row 1's result, inside its range, stays black. Colours are compared as resolved
        // ints, hence getColor on the screen.
        assertEquals(screen.getColor(android.R.color.holo_red_dark), outside.getCurrentTextColor());
        assertEquals(Typeface.BOLD, outside.getTypeface().getStyle());
        assertEquals(screen.getColor(android.R.color.black), inside.getCurrentTextColor());

        // Group 0's single row puts the template lines, joined by newlines, in the parameter-name
        // view and hides the result view.
        View template = children(list, 0).getChildAt(0);
        assertEquals("Colour: Pale yellow\nAppearance: Clear\nNo pus cells seen",
                text(template, R.id.pathology_row_tv_parameter_name));
        assertEquals(View.GONE, template.findViewById(R.id.pathology_row_tv_result_value).getVisibility());
    }

    @Test
    public void rowsWithAWordResultOrAHalfBlankRangeStillShow() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        search(screen, "MR1002");

        ViewGroup rows = children(list(screen), 0);
        // All three rows of MR1002 must be built: row 0 has the word result Absent, which is not a
        // number to compare with a range, and Glucose at row 2 shows no earlier row stopped the
        // rest from showing.
        assertEquals(3, rows.getChildCount());
        assertEquals("Absent", text(rows.getChildAt(0), R.id.pathology_row_tv_result_value));
        assertEquals("Glucose", text(rows.getChildAt(2), R.id.pathology_row_tv_parameter_name));
    }

    @Test
    public void signInAndSearchCloseTheirCursors() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        search(screen, "MR1001");

        // Robolectric's CloseGuard shadow collects a Throwable for each tracked resource dropped
        // without being closed; one whose message names AbstractCursor.close means a cursor from
        // sign-in or search stayed open. String.valueOf turns a null message into "null", so
        // contains never throws.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), String.valueOf(open.getMessage()).contains("AbstractCursor.close"));
        }
    }

    @Test
    public void emptyUnknownAndRefusedSearches() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        search(screen, "");
        assertEquals("Please enter MRNo ..!!", ShadowToast.getTextOfLatestToast());

        // MR1001 is searched first so the list is visible before MR9999; the asserts below then
        // show that the unknown MRNo hides it again and shows the no-data view.
        search(screen, "MR1001");
        search(screen, "MR9999");
        assertEquals("No pathology report available.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(screen).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.patient_non_approve_pathology_no_data_found).getVisibility());

        // After the stored password is changed, the next search is answered with the
        // invalid-credentials alert instead of results.
        changeStoredPassword();
        search(screen, "MR1002");
        assertEquals("Invalid username or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
