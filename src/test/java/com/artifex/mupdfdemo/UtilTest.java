/*
 * Checks how util handles lesson records in a running app started by HostedTest. Lesson JSON goes
 * first into mpata_lesson_temp, then updateLessons moves it into mpata_lesson. The tests also
 * cover looking up a lesson's file name and left-padding numbers with zeros. Each test calls
 * startApp before anything else, then seeds rows with store and reads the tables back with count.
 */
package com.artifex.mupdfdemo;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

/** The rules of util that the lesson jobs rest on. */
public class UtilTest extends HostedTest {

	/**
	 * Builds a complete lesson for grade 05, Math, English, with file_name and updatedfile_name
	 * equal; the tests remove keys from it to make it incomplete.
	 */
	static JSONObject lesson(String lessonNo, String revision, String fileName) throws Exception {
		return new JSONObject().put("grade", "05").put("subject", "Math").put("language", "English")
				.put("title", "Lesson " + lessonNo).put("lesson_no", lessonNo).put("author", "A. Rao")
				.put("revision", revision).put("date_of_publication", "01/06/2026").put("file_name", fileName)
				.put("updatedfile_name", fileName).put("type", "pdf");
	}

	@Test
	public void updateLessonsOverwritesAStoredLessonOrInsertsANewOneAndEmptiesTheTempRow() throws Exception {
		startApp();
		store("05", "Math", "English", "1", "Old title", false);
		assertTrue(GlobalActivity.ut.updateLessonsTemporarily(lesson("1", "2", "new1.pdf")));
		assertTrue(GlobalActivity.ut.updateLessonsTemporarily(lesson("2", "1", "new2.pdf")));
		// Lesson 1 already has a stored row titled "Old title", so it must be overwritten; lesson
		// 2 has none, so it must be inserted.
		assertTrue(GlobalActivity.ut.updateLessons("05", "Math", "English", "1"));
		assertTrue(GlobalActivity.ut.updateLessons("05", "Math", "English", "2"));
		assertEquals(1, count("select count(*) from mpata_lesson where lesson_no='1' and revision='2' and file_name='new1.pdf' and title='Lesson 1'"));
		assertEquals(1, count("select count(*) from mpata_lesson where lesson_no='2' and file_name='new2.pdf'"));
		// Two rows rather than three shows that lesson 1 replaced the old row instead of being
		// added beside it.
		assertEquals(2, count("select count(*) from mpata_lesson"));
		assertEquals(0, count("select count(*) from mpata_lesson_temp"));
	}

	@Test
	public void aLessonWithAMissingKeyWritesNothing() throws Exception {
		startApp();
		JSONObject incomplete = lesson("3", "1", "l3.pdf");
		// Removing a single key is enough to make the record be refused.
		incomplete.remove("type");
		assertFalse(GlobalActivity.ut.updateLessonsTemporarily(incomplete));
		assertEquals(0, count("select count(*) from mpata_lesson_temp"));
		incomplete.remove("lesson_no");
		assertFalse(GlobalActivity.ut.updateLessonsTemp(incomplete));
		assertEquals(0, count("select count(*) from mpata_lesson"));
	}

	@Test
	public void fileNameLookupAndPadding() throws Exception {
		startApp();
		store("05", "Math", "English", "1", "Fractions", false);
		// The name stored for lesson 1 of 05 Math English is returned; a grade with no stored row
		// gives an empty string rather than null.
		assertEquals("g05_Math_English_l1.pdf", GlobalActivity.ut.getFileNameFromDetails("05", "Math", "English", "1"));
		assertEquals("", GlobalActivity.ut.getFileNameFromDetails("06", "Math", "English", "1"));
		// Padding adds zeros on the left up to the width and never shortens, so "123" stays three
		// digits.
		assertEquals("05", GlobalActivity.ut.prepadZero("5", 2));
		assertEquals("12", GlobalActivity.ut.prepadZero("12", 2));
		assertEquals("123", GlobalActivity.ut.prepadZero("123", 2));
	}
}
