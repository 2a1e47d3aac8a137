/*
 * Drives the bookmarks screen under Robolectric through the AppTest helpers. Each test starts
 * BookmarksActivity with key/value extras that pick a command, waits for its list, then reads and
 * taps rows that are made fresh from the list's adapter. Adding goes through the "Add new
 * Bookmark" dialog that the AddNew command opens. A later Display start within the same test must
 * see what was saved. Rows are looked up by the text of their book line, so when two rows share a
 * title, indexOf picks the first.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** Bookmarks: folders, adding from the readers, editing, deleting and opening a reference. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	/**
	 * The extras come in key/value pairs, as AppTest.start reads them.
	 */
	static BookmarksActivity open(String... extras) {
		BookmarksActivity a = AppTest.start(BookmarksActivity.class, extras);
		// The list gets its adapter only after the screen's own work finishes. The loop polls up
		// to 40 times, 100 ms apart (about 4 s), and stops as soon as the adapter is set. If it is
		// never set, the method still returns, and the first rows() call then fails.
		for (int i = 0; i < 40 && ((ListView) a.findViewById(R.id.BookmarksList)).getAdapter() == null; i++) {
			AppTest.layout(a);
			AppTest.settle(100);
		}
		// Lays the screen out and settles once more, so the rows exist even when the adapter was
		// ready on the first check.
		AppTest.layout(a);
		AppTest.settle(500);
		return a;
	}

	/** The rows as the list draws them: the book line of each. */
	static List<String> rows(BookmarksActivity a) {
		return AppTest.column((ListView) a.findViewById(R.id.BookmarksList), R.id.bookmark_Book);
	}

	/**
	 * The view is built with no recycled view and is not the one on screen. A click on it reaches
	 * only what the adapter wired into that new view.
	 */
	static View row(BookmarksActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.BookmarksList);
		return list.getAdapter().getView(i, null, list);
	}

	static void openRow(BookmarksActivity a, String title) {
		// indexOf gives -1 when no row has the title, so the title must already be listed before
		// this is called.
		row(a, rows(a).indexOf(title)).performClick();
		AppTest.settle(500);
	}

	@Test
	public void noteAddedFromAReaderIsFoundUnderNotesAndOpensItsReference() {
		// Adds as a reader screen would, with the book id, name and hadith number. The dialog
		// fills in the title as "name (hadith)", here "Sahih Muslim (5)".
		BookmarksActivity add = open("Command", "AddNew", "BookID", "158", "BookName", "Sahih Muslim", "CurrentHadith", "5");
		AlertDialog dialog = AppTest.dialog("Add new Bookmark");
		assertEquals("Sahih Muslim (5)", ((EditText) dialog.findViewById(R.id.BMEditTitle)).getText().toString());
		((EditText) dialog.findViewById(R.id.BMEditDescription)).setText("first revelation");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(500);

		// A second start with Display shows the top level, headed "Main list". The new bookmark is
		// found under its Notes folder.
		BookmarksActivity list = open("Command", "Display");
		assertEquals("Main list", ((TextView) list.findViewById(R.id.tvHeading)).getText().toString());
		openRow(list, "Notes");
		assertTrue(rows(list).toString(), rows(list).contains("Sahih Muslim (5)"));
		openRow(list, "Sahih Muslim (5)");
		// Opening a bookmark ends the screen with result code 1. The result intent's Command and
		// HadithNo tell the caller which reader to open and at which hadith.
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals("OpenHadithBook", shadowOf(list).getResultIntent().getStringExtra("Command"));
		assertEquals("5", shadowOf(list).getResultIntent().getStringExtra("HadithNo"));
	}

	/**
	 * Saves a Sahih Bukhari bookmark under its default title, "Sahih Bukhari (n)", by pressing OK
	 * without editing.
	 */
	static void addNote(String hadithNo) {
		open("Command", "AddNew", "BookID", "146", "BookName", "Sahih Bukhari", "CurrentHadith", hadithNo);
		AppTest.dialog("Add new Bookmark").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
	}

	@Test
	public void notesAreEditedAndDeletedOneOrChecked() {
		addNote("1");
		addNote("2");
		addNote("3");
		BookmarksActivity a = open("Command", "Display");
		// With no row checked, Delete All only shows a message. It is dismissed because
		// AppTest.dialog("Bookmarks") returns the first showing match, and the later confirmations
		// use the same title.
		a.findViewById(R.id.BtnBMDeleteAll).performClick();
		AppTest.settle(300);
		assertEquals("Nothing selected for delete !", shadowOf(AppTest.dialog("Bookmarks")).getMessage().toString());
		AppTest.dialog("Bookmarks").dismiss();

		openRow(a, "Notes");
		// The row's edit button opens "Edit Bookmarks" with the title filled in. Saving the new
		// text renames the bookmark in the list.
		row(a, rows(a).indexOf("Sahih Bukhari (1)")).findViewById(R.id.bookmark_edit).performClick();
		AppTest.settle(300);
		AlertDialog edit = AppTest.dialog("Edit Bookmarks");
		((EditText) edit.findViewById(R.id.BMEditTitle)).setText("Intentions");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
		assertTrue(rows(a).toString(), rows(a).contains("Intentions"));

		// A row's own delete button asks for confirmation, and the positive button removes only
		// that row, so note 3 stays.
		row(a, rows(a).indexOf("Sahih Bukhari (2)")).findViewById(R.id.bookmark_delete).performClick();
		AppTest.settle(300);
		AppTest.dialog("Bookmarks").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(500);
		assertTrue(rows(a).toString(), !rows(a).contains("Sahih Bukhari (2)") && rows(a).contains("Sahih Bukhari (3)"));

		((android.widget.CheckBox) row(a, rows(a).indexOf("Sahih Bukhari (3)")).findViewById(R.id.checkBox)).setChecked(true);
		// The test expects the box checked on a detached row view to mark that bookmark for Delete
		// All.
		a.findViewById(R.id.BtnBMDeleteAll).performClick();
		AppTest.settle(300);
		AppTest.dialog("Bookmarks").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(500);
		// Note 1 was renamed, note 2 deleted alone and note 3 deleted as checked, so only
		// "Intentions" is left in Notes.
		assertEquals("[Intentions]", rows(a).toString());
	}
}
