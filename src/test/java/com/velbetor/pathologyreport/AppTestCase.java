package com.velbetor.pathologyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velbetor.pathologyreport.activity.DashboardActivity;
import com.velbetor.pathologyreport.activity.LoginActivity;
import com.velbetor.pathologyreport.activity.PathologyReportListActivity;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.stub.PathologyServiceStub;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app from its launcher activity against the service stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static PathologyServiceStub stub;

    @Before
    public void startService() throws Exception {
        if (stub == null) {
            stub = new PathologyServiceStub(0, PathologyServiceStub.DATA_FILE);
            System.setProperty("pathology.base.url", stub.baseUrl());
        }
        stub.load(PathologyServiceStub.DATA_FILE);
        // AsyncTasks run at execute(); their onPostExecute waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials on the sign-in screen and presses the button. */
    protected static void signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_input_username_edt)).setText(username);
        ((EditText) login.findViewById(R.id.login_input_password_edt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        idle();
    }

    /** Signs in from the launcher and gives the dashboard it opens. */
    protected static DashboardActivity dashboard(String username, String password) {
        LoginActivity login = launch();
        signIn(login, username, password);
        return next(login, DashboardActivity.class);
    }

    /** The report list, opened from the dashboard's tile. */
    protected static PathologyReportListActivity reports(String username, String password) {
        DashboardActivity dashboard = dashboard(username, password);
        dashboard.findViewById(R.id.layout_pathology_approved_report).performClick();
        return next(dashboard, PathologyReportListActivity.class);
    }

    /** Lets the refresh that a search or a tick starts run. */
    protected static void reload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Makes the stored credentials ones the service refuses (401). */
    protected static void changeStoredPassword() {
        DatabaseAdapter.LoginAdapter logins = new DatabaseAdapter(new DatabaseContract(RuntimeEnvironment.getApplication())).new LoginAdapter();
        ELLogin login = logins.listAll().get(0);
        login.setPassword("changed");
        logins.Update(login);
    }

    /** The screen the given one started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
