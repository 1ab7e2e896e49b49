/*
 * Checks sign-in from the login screen. Right credentials finish the screen, start the dashboard
 * and leave a stored login row with the employee ID, the credentials as typed and a status of
 * login. A wrong password shows an alert and an empty one a toast, and neither starts another
 * screen.
 */
package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velbetor.pathologyreport.activity.DashboardActivity;
import com.velbetor.pathologyreport.activity.LoginActivity;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

    @Test
    public void goodCredentialsStoreTheLoginAndOpenTheDashboard() {
        LoginActivity login = launch();
        signIn(login, "asha", "asha@123");

        assertTrue(login.isFinishing());
        next(login, DashboardActivity.class);
        // Reads back the first row the LoginAdapter lists from the app's database, built on the
        // application context since the login screen has finished.
        ELLogin stored = new DatabaseAdapter(new DatabaseContract(RuntimeEnvironment.getApplication()))
                .new LoginAdapter().listAll().get(0);
        assertEquals("E01", stored.getEmpID());
        assertEquals("asha", stored.getUsername());
        assertEquals("asha@123", stored.getPassword());
        assertEquals("login", stored.getLoginStatus());
    }

    @Test
    public void wrongCredentialsShowTheAlertAndEmptyFieldsTheToast() {
        LoginActivity login = launch();
        signIn(login, "asha", "wrong");
        assertEquals("Invalid username or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A null next-started activity means the failed sign-in opened nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same login screen is reused after the alert; an empty password gets a toast rather
        // than the alert.
        signIn(login, "asha", "");
        assertEquals("Please enter username and password ..!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
