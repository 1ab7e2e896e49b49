/*
 * Opens the profile from the dashboard for two users and checks each shown field, how names and
 * empty values are formatted, and that Home finishes the screen.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.velbetor.pathologyreport.activity.DashboardActivity;
import com.velbetor.pathologyreport.activity.ProfileActivity;
import com.velbetor.pathologyreport.utilities.TextDrawable;

import org.junit.Test;

public class ProfileTest extends AppTestCase {

    private ProfileActivity open(String username, String password) {
        DashboardActivity dashboard = dashboard(username, password);
        dashboard.findViewById(R.id.layout_profile).performClick();
        return next(dashboard, ProfileActivity.class);
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndHomeGoesBack() {
        ProfileActivity profile = open("asha", "asha@123");
        assertEquals("Asha Rao", text(profile, R.id.profile_txt_name));
        // The picture is drawn as initials rather than loaded from a resource, so only its type is
        // checked.
        assertTrue(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable() instanceof TextDrawable);
        assertEquals("Female", text(profile, R.id.profile_tv_gender));
        assertEquals("12/05/1980", text(profile, R.id.profile_tv_dob));
        assertEquals("asha.rao@example.org", text(profile, R.id.profile_tv_email));
        assertEquals("9800000001", text(profile, R.id.profile_tv_mobile));

        // The toolbar's Home item acts as Back here and finishes the activity.
        shadowOf(profile).clickMenuItem(android.R.id.home);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void middleNameJoinsAndEmptyFieldsShowBlankOrDash() {
        ProfileActivity profile = open("vikram", "vikram@123");
        // A middle name sits between first and last with single spaces; without one, two words
        // remain, as for the first user.
        assertEquals("Vikram S Patil", text(profile, R.id.profile_txt_name));
        // Empty values differ by field: email shows blank, while mobile shows a dash.
        assertEquals("", text(profile, R.id.profile_tv_email));
        assertEquals("-", text(profile, R.id.profile_tv_mobile));
    }
}
