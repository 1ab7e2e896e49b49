/*
 * Shows the signed-in user's profile on a collapsible screen, with the home button going back. The
 * user is the first record from loginAdapter.listAll(). onCreate sets the layout, then runs Init
 * and InitView in that order. InitView fills a round initials image and text fields for name,
 * gender, date of birth, email and mobile from that record. Empty fields show a blank, except
 * mobile, which shows a dash.
 */
package com.velbetor.pathologyreport.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.utilities.TextDrawable;

import java.util.ArrayList;

public class ProfileActivity extends BaseActivity implements View.OnClickListener
{

	private static final String TAG = ProfileActivity.class.getSimpleName();

	private Context context;
	private TextView profile_tv_name,profile_tv_email, profile_tv_gender, profile_tv_mobile, profile_tv_dob;
	private ImageView profile_iv_photo;

	private ArrayList<ELLogin> listProfile;
	private ELLogin profile;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_collapsible);

		// Init runs first because InitView reads loginAdapter, which this class never assigns
		// itself.
		Init();
		InitView();
	}

	@Override
	protected void Init()
	{
		super.Init();
		context = this;
	}


	private void InitView() {
		try
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			profile_tv_name = (TextView) findViewById(R.id.profile_txt_name);
			profile_iv_photo = (ImageView) findViewById(R.id.profile_image);

			profile_tv_gender = (TextView) findViewById(R.id.profile_tv_gender);
			profile_tv_dob = (TextView) findViewById(R.id.profile_tv_dob);
			profile_tv_email = (TextView) findViewById(R.id.profile_tv_email);
			profile_tv_mobile = (TextView) findViewById(R.id.profile_tv_mobile);


			// Only the first stored login record is shown; with no records the fields keep their
			// layout defaults.
			listProfile = loginAdapter.listAll();

			if (listProfile != null && listProfile.size() > 0)
			{
				profile = listProfile.get(0);

				// First, middle and last names are appended in order, each later part after one
				// space, so "Asha", "", "Rao" gives "Asha Rao".
				StringBuilder fullName = new StringBuilder("");
				if (profile.getFirstName() != null && profile.getFirstName().length() > 0)
				{
					// Initials shown as the round profile picture
					String sName = "" + profile.getFirstName().charAt(0);
					if (profile.getLastName() != null && profile.getLastName().length() > 0)
					{
						sName += listProfile.get(0).getLastName().charAt(0);
					}

					TextDrawable drawable = TextDrawable.builder().buildRound(sName, Color.parseColor("#303F9F"));
					profile_iv_photo.setImageDrawable(drawable);
				}

				if (profile.getFirstName() != null && profile.getFirstName().length() > 0)
				{
					fullName.append(profile.getFirstName());
				}

				if (profile.getMiddleName() != null && profile.getMiddleName().length() > 0)
				{
					fullName.append(" ");
					fullName.append(profile.getMiddleName());
				}

				if (profile.getLastName() != null && profile.getLastName().length() > 0)
				{
					fullName.append(" ");
					fullName.append(profile.getLastName());
				}

				profile_tv_name.setText(fullName);

				if (profile.getGender() != null && profile.getGender().length() > 0)
				{
					profile_tv_gender.setText(profile.getGender());
				}
				else
				{
					profile_tv_gender.setText("");
				}


				if (profile.getEmailID() != null && profile.getEmailID().length() > 0)
				{
					profile_tv_email.setText(profile.getEmailID());
				}
				else
				{
					profile_tv_email.setText("");
				}

				if (profile.getMobileNo() != null && profile.getMobileNo().length() > 0)
				{
					profile_tv_mobile.setText(profile.getMobileNo());
				}
				else
				{
					// A missing mobile number shows "-" where the other missing fields show blank.
					profile_tv_mobile.setText("-");
				}


				if (profile.getDOB() != null && profile.getDOB().length() > 0)
				{
					// Keeps the text before the first space, so "12/05/1990 12:00:00 AM" shows as
					// "12/05/1990".
					profile_tv_dob.setText(profile.getDOB().split(" ")[0]);
				}
				else
				{
					profile_tv_dob.setText("");
				}

			}


		}
		catch (Exception e)
		{
			// Any failure here, such as a null action bar, is only printed; the fields set before
			// it keep their values.
			e.printStackTrace();
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		boolean result = false;
		// The home (up) button acts like back. Any other item goes to the base class.
		switch (item.getItemId()) {
	    	case android.R.id.home:
	    		onBackPressed();
	    		result = true;
	    		break;
	    }
		if(result != true){
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		}
	}

	@Override
	protected void Logout()
	{
		super.Logout();
	}

}
