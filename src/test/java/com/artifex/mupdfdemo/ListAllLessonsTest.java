package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mpata.main.R;

/** J5 all lessons, and J4 from that list, where rows of several grades stand together. */
public class ListAllLessonsTest extends HostedTest {

	ListView openAllLessons(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.menu_all_lessons);
		idle();
		ListAllLessons all = (ListAllLessons) main.getSupportFragmentManager().findFragmentById(R.id.leftroot_frame);
		return all.getListView();
	}

	@Test
	public void showsStoredLessonsOfEveryGradeInOrder() throws Exception {
		MainActivity main = startApp();
		store("10", "Math", "English", "1", "Algebra", true);
		store("05", "Math", "English", "1", "Fractions", true);
		ListView list = openAllLessons(main);
		assertEquals(2, list.getCount());
		Cursor c = (Cursor) list.getAdapter().getItem(0);
		assertEquals("Grade-05 Sub-Math Lang-English", c.getString(c.getColumnIndex("col1")));
		assertEquals("Lesson 1", c.getString(c.getColumnIndex("lesson_no")));
		assertEquals("Fractions", c.getString(c.getColumnIndex("title")));
		c = (Cursor) list.getAdapter().getItem(1);
		assertEquals("Grade-10 Sub-Math Lang-English", c.getString(c.getColumnIndex("col1")));
	}

	@Test
	public void deleteRemovesOnlyThePressedGradesLesson() throws Exception {
		MainActivity main = startApp();
		store("05", "Math", "English", "1", "Fractions", true);
		store("06", "Math", "English", "1", "Ratios", true);
		ListView list = openAllLessons(main);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getAdapter().getItemId(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(pdf("g06_Math_English_l1.pdf").exists());
		assertEquals(0, count("select count(*) from mpata_lesson where grade='06'"));
		assertEquals(1, count("select count(*) from mpata_lesson where grade='05'"));
		assertEquals(1, list.getAdapter().getCount());
	}
}
