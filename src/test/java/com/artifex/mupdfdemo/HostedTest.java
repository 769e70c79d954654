package com.artifex.mupdfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.LessonServer;

/** Plays the host: starts the app as Android does and hands activity results back. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	LessonServer server;
	GlobalActivity global;

	@Before
	public void resetApp() throws Exception {
		GlobalActivity.ut = new util();
		GlobalActivity.lessMobGradeVar = GlobalActivity.lessMobSubjectVar = GlobalActivity.lessMobLanguageVar = "";
		GlobalActivity.lessIntGradeVar = GlobalActivity.lessIntSubjectVar = GlobalActivity.lessIntLanguageVar = "";
		GlobalActivity.lessIntLessonNoVar = GlobalActivity.serverURL = "";
		GlobalActivity.glessonDownloadFlag = false;
		// The code names the device path /data/data/com.mpata.main; here it is the host's data dir.
		Path data = Paths.get("/data/data/com.mpata.main");
		Files.createDirectories(data.getParent());
		Files.deleteIfExists(data);
		Context app = RuntimeEnvironment.getApplication();
		Files.createSymbolicLink(data, Paths.get(app.getApplicationInfo().dataDir));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
		if (GlobalActivity.ut.db != null) GlobalActivity.ut.closeDatabase();
	}

	void startServer() throws Exception {
		server = new LessonServer(GlobalActivity.serverURL, GlobalActivity.ut.FTP_USER_NAME, GlobalActivity.ut.FTP_PASSWORD);
		server.start();
		GlobalActivity.ut.FTP_URL = "localhost";
	}

	/** Starts the app from GlobalActivity with a saved number and returns the MainActivity it opens. */
	MainActivity startApp() throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("settings.txt", 0);
		out.write("9876543210".getBytes());
		out.close();
		global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(global).getNextStartedActivity()).setup().get();
	}

	/** Runs the activity that parent started for a result until it finishes, and returns its result to parent. */
	Activity runForResult(Activity parent) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
		for (int i = 0; i < 1000 && !child.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
		return child;
	}

	/** Taps a button that opens a popup menu, then the row with that title. */
	void choose(View button, String title) {
		button.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = findList(popup.getContentView());
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(title)) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				break;
			}
		}
		idle();
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts a lesson into mpata_lesson, and its PDF under mpata/pdf when withFile. */
	static void store(String grade, String subject, String language, String lesson, String title, boolean withFile) throws Exception {
		String fileName = "g" + grade + "_" + subject + "_" + language + "_l" + lesson + ".pdf";
		GlobalActivity.ut.db.execSQL("insert into mpata_lesson values('',?,?,?,?,?,'','1','',?,?,'pdf')",
				new Object[]{grade, subject, language, title, lesson, fileName, fileName});
		if (withFile) Files.write(pdf(fileName).toPath(), "%PDF-1.4".getBytes());
	}

	static int count(String sql) {
		Cursor c = GlobalActivity.ut.db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static File pdf(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/mpata/pdf/" + name);
	}
}
