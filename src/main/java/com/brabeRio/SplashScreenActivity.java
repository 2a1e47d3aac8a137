package com.brabeRio;

import android.content.Intent;

import com.EvveVik.BasicSplashScreenActivity;
import com.EvveVik.Settings;
import com.EvveVik.Common.CommonFunctions;

/**
 * The app's start: the splash screen, then registration while it is not done, else the main
 * screen. The Lite build is free, so only the full build checks its licence.
 */
public class SplashScreenActivity extends BasicSplashScreenActivity
{
	@Override
	protected void Init()
	{
		MainSettingsActivity.Init(this);
		CheckLicense = !Common.IsLite(this);
		UseMelroNo = true;
		BaseDirectory = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor";
		device_id = CommonFunctions.getDeviceID(this);
		OnFinish = new OnActionListener()
		{
			@Override
			public void onAction()
			{
				Class<?> Next = Settings.get("RegistrationDone").getBoolValue() ? MainActivity.class : RegisterSoftware.class;
				startActivity(new Intent(SplashScreenActivity.this, Next));
			}
		};
	}
}
