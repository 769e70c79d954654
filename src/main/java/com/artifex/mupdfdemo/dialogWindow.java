package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Window opened by util.MessageWindow. It shows the "title" extra as its title and the "message"
 * extra as its text.
 */
public class dialogWindow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		TextView messageText = new TextView(this);
		messageText.setPadding(20, 20, 20, 20);
		messageText.setText(getIntent().getStringExtra("message"));
		setContentView(messageText);
	}
}
