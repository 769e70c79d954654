package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import com.mpata.main.R;

/** J8 feedback, opened from MainActivity's menu and sent with SubmitFeedback. */
public class FeedbackFormTest extends HostedTest {

	FeedbackForm openForm() throws Exception {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(R.id.menu_feedback);
		return Robolectric.buildActivity(FeedbackForm.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static void fill(FeedbackForm form, String district, int state, String message) {
		((EditText) form.findViewById(R.id.txtDistrict)).setText(district);
		((Spinner) form.findViewById(R.id.spinnerIndiaState)).setSelection(state);
		((EditText) form.findViewById(R.id.feedbackEditText)).setText(message);
	}

	static void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void districtAndStateAreCheckedAndBackAsksFirst() throws Exception {
		FeedbackForm form = openForm();
		fill(form, "", 3, "Good");
		form.findViewById(R.id.submitButton).performClick();
		assertEquals("Please enter a valid district", latestDialogMessage());
		fill(form, "Mysuru", 0, "Good");
		form.findViewById(R.id.submitButton).performClick();
		assertEquals("Please select a valid state", latestDialogMessage());
		assertNull(shadowOf(form).getNextStartedActivity());
		form.onBackPressed();
		assertEquals("Are you sure you want to close the feedback form", latestDialogMessage());
		assertFalse(form.isFinishing());
		clickOk();
		assertTrue(form.isFinishing());
	}

	@Test
	public void teachersFeedbackReachesTheServer() throws Exception {
		FeedbackForm form = openForm();
		startServer();
		fill(form, "Mysuru", 11, "Lessons are clear");
		assertEquals("(17/250)", ((TextView) form.findViewById(R.id.textCountStatus)).getText().toString());
		((CheckBox) form.findViewById(R.id.chkLesson)).setChecked(true);
		((RadioButton) form.findViewById(R.id.radiomonthly)).setChecked(true);
		form.findViewById(R.id.submitButton).performClick();
		assertEquals(7, shadowOf(runForResult(form)).getResultCode());
		Map<String, String> sent = server.feedbacks.get(0);
		assertEquals("Karnataka", sent.get("4"));
		assertEquals("Teacher", sent.get("6"));
		assertEquals("Yes", sent.get("7"));
		assertEquals("No", sent.get("8"));
		assertEquals("Monthly", sent.get("11"));
		assertEquals("Good", sent.get("12"));
		assertFalse(sent.containsKey("13") || sent.containsKey("17"));
		assertEquals("Lessons are clear", sent.get("msg"));
		assertEquals("Your valuable feedback submitted successfully", latestDialogMessage());
		clickOk();
		assertTrue(form.isFinishing());
	}

	@Test
	public void studentPartShowsAndAFailingServerGivesTheFailureDialog() throws Exception {
		FeedbackForm form = openForm();
		((RadioButton) form.findViewById(R.id.radioStudent)).setChecked(true);
		assertEquals(View.GONE, form.findViewById(R.id.viewTeacher).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.viewStudent).getVisibility());
		fill(form, "Patna", 4, "More lessons please");
		form.findViewById(R.id.submitButton).performClick();
		assertEquals(8, shadowOf(runForResult(form)).getResultCode());
		assertEquals("Feedback submission failure", latestDialogMessage());
		clickOk();
		assertFalse(form.isFinishing());
	}
}
