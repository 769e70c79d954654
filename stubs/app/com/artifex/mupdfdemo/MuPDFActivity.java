// Stand-in for the PDF renderer: it renders nothing, it only shows the path of the file it was
// given with ACTION_VIEW, so that a person or a test can see which lesson was opened.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView pathText = new TextView(this);
		pathText.setText(getIntent().getData() == null ? "" : getIntent().getData().getPath());
		setContentView(pathText);
	}
}
