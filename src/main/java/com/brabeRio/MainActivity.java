/*
 * The main screen lists the app's sections and opens the tapped one, passing that entry's extras
 * and waiting for a result. The result can carry a Command that makes this screen open a Quran
 * ayah or a hadith, or a code that makes it restart from the splash screen. A sliding options
 * panel holds the app-wide actions and the settings layout. onCreate also sends the user to the
 * storage manager when the files' location is not valid.
 */
package com.brabeRio;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.MelroNo;
import com.EvveVik.Common.AppRate;
import com.EvveVik.Common.ChangeLogDialog;
import com.EvveVik.Common.OtherAppsDialog;
import com.EvveVik.Common.UpdateChecker;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.Lugat.LugatActivity;
import com.brabeRio.Quran.QuranExplorerActivity;

/** The main screen: one entry for each part of the app, and the app-wide options. */
public class MainActivity extends Activity
{
	/** One entry of the list: what it shows and the screen it opens. */
	private static class Entry
	{
		final int Icon;
		final String Name, Description;
		final Class<?> Screen;
		/**
		 * A flat list of extras: even positions hold keys and odd positions hold their values.
		 */
		final String[] Extras;

		Entry(int Icon, String Name, String Description, Class<?> Screen, String... Extras)
		{
			this.Icon = Icon;
			this.Name = Name;
			this.Description = Description;
			this.Screen = Screen;
			this.Extras = Extras;
		}
	}

	/**
	 * The list's order is also each entry's position, and the tap handler uses that position for
	 * the lookup and as the request code.
	 */
	private final ArrayList<Entry> Entries = new ArrayList<Entry>();
	SlidingMenu SlidingToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		MainSettingsActivity.Init(this);
		DBAdapter.DeleteOldDBFiles(this);

		Entries.add(new Entry(R.drawable.book_quran, "Quran", "Read the Quran with translations and recitation", QuranExplorerActivity.class, "Command", "OpenQuran"));
		Entries.add(new Entry(R.drawable.book_bukhari, "Sahih Bukhari", "Hadith of Sahih Bukhari", HadithExplorerActivity.class, "BookName", "Sahih Bukhari", "HadithNo", "-1"));
		Entries.add(new Entry(R.drawable.book_muslim, "Sahih Muslim", "Hadith of Sahih Muslim", HadithExplorerActivity.class, "BookName", "Sahih Muslim", "HadithNo", "-1"));
		Entries.add(new Entry(R.drawable.book_note, "Sahihain", "Hadith in both Sahih Bukhari and Sahih Muslim", SahihainExplorerActivity.class));
		Entries.add(new Entry(R.drawable.book_note, "Hadith-e-Qudsi", "Sayings of Allah told by the Prophet", HadithQudsiExplorerActivity.class));
		Entries.add(new Entry(R.drawable.dictionary, "Lugat", "Dictionary of the words of the Quran", LugatActivity.class));
		Entries.add(new Entry(R.drawable.book_note, "Hisnul Muslim", "Supplications for daily occasions", HisnulMuslimActivity.class, "ID", ""));
		Entries.add(new Entry(R.drawable.toolbar_sound, "Prayer times", "Prayer times, Qibla and Islamic holidays", MiqatusSalatActivity.class));
		Entries.add(new Entry(R.drawable.toolbar_search, "Search", "Search the hadith books", SearchActivity.class));
		Entries.add(new Entry(R.drawable.toolbar_bookmarks, "Bookmarks", "Bookmarks, notes and saved search results", BookmarksActivity.class, "Command", "Display"));
		Entries.add(new Entry(R.drawable.toolbar_download, "Storage manager", "Where the app keeps its files", StorageManagerActivity.class));
		Entries.add(new Entry(R.drawable.toolbar_aboutus, "About", "About this app", AboutActivity.class));

		((TextView) findViewById(R.id.HeadingTextView)).setText(getString(R.string.app_name));
		// The shared layout holds both a grid and a list, and only the list is used here.
		findViewById(R.id.AyahWordsGridView).setVisibility(View.GONE);
		ListView EntriesList = (ListView) findViewById(R.id.AyahWordsListView);
		EntriesList.setAdapter(new ArrayAdapter<Entry>(this, R.layout.mail_activity_list_item, Entries)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Reuses a recycled row when the list offers one, and inflates a new row only
				// otherwise.
				View Row = convertView != null ? convertView : ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.mail_activity_list_item, parent, false);
				Entry e = getItem(position);
				((ImageView) Row.findViewById(R.id.Book_Icon)).setImageResource(e.Icon);
				((TextView) Row.findViewById(R.id.Book_Name)).setText(e.Name);
				((TextView) Row.findViewById(R.id.Book_Description)).setText(e.Description);
				return Row;
			}
		});
		EntriesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				// Looks up the same list the adapter shows, so position maps straight to the
				// tapped entry.
				Entry e = Entries.get(position);
				Intent intent = new Intent(MainActivity.this, e.Screen);
				// Walks the extras in key/value pairs. For the Bukhari entry, i=0 and i=2 put
				// BookName="Sahih Bukhari" and HadithNo="-1". An entry with no extras skips the
				// loop, and an unpaired last key would be dropped.
				for (int i = 0; i + 1 < e.Extras.length; i += 2)
					intent.putExtra(e.Extras[i], e.Extras[i + 1]);
				// onActivityResult acts only on the result code and the Command extra, never on
				// this request code.
				startActivityForResult(intent, position);
			}
		});

		findViewById(R.id.HelpUsButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new HelpUsDialog(MainActivity.this).show();
			}
		});
		// Runs after setContentView, because attaching the panel moves the already inflated layout
		// into the menu's content frame.
		SetupSlidingToolbar();

		if (!Common.ValidateStorageLocation(this))
		{
			Toast.makeText(this, "The storage location of the app's files is not available. Please select one.", Toast.LENGTH_LONG).show();
			// Started for a result, so a result code of 19 from the storage manager still restarts
			// the app through onActivityResult.
			startActivityForResult(new Intent(this, StorageManagerActivity.class), 0);
		}

		// Schedules the next prayer alarm
		startService(new Intent(this, StartNotificationService.class).putExtra("Source", "Main Activity"));
	}

	void SetupSlidingToolbar()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(SlidingMenu.LEFT);
		SlidingToolbar.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Leaves 60 scaled dp of content visible beside the open panel. For example, scaledDensity
		// 2.0 gives 120 px, so on a 1080 px wide screen showMenu makes the panel 960 px wide.
		SlidingToolbar.setBehindOffset((int) (60 * metrics.scaledDensity));
		SlidingToolbar.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
		findViewById(R.id.BtnShowMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SlidingToolbar.showMenu();
			}
		});

		// Only the Lite version offers the upgrade action.
		if (Common.IsLite(this))
		{
			SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener()
			{
				public void onOpen(Object tag)
				{
					Common.StartBuyApp(MainActivity.this);
					// Each action hides the panel after starting its own work, so the user comes
					// back to the list.
					SlidingToolbar.showContent();
				}
			});
		}
		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener()
		{
			public void onOpen(Object tag)
			{
				// Calls the dialog directly, skipping init()'s thresholds and stop flag, but its
				// buttons still write the same preferences.
				new AppRate(MainActivity.this).showDefaultDialog();
				SlidingToolbar.showContent();
			}
		});
		SlidingToolbar.AddAction(R.drawable.toolbar_changelog, "Change log", new SlidingMenu.OnItemOpenListener()
		{
			public void onOpen(Object tag)
			{
				new ChangeLogDialog(MainActivity.this).show();
				SlidingToolbar.showContent();
			}
		});
		SlidingToolbar.AddAction(R.drawable.toolbar_download, "Check for update", new SlidingMenu.OnItemOpenListener()
		{
			public void onOpen(Object tag)
			{
				new UpdateChecker(MainActivity.this).ShowUpdateInfo();
				SlidingToolbar.showContent();
			}
		});
		SlidingToolbar.AddAction(R.drawable.ic_app_dordetor, "Other apps", new SlidingMenu.OnItemOpenListener()
		{
			public void onOpen(Object tag)
			{
				new OtherAppsDialog(null).Show(MainActivity.this);
				SlidingToolbar.showContent();
			}
		});
		// Puts the settings layout itself into the panel. AddSubToolbar first detaches it from any
		// parent it already has.
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", MainSettingsActivity.GetLayout(this), null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes an open panel before it is allowed to leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && SlidingToolbar.isMenuShowing())
		{
			SlidingToolbar.showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The analytics session that the splash screen started ends with the main screen. */
	@Override
	protected void onDestroy()
	{
		MelroNo.EndSession();
		super.onDestroy();
	}

	/**
	 * Screens hand back a reference to open (result 7 from the hadith reader, 1 from bookmarks, 2
	 * from search, or a cancel from the Quran explorer with a hadith), 19 after the storage manager
	 * moved or deleted the app's files.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 19)
		{
			// The files are somewhere else now: start again from the splash screen
			startActivity(new Intent(this, SplashScreenActivity.class));
			// Finishing keeps this screen from staying behind the new splash screen.
			finish();
			return;
		}
		// A screen that finishes with no Command leaves the main screen as it is.
		if (data == null || data.getStringExtra("Command") == null) return;
		String Command = data.getStringExtra("Command");
		if (Command.equals("OpenQuranSurahAyah"))
		{
			Intent intent = new Intent(this, QuranExplorerActivity.class);
			intent.putExtra("Command", Command);
			intent.putExtra("Surah", data.getStringExtra("Surah"));
			intent.putExtra("Ayah", data.getStringExtra("Ayah"));
			startActivityForResult(intent, 0);
		}
		else if (Command.equals("OpenHadithBook"))
		{
			Intent intent = new Intent(this, HadithExplorerActivity.class);
			// A BookID of "158" opens Sahih Muslim. Any other value, including a missing one,
			// opens Sahih Bukhari.
			intent.putExtra("BookName", "158".equals(data.getStringExtra("BookID")) ? "Sahih Muslim" : "Sahih Bukhari");
			intent.putExtra("HadithNo", data.getStringExtra("HadithNo"));
			// Request code 0 brings the reader's own result back here, so one reference can lead
			// on to another.
			startActivityForResult(intent, 0);
		}
	}
}
