// Stand-in for the PDF renderer's file chooser: lists the PDFs in <external storage>/mpata/pdf,
// and a tap opens the chosen one in MuPDFActivity with ACTION_VIEW.
package com.artifex.mupdfdemo;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Names are matched on a case-insensitive .pdf ending and then sorted. A missing or unlisted
 * folder gives an empty list.
 */
public class ChoosePDFActivity extends ListActivity {
	File pdfDir = new File(Environment.getExternalStorageDirectory() + "/mpata/pdf");
	List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] files = pdfDir.list();
		if (files != null) {
			for (String name : files) {
				if (name.toLowerCase().endsWith(".pdf")) names.add(name);
			}
		}
		Collections.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(new File(pdfDir, names.get(position)).getAbsolutePath()));
		startActivity(intent);
	}
}
