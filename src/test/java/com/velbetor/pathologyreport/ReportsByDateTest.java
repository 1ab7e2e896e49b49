/*
 * Drives the report list's search by date through its real views. A click on the date-search
 * button shows the date panel and hides the MRNo panel. Each date is set by clicking its field and
 * answering the picker dialog that click opens, and the search button then fills the expandable
 * list. The second test walks the refusals that the end date and the search button give, read from
 * the latest toast. Both tests start from the screen the inherited reports helper returns for the
 * given credentials.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.velbetor.pathologyreport.activity.PathologyReportListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportsByDateTest extends AppTestCase {

    /** Opens the date picker behind the field and sets the date (month from 0). */
    private static void pick(PathologyReportListActivity screen, int field, int year, int month, int day) {
        // The click must come first: ShadowDialog.getLatestDialog only returns the picker once the
        // field has opened it, and the cast fails if the latest dialog is of another kind.
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the listener the screen gave the dialog directly, as a user's choice would, so
        // whatever the screen does with a chosen date runs; month 11 is December because
        // DatePicker months start at 0.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), year, month, day);
    }

    private static String text(PathologyReportListActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReportsOfThePickedRange() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        screen.findViewById(R.id.patient_report_search_by_date_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_search_by_date_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_search_by_emrno_view).getVisibility());
        // getCreatedFromResId tells which drawable resource the button's background was loaded
        // from, so this checks that the click switched the button to that background.
        assertEquals(R.drawable.backgroud_blue,
                shadowOf(screen.findViewById(R.id.patient_report_search_by_date_btn).getBackground()).getCreatedFromResId());

        pick(screen, R.id.patient_register_start_date_edt, 2026, 11, 10);
        pick(screen, R.id.patient_register_end_date_edt, 2026, 11, 12);
        // Picked dates show as the day, a short month name and the year.
        assertEquals("10 Dec 2026", text(screen, R.id.patient_register_start_date_edt));
        assertEquals("12 Dec 2026", text(screen, R.id.patient_register_end_date_edt));
        screen.findViewById(R.id.patient_report_date_search_btn).performClick();
        idle();
        reload();

        // Three groups are expected for days 10 to 12 of the picked month; the list helper is
        // shared with ReportsByMrnoTest.
        assertEquals(3, ReportsByMrnoTest.list(screen).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void anEndNotAfterOrTooFarFromTheStartIsRefused() {
        PathologyReportListActivity screen = reports("asha", "asha@123");
        screen.findViewById(R.id.patient_report_search_by_date_btn).performClick();
        pick(screen, R.id.patient_register_start_date_edt, 2026, 11, 10);

        // An end equal to the start is refused, so the end must be strictly later than the start.
        pick(screen, R.id.patient_register_end_date_edt, 2026, 11, 10);
        assertEquals("End date should greater than Start date", ShadowToast.getTextOfLatestToast());
        // Day 13 is three days after day 10 and is still refused, and the field is left empty, so
        // the search below finds no end date.
        pick(screen, R.id.patient_register_end_date_edt, 2026, 11, 13);
        assertEquals("Date difference should be maximum 3 days", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.patient_register_end_date_edt));

        screen.findViewById(R.id.patient_report_date_search_btn).performClick();
        assertEquals("Please select end date...", ShadowToast.getTextOfLatestToast());
    }
}
