/*
 * Gives the signed-in screens a shared login store and a Logout menu item. Subclasses must call
 * Init before a logout can run, since Logout reads loginAdapter, which is null until then; the
 * menu item chosen in onOptionsItemSelected goes to Logout and every other item to the superclass.
 */
package com.velbetor.pathologyreport.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.utilities.Constants;

import java.util.ArrayList;

/**
 * The BaseActivity class gives the signed-in screens the stored login and the Logout menu.
 */
public class BaseActivity extends AppCompatActivity {
    protected DatabaseAdapter.LoginAdapter loginAdapter;

    protected void Init() {
        loginAdapter = new DatabaseAdapter(new DatabaseContract(this)).new LoginAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            Logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the stored login logged out and shows the sign-in screen.
     */
    protected void Logout() {
        // Only the first stored row is marked logged out; with none stored, the sign-in screen
        // still opens.
        ArrayList<ELLogin> loginArrayList = loginAdapter.listAll();
        if (loginArrayList != null && loginArrayList.size() > 0) {
            ELLogin login = loginArrayList.get(0);
            login.setLoginStatus(Constants.STATUS_LOG_OUT);
            loginAdapter.Update(login);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // Together these flags drop every screen in the task, so Back from sign-in cannot reach a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
