/*
 * Checks the app's web calls against the local server run by the AppTest.StandIn rule. Each test
 * drives a screen, awaitRequest polls the server until the page arrives, and fields of the first
 * such request are asserted. The tests cover the analytics session and crash reporting,
 * registration accepted and then refused, and the help form. They also cover a licence-checking
 * splash subclass with the licence manager, and the update check. Outcomes shown as toasts or
 * dialogs are read after a short settle, so the response can reach the main thread.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.EvveVik.BasicSplashScreenActivity;
import com.EvveVik.MelroNo;

import standin.StandInServer;

/** The maker's web services, answered by the stand-in on loopback, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
	/** The maker's web services, answered on this machine. */
	@Rule
	public AppTest.StandIn standIn = new AppTest.StandIn();

	/** Waits until the stand-in has received a request for the given page. */
	StandInServer.Request awaitRequest(String page) {
		// Waits up to 200 rounds of 50 ms, about 10 seconds.
		for (int i = 0; i < 200 && standIn.server.received(page).isEmpty(); i++)
			AppTest.settle(50);
		assertTrue(page + " never arrived", !standIn.server.received(page).isEmpty());
		// Only the first request for the page is returned; later ones are ignored.
		return standIn.server.received(page).get(0);
	}

	@Test
	public void splashStartsAnalyticsSessionAndCrashesAreReported() throws Exception {
		AppTest.start(SplashScreenActivity.class);
		assertEquals("com.dordeTor.eHadithExplorerLite", awaitRequest("StartSession.php").Fields.get("Pkg"));
		// MelroNo's SessionID is read by reflection, and the wait lasts until the session response
		// has been stored there.
		for (int i = 0; i < 100 && !"SID1".equals(ReflectionHelpers.getStaticField(MelroNo.class, "SessionID")); i++)
			AppTest.settle(50);
		assertEquals("SID1", ReflectionHelpers.getStaticField(MelroNo.class, "SessionID"));

		// The exception goes uncaught on its own thread, so the app's uncaught-exception handling
		// must send a ReportError request carrying the session id.
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("Index out of range");
			}
		});
		crashing.start();
		// Joining lets the thread end before the test waits for the report.
		crashing.join();
		StandInServer.Request report = awaitRequest("ReportError.php");
		assertEquals("SID1", report.Fields.get("SessionID"));
		assertTrue(report.Fields.get("Msg").contains("Index out of range"));
	}

	/**
	 * Fills in valid name, e-mail and phone values, so the form gets past its own checks and
	 * sends.
	 */
	void submitRegistration(Activity form) {
		((EditText) form.findViewById(R.id.editName)).setText("Abdullah Khan");
		((EditText) form.findViewById(R.id.editeMail)).setText("abdullah@mail.example");
		((EditText) form.findViewById(R.id.editPhone)).setText("+923001234567");
		form.findViewById(R.id.BtnSubmit).performClick();
	}

	@Test
	public void registrationIsAcceptedOnceThenRefused() {
		Activity form = AppTest.start(RegisterSoftware.class);
		submitRegistration(form);
		awaitRequest("Register.php");
		AppTest.settle(500);
		assertEquals("Registration completed.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(com.EvveVik.Settings.get("RegistrationDone").getBoolValue());

		// A second submission of the same details is expected to be refused by the server.
		Activity again = AppTest.start(RegisterSoftware.class);
		submitRegistration(again);
		// Waits for the second Register request, not the first, before reading the toast.
		for (int i = 0; i < 100 && standIn.server.received("Register.php").size() < 2; i++)
			AppTest.settle(50);
		AppTest.settle(500);
		assertEquals("Registration failed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpUsFormReachesTheServer() {
		MainActivity main = AppTest.start(MainActivity.class);
		main.findViewById(R.id.HelpUsButton).performClick();
		AppTest.settle(200);
		// In the first dialog this button opens the form dialog.
		AppTest.dialog("dordeTor").findViewById(R.id.ButtonKnowledge).performClick();
		AppTest.settle(200);
		AlertDialog form = null;
		// The form is found by its send button; if several dialogs match, the last one shown wins.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.ButtonSendInfo) != null) form = (AlertDialog) d;
		assertNotNull(form);
		((EditText) form.findViewById(R.id.etName)).setText("Abdullah");
		((EditText) form.findViewById(R.id.eteMail)).setText("abdullah@mail.example");
		((EditText) form.findViewById(R.id.etCountry)).setText("Pakistan");
		((Spinner) form.findViewById(R.id.spinnerContributeAs)).setSelection(5);
		((Spinner) form.findViewById(R.id.spinnerProfession)).setSelection(1);
		form.findViewById(R.id.ButtonSendInfo).performClick();
		assertEquals("Pakistan", awaitRequest("eIe_I_Want_to_Help.php").Fields.get("Country"));
		AppTest.settle(500);
		// The first dialog is still showing after the form is sent.
		assertNotNull(AppTest.dialog("dordeTor"));
	}

	/** A build that checks its licence on the web (the Lite build has no licence check). */
	public static class LicensedSplash extends BasicSplashScreenActivity {
		@Override
		protected void Init() {
			// Both flags are on, so the splash screen asks the server for a licence.
			CheckLicense = true;
			RequestWebLicense = true;
			BaseDirectory = getFilesDir().getPath();
			device_id = "a1b2c3d4e5f60718";
		}
	}

	@Test
	public void licenceRequestAndApprovalAreRefused() {
		AppTest.host();
		Robolectric.buildActivity(LicensedSplash.class).setup();
		assertEquals("a1b2c3d4e5f60718", awaitRequest("RequestLicenses.php").Fields.get("DeviceId"));
		AppTest.settle(1000);
		// The server refuses the licence, and the splash screen shows this dialog.
		assertNotNull(AppTest.dialog("Application not licensed"));

		WebLicenseManagerActivity manager = AppTest.start(WebLicenseManagerActivity.class);
		android.widget.ListView list = (android.widget.ListView) manager.findViewById(R.id.AyahWordsListView);
		// The licence manager lists exactly one entry.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		AppTest.settle(200);
		// Item 3 of the action list sends the approval request.
		shadowOf(AppTest.dialog("Select Action")).clickOnItem(3);
		awaitRequest("AproveLicense.php");
		AppTest.settle(500);
		assertNotNull(AppTest.dialog("Error"));
	}

	@Test
	public void updateCheckReportsTheVersionTheServerHolds() {
		// Sets the value the server returns to the version query before the check is run.
		standIn.server.currentVersion = "2|1|1";
		MainActivity main = AppTest.start(MainActivity.class);
		AppTest.tapAction(main, "Check for update");
		awaitRequest("CurrentVersionInfo.php");
		AppTest.settle(500);
		AlertDialog update = AppTest.dialog("Update");
		assertNotNull(update);
		assertEquals("New version [1.1] is available.\nplease update from play store",
				shadowOf(update).getMessage().toString());
	}
}
