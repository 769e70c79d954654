package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J1 start, and leaving MainActivity. */
public class GlobalActivityTest extends HostedTest {

	@Test
	public void savedNumberStartsMainActivityAndLeavingItEndsTheApp() throws Exception {
		MainActivity main = startApp();
		assertEquals("9876543210", GlobalActivity.mobileno);
		assertTrue(new File(GlobalActivity.ut.DBASE).isFile());
		assertTrue(new File(GlobalActivity.ut.ABOUTFILEPATH).isFile());
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("LESSONSMOBILE"));
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("LESSONSINTERNET"));
		main.onBackPressed();
		assertTrue(main.isFinishing());
		shadowOf(global).receiveResult(main.getIntent(), shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
		assertTrue(global.isFinishing());
	}

	@Test
	public void shortNumberBringsThePromptWhichTakesOnlyTenDigits() throws Exception {
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.txt").toPath(), "98765".getBytes());
		GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		EditText number = (EditText) ((ViewGroup) prompt.findViewById(android.R.id.custom)).getChildAt(0).findFocus();
		number.setText("987654321");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Enter a valid Mobile Number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(global).getNextStartedActivity());
		number.setText("9123456780");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent started = shadowOf(global).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("9123456780", new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.txt").toPath())));
	}
}
