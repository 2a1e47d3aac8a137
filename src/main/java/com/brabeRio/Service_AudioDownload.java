/*
 * Downloads recitation audio for each reciter in a started background service, and tracks each
 * reciter's progress in a shared static list. Init builds one ReciterData per download link and
 * derives its status from the files already on storage. StartDownloading and StopDownloading
 * change those statuses, and onStart launches a worker thread that keeps scanning the list for
 * queued reciters. For each queued reciter the worker walks the surahs from 114 down to 1, fetches
 * a zip per surah and unpacks it with unzip and _entryFile. It sends local broadcasts and
 * notification updates so observers can re-read the statuses; when the worker ends, the service
 * resets every status, cancels its notification and stops itself.
 */
package com.brabeRio;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.Common.StorageManager;
import com.brabeRio.Quran.QuranGlobalInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Service_AudioDownload extends Service {

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Action of a local broadcast that carries no extras; receivers must read ReciterDataArray
	 * again to learn what changed.
	 */
	static final String BroadcastStatus = "Service_AudioDownload_DownloadStatusNotify";
	public static final int STATUS_NONE = 1001;
	public static final int STATUS_DOWNLOAD_PENDING = 1002;
	public static final int STATUS_QUEUED = 1003;
	public static final int STATUS_DOWNLOADING = 1004;
	public static final int STATUS_DOWNLOADING_STOP_REQUESTED = 1005;
	public static final int STATUS_DONE = 1006;
	public static final int STATUS_ERROR = 1007;
	/**
	 * Set by the worker and cleared by resetStatus or when no connection is found; the worker
	 * checks it before each reciter and each surah, so clearing it ends a running download at the
	 * next check.
	 */
	public static boolean IsRunning = false;
	public static boolean IsInitialized = false;
	static final String Tag = "Service_AudioDownload";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Per-reciter record held in ReciterDataArray; Status moves between the STATUS_ constants and
	 * is written both by the control methods below and by the worker thread.
	 */
	public static class ReciterData {
		String Name, link;
		int Status = 0;
		int DownloadedSurah = 0;
		int ReciterIndex = 0;
		boolean IsLite = false;

		/**
		 * Recounts the files on storage on every call, so the text reflects the disk rather than
		 * the last stored count; for example 10 surahs found with Status QUEUED gives "10/114
		 * Surahs Queued for download".
		 */
		String getStatusText() {
			String strStatus = "";
			int NoOfSurahs = 114;
			// 16 matches what the worker fetches for a non-first reciter in Lite mode: surah 1
			// plus surahs 100 to 114.
			if (IsLite == true && ReciterIndex > 0) {
				NoOfSurahs = 16;
				strStatus += "All surah not available in Lite version\n";
			}
			SetDownloadedSurahs();
			if (DownloadedSurah < 114) {
				strStatus += DownloadedSurah + "/" + NoOfSurahs
						+ " Surahs ";
				switch (Status) {
				case STATUS_DOWNLOAD_PENDING:
					strStatus += "Start download";
					break;
				case STATUS_QUEUED:
					strStatus += "Queued for download";
					break;
				case STATUS_DOWNLOADING:
					strStatus += "Download in progress";
					break;
				case STATUS_DOWNLOADING_STOP_REQUESTED:
					strStatus += "Download stop requested";
					break;
				case STATUS_DONE:
					strStatus += "Download complete";
					break;
				case STATUS_ERROR:
					strStatus += "Error";
					break;
				}
			} else {
				strStatus += "Download complete";
			}
			return strStatus;
		}

		/**
		 * The download link is looked up by index, so ReciterIndex must be within
		 * RecitersDownloadLinks(); the status starts as DONE or DOWNLOAD_PENDING depending on the
		 * files found.
		 */
		ReciterData(String Name, int ReciterIndex, boolean IsLite) {
			this.Name = Name;
			this.ReciterIndex = ReciterIndex;
			this.IsLite = IsLite;
			this.link = (String) QuranGlobalInfo.RecitersDownloadLinks()[ReciterIndex];
			Status = STATUS_NONE;
			SetStatus();
		}

		/**
		 * Queues a reciter that is idle, pending or failed; if a stop was requested but the worker
		 * has not yet acted on it, this cancels the request by restoring DOWNLOADING.
		 */
		void StartDownloading() {
			switch (Status) {
			case STATUS_NONE:
			case STATUS_DOWNLOAD_PENDING:
			case STATUS_ERROR:
				Status = STATUS_QUEUED;
				break;
			case STATUS_DOWNLOADING_STOP_REQUESTED:
				Status = STATUS_DOWNLOADING;
				break;
			}
		}

		/**
		 * A queued reciter goes back to pending at once; a reciter that is downloading only gets a
		 * request, which the worker turns into DOWNLOAD_PENDING before its next surah.
		 */
		void StopDownloading() {
			switch (Status) {
			case STATUS_QUEUED:
				Status = STATUS_DOWNLOAD_PENDING;
				break;
			case STATUS_DOWNLOADING:
				Status = STATUS_DOWNLOADING_STOP_REQUESTED;
				break;
			}
		}

		/**
		 * A surah counts only when IsSurahDownloaded finds every one of its ayah files.
		 */
		void SetDownloadedSurahs() {
			DownloadedSurah = 0;
			for (int Surah = 1; Surah <= 114; Surah++) {
				if (IsSurahDownloaded(Surah, ReciterIndex, IsLite)) {
					DownloadedSurah++;
				}
			}
		}

		/**
		 * Used at construction and by Init between runs to rebuild the status from storage, which
		 * discards any QUEUED or ERROR state.
		 */
		void SetStatus() {
			SetDownloadedSurahs();
			if (DownloadedSurah >= 114) {
				Status = STATUS_DONE;
			} else {
				Status = STATUS_DOWNLOAD_PENDING;
			}
		}

		public String toString() {
			return Name + link;
		}
	}

	static final int NotificationID = 1234;
	public static ArrayList<ReciterData> ReciterDataArray = new ArrayList<ReciterData>();

	/**
	 * Returns false at the first missing ayah file, so a surah with a partly finished unzip counts
	 * as not downloaded.
	 */
	public static boolean  IsSurahDownloaded(final int Surah,
			final int ReciterIndex, final boolean IsLite) {
		boolean IsDownloaded = false;
		File ParentDir = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue());
		String Reciter = (String) QuranGlobalInfo.RecitersDownloadLinks()[ReciterIndex];
		File file;
		for (int Ayah = 1; Ayah <= QuranGlobalInfo.AyahInSurah(Surah); Ayah++) {
			// For example surah 2, ayah 5 gives "<reciter>/2/002005.mp3" under the storage root
			// taken from settings.
			String AyahFileName = "dordeTor/Quran/" + Reciter + String.format("/%d/%03d%03d.mp3", Surah, Surah, Ayah);
			if(Ayah==0){
				AyahFileName = "dordeTor/Quran/" + Reciter +String.format("/%d/%03d%03d.mp3", 1, 1, 1);
			}
			if (!(file = new File(ParentDir, AyahFileName)).exists()) {
				return IsDownloaded;
			}
		}
		return true;
	}
	
	/**
	 * The first call fills the list, with one entry per download link; later calls only recompute
	 * statuses, and only while no worker runs, so a running download's QUEUED and DOWNLOADING
	 * states are not overwritten.
	 */
	public static void Init(boolean IsLite) {
		if (IsInitialized == false) {
			for (int i = 0; i < QuranGlobalInfo.RecitersDownloadLinks().length; i++) {
				ReciterDataArray.add(new ReciterData(QuranGlobalInfo
						.RecitersNames()[i].toString(), i, IsLite));
			}
			IsInitialized = true;
		} else {
			if (IsRunning == false) {
				for (int i = 0; i < ReciterDataArray.size(); i++) {
					ReciterDataArray.get(i).SetStatus();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Clearing IsRunning here makes a worker thread that is still running return at its next
		// check.
		resetStatus();
		stopForeground(true);
		super.onDestroy();
	}

	/**
	 * Leaves every reciter at STATUS_NONE, so statuses stay NONE until Init recomputes them from
	 * storage.
	 */
	private void resetStatus() {
		IsRunning = false;
		for (int i = 0; i < ReciterDataArray.size(); i++) {
			ReciterDataArray.get(i).Status = STATUS_NONE;
		}
		LocalBroadcastManager.getInstance(Service_AudioDownload.this)
		.sendBroadcast(
				new Intent(BroadcastStatus));
		NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mn.cancel(NotificationID);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Local class so that run() can reach the service's handler, notification calls and static
		// state.
		final class StartDownloadTask implements Runnable {
			private Context context;

			public StartDownloadTask(Context c, Intent i) {
				context = c;
			}

			@Override
			public void run() {
				Log.i(Tag, "::run()");
				boolean Simulate = false;
				IsRunning = true;
				handler.post(new DisplayToast(context.getPackageName() + "\n"
						+ "Started"));
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification note = new Notification(R.drawable.ic_launcher,
						"Download audio in progress",
						System.currentTimeMillis());
				PendingIntent pi = PendingIntent
						.getActivity(getApplicationContext(), 0, new Intent(),
								PendingIntent.FLAG_UPDATE_CURRENT);
				note.setLatestEventInfo(context, "dordeTor",
						"Downloading Audio", pi);
				note.flags |= Notification.FLAG_NO_CLEAR;
				// Keeps the service in the foreground for the whole run; the same note object is
				// later updated with progress text.
				startForeground(NotificationID, note);
				try {
					int CurReciterIndex = 0, CurSurah = 114, NoOfRecitationSelected;
					String Reciter, CurSubFolder;
					String BaseLink = "http://www.everyayah.com/data";
					String Link = "", OutFileName = "";
					// Each pass walks every reciter; the loop repeats while the last pass
					// processed at least one reciter, so reciters queued during a pass are picked
					// up by the next one.
					do {
						Log.i(Tag, "::do loop()");
						NoOfRecitationSelected = 0;
						for (CurReciterIndex = 0; CurReciterIndex < ReciterDataArray
								.size(); CurReciterIndex++) {
							// Checked before every reciter, including ones that are not queued, so
							// losing the connection ends the whole run.
							if (CommonFunctions
									.IsInternetConnectionActive(Service_AudioDownload.this) == false) {
								Log.i(Tag,
										"::Terminated, No Internet Connection Active");
								handler.post(new DisplayToast(
										"Download terminated\n No Active Internet Connection"));
								IsRunning = false;
								return;
							}
							if (IsRunning == false) {
								Log.i(Tag,
										"::Terminated, Requested to terninate");
								handler.post(new DisplayToast(
										"Download terminated\n Requested to terninate"));
								return;
							}
							ReciterData CurReciter = ReciterDataArray
									.get(CurReciterIndex);
							try {

								// Only reciters queued through StartDownloading are processed;
								// every other status is left untouched.
								if (CurReciter.Status != STATUS_QUEUED) {
									Log.i(Tag,
											"::Ignored, " + CurReciter.Name);
									continue;
								}
								Log.i(Tag, "::Started, " + CurReciter.Name);
								NoOfRecitationSelected++;
								CurReciter.Status = STATUS_DOWNLOADING;
								boolean SurahFailed = false;

								// Surahs are processed in descending order; the progress text (115
								// - CurSurah) gives "1/114" for surah 114 and "114/114" for surah
								// 1.
								for (CurSurah = 114; CurSurah >= 1; CurSurah--) {
									if (IsRunning == false) {
										Log.i(Tag,
												"::Terminated, Requested to terninate");
										handler.post(new DisplayToast(
												"Download terminated\n Requested to terninate"));
										return;
									}
									// This is where a stop request from StopDownloading takes
									// effect; breaking here skips the final DONE/ERROR assignment
									// because the status is no longer DOWNLOADING.
									if (CurReciter.Status == STATUS_DOWNLOADING_STOP_REQUESTED) {
										CurReciter.Status = STATUS_DOWNLOAD_PENDING;
										Log.i(Tag,
												"::Changed status to pending, "
														+ CurReciter.Name);
										break;
									}
									// In Lite mode, reciters after the first get only surah 1 and
									// surahs 100 to 114; each skipped surah also posts a toast.
									if (CurReciterIndex > 0 && CurSurah > 1
											&& CurSurah < 100
											&& Common.IsLite(Service_AudioDownload.this)) {
										Log.i(Tag, "::Ignored Surah : "
												+ (CurSurah)
												+ ", Lite version, "
												+ CurReciter.Name);
										handler.post(new DisplayToast(
												"Audio Download:\n Ignored Surah "
														+ (CurSurah)
														+ ", Due to Lite version, "
														+ CurReciter.Name));
										continue;
									}
									{
										Reciter = (String) QuranGlobalInfo
												.RecitersDownloadLinks()[CurReciterIndex];
										String ReciterName = QuranGlobalInfo
												.RecitersNames()[CurReciterIndex]
												.toString();
										note.setLatestEventInfo(context,
												"dordeTor", (115 - (CurSurah)) + "/114-" 
														+ ReciterName, pi);
										mNotificationManager.notify(
												NotificationID, note);
										LocalBroadcastManager
												.getInstance(context)
												.sendBroadcast(
														new Intent(
																BroadcastStatus));
										 // Surahs whose ayah files are all present are skipped, so
										 // a run resumes a partial reciter without downloading it
										 // again.
										 if (IsSurahDownloaded(CurSurah,
											 CurReciterIndex,
											 Common.IsLite(Service_AudioDownload.this))) {
										 Log.i(Tag, "::Ignored Surah : "+ (CurSurah) + ", Already downloaded, "+ CurReciter.Name);
										 continue;
										 }
										CurSubFolder = "/dordeTor/Quran/"	+ Reciter + "/" + (CurSurah);
										File folder = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(),
												CurSubFolder);
										// If the surah folder can neither be found nor created,
										// the whole run ends here, and the finally block resets
										// all statuses.
										if (!folder.exists() && !folder.mkdirs()) {
											LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastStatus));
											return;
										}
										{
											if (Simulate == true) {
												Log.i(Tag, "::Simulate Surah :"
														+ (CurSurah) + ", "
														+ CurReciter.Name);
												Thread.sleep(1000);
												for (int Ayah = 0; Ayah <= QuranGlobalInfo
														.AyahInSurah(CurSurah); Ayah++) {
													StorageManager
															.copyFile(
																	MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
																			+ "/dordeTor/Quran/Abdul_Basit_Murattal_64kbps/114/114001.mp3",
																	MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
																			+ "/dordeTor/Quran/"
																			+ Reciter
																			+ "/"
																			+ (CurSurah)
																			+ String.format(
																					"/%03d%03d.mp3",
																					CurSurah,
																					Ayah));
												}
												Log.i(Tag,
														"::Simulate Surah : "
																+ (CurSurah)
																+ ", All Ayah files coppied, "
																+ CurReciter.Name);
												continue;
											} else {
												Log.i(Tag,
														"::Started Downloading Surah : "
																+ (CurSurah)
																+ ", "
																+ CurReciter.Name);
											}
											 // The zip is first saved under a ".dat" name and
											 // renamed only after DownloadFile reports a full
											 // transfer, so a ".zip" file appears only for
											 // complete downloads.
											 OutFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
													.toString()											 
													+CurSubFolder+String.format("/%03d.dat",CurSurah);
											 	Link = String.format(
														"%s/%s/zips/%03d.zip",
														BaseLink, Reciter, CurSurah);
											 		// A failed download marks the reciter for ERROR but
											 		// continues with the next surah instead of stopping.
											 		if (DownloadFile(OutFileName, CurSurah, Link)) {
												Log.i(Tag,
														"::Download complete Surah : "
																+ (CurSurah)
																+ ", Unzipping now "
																+ CurReciter.Name);
												String ZipFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
														.toString()
														+ CurSubFolder
														+ String.format(
																"/%03d.zip",
																CurSurah);
												String UpZipFileDir = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
														.toString()
														+ CurSubFolder + "/";
												// unzip throws a RuntimeException on failure, which
												// the catch below turns into STATUS_NONE for this
												// reciter.
												File file = new File(OutFileName);
												file.renameTo(new File(ZipFileName));
												unzip(ZipFileName,
														UpZipFileDir, CurSurah);
												Log.i(Tag,
														"::Download complete Surah : "
																+ (CurSurah)
																+ ", Unzipping complete "
																+ CurReciter.Name);
												file = new File(ZipFileName);
												if (file.exists()) {
													file.delete();
												}
												file = new File(UpZipFileDir
														+ "000_license.html");
												if (file.exists()) {
													file.delete();
												}

												// The reciter's "1" folder and the two root-level
												// files are fetched after each successful surah,
												// unless they already exist.
												file = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(),"/dordeTor/Quran/" + Reciter+ "/1");
												if (!file.exists()&& !file.mkdirs()) {
													LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastStatus));
													return;
												}
												// fetch the reciter's root-level files if missing
												file = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(),
														"/dordeTor/Quran/"+ Reciter + "/001001.mp3");
												if (!file.exists()) {
													Link = String.format(
															"http://www.everyayah.com/data/%s/001001.mp3",
															Reciter);
													DownloadFile(
															MainSettingsActivity
																	.get("CurrentStorageSdCard")
																	.getStringValue()+ "/dordeTor/Quran/"+ Reciter+ "/001001.mp3",
															1, Link);
												}
												// Failures of these two single-file downloads are
												// ignored and do not mark the surah as failed.
												file = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(),"/dordeTor/Quran/" + Reciter+ "/001000.mp3");
												if (!file.exists()) {
													Link = String.format(
															"http://www.everyayah.com/data/%s/001000.mp3",
															Reciter);
													DownloadFile(
															MainSettingsActivity
																	.get("CurrentStorageSdCard")
																	.getStringValue()+ "/dordeTor/Quran/"+ Reciter+ "/001000.mp3",
															1, Link);
												}
												Log.i(Tag,
														"::Download complete Surah : "
																+ (CurSurah)
																+ ", Unzipping also complete "
																+ CurReciter.Name);
											} else {
												Log.i(Tag, "::Download failed Surah : " + (CurSurah) + ", "+ CurReciter.Name);
												SurahFailed = true;
												LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastStatus));
											}
										}
									}
								}
								// Still DOWNLOADING here means the surah loop ran to the end
								// without a stop request; one failed surah is enough to make the
								// reciter ERROR.
								if (CurReciter.Status == STATUS_DOWNLOADING) {
									Log.i(Tag, "::Download Complete , "
											+ CurReciter.Name);
									CurReciter.Status = SurahFailed ? STATUS_ERROR : STATUS_DONE;
								}
							} catch (Exception e) {
								handler.post(new DisplayToast(context
										.getPackageName()
										+ "\n"
										+ "Error downloading audio"));
								Log.i(Tag, "::Download exception 2");
								e.printStackTrace();
								// An exception affects only the current reciter; the for loop
								// moves on to the next one.
								CurReciter.Status = STATUS_NONE;
							}
							LocalBroadcastManager.getInstance(
									Service_AudioDownload.this).sendBroadcast(
									new Intent(BroadcastStatus));
						}// end of For
					}// end of do block
					while (NoOfRecitationSelected > 0);
				} catch (Exception e) {
					// Reached only by exceptions thrown outside the per-reciter try, such as while
					// setting up the notification.
					handler.post(new DisplayToast(context.getPackageName()
							+ "\n" + "Error downloading audio"));
					Log.i(Tag, "::Download exception 1");
					resetStatus();
				} finally {
					// Every way out of the download loop, a return included, ends here
					resetStatus();
					stopSelf();
				}
			}// end of run
		}// end of class
		// Each onStart call starts a new thread; onStart does not check IsRunning, so concurrent
		// workers are not prevented here.
		Thread StartDownloadThread = new Thread(
				new StartDownloadTask(Service_AudioDownload.this, intent));
		StartDownloadThread.start();
	}// end of OnStart

	/**
	 * Returns true only when the whole response body has been copied; any IOException, whether on
	 * connecting, reading or writing, yields false and can leave a partial file behind.
	 */
	boolean DownloadFile(String OutFileName, int Surah, String Link) {
		InputStream input = null;
		OutputStream output = null;
		try {
			File file = new File(OutFileName);
			if (file.exists()) {
				file.delete();
			}
			URL url = new URL(Link);
			URLConnection conexion = url.openConnection();
			conexion.setDoInput(true);
			conexion.connect();
			input = new BufferedInputStream(conexion.getInputStream());
			output = new FileOutputStream(OutFileName);
			byte data[] = new byte[1024];
			int count;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			return true;
		} catch (IOException e) {

		} finally {
			closeQuietly(output);
			closeQuietly(input);
		}
		return false;
	}

	public void unzip(final String _zipFile, final String _location,
			final int Surah) {
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(fin);
			// A 1 MB buffer shared by all entries.
			byte[] buffer = new byte[1024 * 1024 * 1];
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				// Entries that would resolve outside _location are skipped instead of written.
				File entryFile = _entryFile(_location, ze.getName());
				if (entryFile == null) {
					Log.w("Decompress", "Skipping " + ze.getName());
					zin.closeEntry();
					continue;
				}
				if (ze.isDirectory()) {
					_dirChecker(_location, ze.getName());
				} else {
					File entryParent = entryFile.getParentFile();
					if (entryParent != null && !entryParent.isDirectory()) {
						entryParent.mkdirs();
					}
					// fout is reassigned for each entry; the finally block closes only the last
					// one, which covers the case where an exception interrupts a write.
					fout = new FileOutputStream(entryFile);
					int count;
					while ((count = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}

					zin.closeEntry();
					fout.close();
				}
			}
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			// Wrapping the exception lets the caller's catch (Exception) handle an unzip failure
			// like any other per-reciter error.
			throw new RuntimeException(e);
		} finally {
			closeQuietly(fout);
			closeQuietly(zin);
		}
	}

	/**
	 * Swallows close failures so that both streams in a finally block get a close attempt.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Canonicalizes both paths and accepts an entry only if it is the base itself or lies under
	 * it; for example, with _location "/sd/q/5/" the name "../6/a.mp3" becomes "/sd/q/6/a.mp3" and
	 * returns null.
	 */
	private File _entryFile(String _location, String name) throws IOException {
		File base = new File(_location).getCanonicalFile();
		File f = new File(_location + name).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as "/sd/q/50/x" from passing as a path under
		// "/sd/q/5".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (f.equals(base) || f.getPath().startsWith(basePath)) {
			return f;
		}
		return null;
	}

	/**
	 * The name is appended to _location with no separator of its own, so _location must end with
	 * "/", as the unzip call passes it.
	 */
	private void _dirChecker(String _location, String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Posted to handler from the worker thread; the duration 1 is the value of Toast.LENGTH_LONG.
	 */
	private class DisplayToast implements Runnable {
		String mText;

		public DisplayToast(String text) {
			mText = text;
		}

		public void run() {
			Toast.makeText(Service_AudioDownload.this, mText, 1).show();
		}

	}

}// end of class
