package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mpata.main.R;

/** J2 lessons on the phone, J3 opening one, J4 deleting one. */
public class LessonsMobileTest extends HostedTest {

	ListView choose(MainActivity main, String grade, String subject, String language) {
		choose(main.findViewById(R.id.lmgrade), grade);
		choose(main.findViewById(R.id.lmsubject), subject);
		choose(main.findViewById(R.id.lmlanguage), language);
		main.findViewById(R.id.buttonNext).performClick();
		idle();
		ListLessons list = (ListLessons) main.getSupportFragmentManager().findFragmentByTag("LISTLESSONS");
		return list == null ? null : list.getListView();
	}

	@Test
	public void nextChecksGradeThenSubjectThenLanguage() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.buttonNext).performClick();
		assertEquals("Grade not selected", latestDialogMessage());
		choose(main.findViewById(R.id.lmgrade), "5");
		main.findViewById(R.id.buttonNext).performClick();
		assertEquals("Subject not selected", latestDialogMessage());
		choose(main.findViewById(R.id.lmsubject), "Math");
		main.findViewById(R.id.buttonNext).performClick();
		assertEquals("Language not selected", latestDialogMessage());
	}

	@Test
	public void choiceWithoutStoredLessonsSaysSo() throws Exception {
		MainActivity main = startApp();
		store("06", "Math", "English", "1", "Algebra", true);
		assertNull(choose(main, "5", "Math", "English"));
		assertEquals("Lessons Not Available", latestDialogMessage());
	}

	@Test
	public void storedLessonsAreListedAndATapOpensTheirFile() throws Exception {
		MainActivity main = startApp();
		store("05", "Math", "English", "10", "Percent", true);
		store("05", "Math", "English", "2", "Decimals", false);
		store("05", "Science", "English", "1", "Plants", true);
		ListView list = choose(main, "5", "Math", "English");
		assertEquals("Grd: 5-Math", main.getActionBar().getTitle());
		assertEquals("English Lang", main.getActionBar().getSubtitle());
		assertEquals(2, list.getCount());
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("Lesson 2", ((TextView) list.getChildAt(0).findViewById(R.id.line_a)).getText().toString());
		assertEquals("Decimals", ((TextView) list.getChildAt(0).findViewById(R.id.line_b)).getText().toString());
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(pdf("g05_Math_English_l10.pdf").getAbsolutePath(), open.getData().getPath());
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("Lesson not available", latestDialogMessage());
	}

	@Test
	public void confirmedDeleteRemovesRowAndFileAndRequeries() throws Exception {
		MainActivity main = startApp();
		store("05", "Math", "English", "1", "Fractions", true);
		store("05", "Math", "English", "2", "Decimals", true);
		ListView list = choose(main, "5", "Math", "English");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want delete this?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(pdf("g05_Math_English_l1.pdf").exists());
		assertEquals(0, count("select count(*) from mpata_lesson where lesson_no='1'"));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(pdf("g05_Math_English_l2.pdf").exists());
	}

	@Test
	public void detailsScreenShowsTheChosenGradeSubjectAndLanguage() throws Exception {
		MainActivity main = startApp();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.leftroot_frame, new LessonsMobileDetails()).commitNow();
		choose(main.findViewById(R.id.lmgrade), "5");
		choose(main.findViewById(R.id.lmsubject), "Math");
		choose(main.findViewById(R.id.lmlanguage), "English");
		assertEquals("5", ((TextView) main.findViewById(R.id.lmgradeText)).getText().toString());
		assertEquals("Math", ((TextView) main.findViewById(R.id.lmsubjectText)).getText().toString());
		assertEquals("English", ((TextView) main.findViewById(R.id.lmlanguageText)).getText().toString());
	}
}
