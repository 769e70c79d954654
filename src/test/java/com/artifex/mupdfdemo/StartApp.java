package com.artifex.mupdfdemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the start. It plays the host, starts the stand-in lesson server and then the app from
 * GlobalActivity, and prints what MainActivity shows. Run: mvn test -Dtest=StartApp
 */
public class StartApp extends HostedTest {
	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		startServer();
		System.out.println("mpata started, lesson server at " + GlobalActivity.serverURL + ", mobile " + GlobalActivity.mobileno);
		print(main.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
