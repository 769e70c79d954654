package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mpata.main.R;

/** J6 search, J7 download, and J3 for a downloaded lesson. */
public class LessonsInternetTest extends HostedTest {

	/** Chooses grade, subject and language in LessonsInternet, taps Next and runs the search. */
	ListView search(MainActivity main, String grade, String subject, String language) throws Exception {
		choose(main.findViewById(R.id.grade), grade);
		choose(main.findViewById(R.id.subject), subject);
		choose(main.findViewById(R.id.language), language);
		main.findViewById(R.id.btnlessIntNext).performClick();
		runForResult(main);
		ListIntLessons list = (ListIntLessons) main.getSupportFragmentManager().findFragmentByTag("LISTINTLESSONS");
		return list == null ? null : list.getListView();
	}

	@Test
	public void foundLessonsAreStagedAndListed() throws Exception {
		MainActivity main = startApp();
		startServer();
		ListView list = search(main, "5", "Math", "English");
		assertEquals(2, list.getCount());
		assertEquals(2, count("select count(*) from mpata_lesson_temp where grade='05'"));
		assertEquals("Grd: 5-Math", main.getActionBar().getTitle());
	}

	@Test
	public void tappedLessonIsDownloadedStoredLoggedAndOpens() throws Exception {
		MainActivity main = startApp();
		startServer();
		ListView list = search(main, "5", "Math", "English");
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertTrue(GlobalActivity.glessonDownloadFlag);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals(main.getString(R.string.no_multiple_download_warning), latestDialogMessage());
		runForResult(main);
		assertTrue(pdf("g05_math_en_l2.pdf").isFile());
		assertEquals(1, count("select count(*) from mpata_lesson where lesson_no='2' and revision='2'"));
		assertEquals(0, count("select count(*) from mpata_lesson_temp where lesson_no='2'"));
		assertEquals(1, count("select count(*) from mpata_log where file_name='g05_math_en_l2.pdf' and mobileno='9876543210'"));
		assertEquals(3, shadowOf(runForResult(main)).getResultCode());
		assertEquals("g05_math_en_l2.pdf", server.downloads.get(0).get("filename"));
		assertFalse(GlobalActivity.glessonDownloadFlag);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(pdf("g05_math_en_l2.pdf").getAbsolutePath(), open.getData().getPath());
	}

	@Test
	public void searchWithoutGradeLessonsOrServerSaysSo() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btnlessIntNext).performClick();
		assertEquals("Grade not selected", latestDialogMessage());
		assertNull(search(main, "5", "Math", "Kannada"));
		assertEquals("Unable to get lessons details", latestDialogMessage());
		startServer();
		assertNull(search(main, "5", "Math", "Kannada"));
		assertEquals("Lessons not available.", latestDialogMessage());
	}

	@Test
	public void refusedFtpLoginEndsInTheFailureMessage() throws Exception {
		MainActivity main = startApp();
		startServer();
		GlobalActivity.ut.FTP_PASSWORD = "not the password";
		ListView list = search(main, "6", "Math", "Hindi");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("No Network Connection.", latestDialogMessage());
		shadowOf(cm).setActiveNetworkInfo(network);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals(0, shadowOf(runForResult(main)).getResultCode());
		assertEquals("Lesson download failed", latestDialogMessage());
		assertFalse(GlobalActivity.glessonDownloadFlag);
		assertFalse(pdf("g06_math_hi_l1.pdf").exists());
		assertEquals(0, count("select count(*) from mpata_lesson"));
		assertTrue(server.downloads.isEmpty());
	}

	@Test
	public void downloadTheServerDoesNotLogStillEnds() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		MainActivity main = startApp();
		startServer();
		ListView list = search(main, "5", "Science", "English");
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		runForResult(main);
		assertEquals(4, shadowOf(runForResult(main)).getResultCode());
		assertTrue(server.downloads.isEmpty());
		assertFalse(GlobalActivity.glessonDownloadFlag);
		assertTrue(pdf("g05_sci_en_l1.pdf").isFile());
		assertEquals(1, count("select count(*) from mpata_lesson"));
	}

	@Test
	public void httpDownloadIsSavedUnderTheLessonsFileName() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadBookHttp.class)
				.putExtra("ftpFileName", "g05_math_en_l1_r1.pdf").putExtra("destFileName", "g05_math_en_l1.pdf").putExtra("lesson", "1");
		DownloadBookHttp download = Robolectric.buildActivity(DownloadBookHttp.class, intent).setup().get();
		DownloadManager dm = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri destination = shadowOf(shadowOf(dm).getRequest(download.downloadID)).getDestination();
		assertEquals(pdf("g05_math_en_l1.pdf").getAbsolutePath(), destination.getPath());
	}
}
