package com.artifex.mupdfdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import com.mpata.main.R;

/** J9 library grid, J10 about, J11 message window. */
public class MainActivityMenuTest extends HostedTest {

	@Test
	public void libraryTilesOpenThePdfChooserAndTheEpubReader() throws Exception {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(R.id.menu_library);
		AppGridViewMenu grid = Robolectric.buildActivity(AppGridViewMenu.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView tiles = (GridView) grid.findViewById(R.id.gridView);
		assertEquals(2, tiles.getAdapter().getCount());
		tiles.performItemClick(null, 0, 0);
		assertEquals(ChoosePDFActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		tiles.performItemClick(null, 1, 0);
		Intent epub = shadowOf(grid).getNextStartedActivity();
		ResolveInfo reader = grid.getPackageManager().resolveActivity(epub, 0);
		assertEquals(EpubReaderActivity.class.getName(), reader.activityInfo.name);
	}

	@Test
	public void aboutOpensTheCopiedAboutFile() throws Exception {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(R.id.menu_about);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(GlobalActivity.ut.ABOUTFILEPATH, open.getData().getPath());
		assertTrue(new File(GlobalActivity.ut.ABOUTFILEPATH).length() > 0);
	}

	@Test
	public void messageWindowShowsItsTitleAndMessage() throws Exception {
		MainActivity main = startApp();
		GlobalActivity.ut.MessageWindow(main, "Notice", "New lessons are available");
		dialogWindow window = Robolectric.buildActivity(dialogWindow.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Notice", window.getTitle().toString());
		ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
		assertEquals("New lessons are available", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
