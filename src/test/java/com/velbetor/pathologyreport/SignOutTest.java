/*
 * Follows one login across launches. After a sign-in the stored status is login, so a fresh login
 * screen finishes itself and opens the dashboard at once. The logout menu item then sets the
 * status to logout, finishes the dashboard and restarts the login screen with
 * FLAG_ACTIVITY_CLEAR_TASK, after which a fresh login screen stays open. The order matters, as
 * each launch depends on the status the step before it left.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velbetor.pathologyreport.activity.DashboardActivity;
import com.velbetor.pathologyreport.activity.LoginActivity;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignOutTest extends AppTestCase {

    @Test
    public void aSignedInLoginSkipsTheSignInScreenUntilLogout() {
        LoginActivity first = launch();
        signIn(first, "asha", "asha@123");
        next(first, DashboardActivity.class);

        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        DashboardActivity dashboard = next(again, DashboardActivity.class);

        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        assertTrue(dashboard.isFinishing());
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is tested by masking, since other flags may be set alongside it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("logout", new DatabaseAdapter(new DatabaseContract(RuntimeEnvironment.getApplication()))
                .new LoginAdapter().listAll().get(0).getLoginStatus());

        // With the status now logout, a new login screen neither finishes nor starts anything.
        LoginActivity afterLogout = launch();
        assertFalse(afterLogout.isFinishing());
        assertNull(shadowOf(afterLogout).getNextStartedActivity());
    }
}
