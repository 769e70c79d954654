// Stand-in for the EPUB reader app that receives the intent action
// "com.someone.wants.to.call.me.class" (see its intent filter in the manifest). It reads nothing
// and only shows that it was called.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EpubReaderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("EPUB reader");
		setContentView(text);
	}
}
