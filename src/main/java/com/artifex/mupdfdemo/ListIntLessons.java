/*
 * Lists the lessons returned by getTempLessonsList for the GRADE, SUBJECT and LANGUAGE fragment
 * arguments, two text lines per row. A tap stores the lesson number in
 * GlobalActivity.lessIntLessonNoVar and looks up its revision with the lessInt globals. A lesson
 * with a revision opens its PDF from mpata/pdf in MuPDFActivity. Otherwise, with a network and no
 * download running, only the lesson number is passed to the host activity through
 * CommunicationChannel. onAttach must have run before that call can succeed.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mpata.main.R;

import java.io.File;

public class ListIntLessons extends ListFragment {
	String listitem = "";
	boolean isDownloadFlag = false;
	/**
	 * Callback the host activity implements; it receives the lesson number of a tapped lesson that
	 * has no revision yet.
	 */
	interface CommunicationChannel {
	    void setCommunication(String msg);
	  }
	CommunicationChannel mCommChListener = null;
	  public void onAttach(Activity activity) { 
		    super.onAttach(activity);
		    // The host activity must implement CommunicationChannel. sendMessage relies on
		    // mCommChListener being set here.
		    if(activity instanceof CommunicationChannel){
		          mCommChListener = (CommunicationChannel)activity;
		    } else {
		          throw new ClassCastException();
		    }
		 }	  
	  public void sendMessage(String msg) {
		    mCommChListener.setCommunication(msg);
		}
	  @Override
	public void onResume() {
		super.onResume();		
	}
	  @Override
	public void setMenuVisibility(boolean menuVisible) {
	    	super.setMenuVisibility(menuVisible);
	}
	  
	/**
	 * changeCursor(null) closes the adapter's cursor before the view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroyView();
	}
	  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.less_list_view, container, false);
		// The arguments must hold GRADE, SUBJECT and LANGUAGE; without any arguments extras is
		// null and the getString calls throw.
		Bundle extras = getArguments();		
		
		String strgrade = extras.getString("GRADE");
		String strsubject = extras.getString("SUBJECT");
		String strlanguage = extras.getString("LANGUAGE");
		
		// Unlike the other lists, a null cursor is not logged here; the adapter then simply shows
		// no rows.
		Cursor cursor = GlobalActivity.ut.getTempLessonsList(strgrade, strsubject, strlanguage);
		if(cursor!=null){
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		}
		// The adapter is not kept in a field, so onDestroyView reaches it again through
		// getListAdapter.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.multi_lines, cursor, new String[] { "lesson_no",
						"title" }, new int[] { R.id.line_a, R.id.line_b });
		setListAdapter(adapter);
		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		
		SimpleCursorAdapter adupd = (SimpleCursorAdapter) l.getAdapter();
		Cursor c = adupd.getCursor();
		c.moveToPosition(position);
		String item = c.getString(c.getColumnIndex("lesson_no"));
		System.out.println("Item : "+item);
		// The second whitespace-separated token is the lesson number, e.g. "Lesson 7" gives "7"; a
		// one-token value makes index 1 throw.
		String[] splitStr = item.split("\\s+");
		// Kept in shared GlobalActivity state because the revision and file name lookups below
		// read it from there.
		GlobalActivity.lessIntLessonNoVar = splitStr[1];
		System.out.println("Lesonfrom fragment: "+GlobalActivity.lessIntLessonNoVar);		
		
		String strlessno = splitStr[1];
		
		// Uses the lessInt grade, subject and language globals rather than the fragment arguments,
		// so those globals must already match the list being shown.
		String rev1 = GlobalActivity.ut.getRevisionFromDetails(GlobalActivity.lessIntGradeVar, GlobalActivity.lessIntSubjectVar, GlobalActivity.lessIntLanguageVar, GlobalActivity.lessIntLessonNoVar);
		
		// A non-empty revision takes the open path, and the file must still exist on disk; an
		// empty revision goes to the download path. rev1 must not be null here.
		if(rev1.length()>0){
			Intent intent = new Intent(getActivity(),MuPDFActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			
			String str = GlobalActivity.ut.getFileNameFromDetails(GlobalActivity.lessIntGradeVar, GlobalActivity.lessIntSubjectVar, GlobalActivity.lessIntLanguageVar, GlobalActivity.lessIntLessonNoVar);
			File book = new File(Environment.getExternalStorageDirectory() + "/mpata/pdf/"+str);
			if (!book.exists())
			{
				GlobalActivity.ut.okMessageBox(getActivity(), "Lesson not available");
			}else{
				Uri uri = Uri.parse(book.getAbsolutePath());
				intent.setData(uri);
				startActivity(intent);
			}
		}else{
			if(GlobalActivity.ut.isNetwork(getActivity())){
				// A set glessonDownloadFlag means a download is already running, so a warning
				// dialog is shown instead of starting another.
				if(!GlobalActivity.glessonDownloadFlag){
					// Only the lesson number reaches the host; the grade, subject and language
					// stay in the GlobalActivity lessInt fields.
					sendMessage(strlessno);				
				}else{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setMessage(getString(R.string.no_multiple_download_warning));
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
							}});						
						alertDialog.show();
				}
			}else{
				GlobalActivity.ut.okMessageBox(getActivity(), "No Network Connection.");
			}
		}
	}
}
