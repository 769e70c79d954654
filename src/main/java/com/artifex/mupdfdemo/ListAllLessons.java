/*
 * Shows every stored lesson from GlobalActivity.ut.getAllLessonsList as a three-line list. A tap
 * opens the lesson's PDF from mpata/pdf on external storage in MuPDFActivity when the file exists.
 * A long press runs deleteLesson for that row, which requeries the list afterwards. The adapter
 * built in onCreateView is kept in mListAdapter so deleteLesson can swap its cursor, and
 * onDestroyView detaches the cursor again. Both handlers take the lesson number as the second
 * whitespace-separated token of the lesson_no column.
 */
package com.artifex.mupdfdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mpata.main.R;

import java.io.File;

public class ListAllLessons extends ListFragment {
	/**
	 * Created in onCreateView and reused by deleteLesson to show the requeried list; it is null
	 * until the view has been created.
	 */
	SimpleCursorAdapter mListAdapter = null;

	/**
	 * Asks for confirmation first. The database row is removed before the PDF under mpata/pdf, and
	 * the file is deleted only if the row delete succeeded. After a successful delete, or when the
	 * PDF was already gone, the full list is queried again.
	 */
	void deleteLesson(final String grade, final String subject,final String language, final String lessonno, final String filename){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage("Are you sure you want delete this?");
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				if(!GlobalActivity.ut.deleteLessons(grade, subject, language, lessonno)){
					Toast.makeText(getActivity(), "Lesson delete failed", Toast.LENGTH_LONG).show();
				}else{
					File df = new File(Environment.getExternalStorageDirectory()+"/mpata/pdf/"+filename);
					// Counts as success when the file was deleted or is already missing: if
					// delete() returns false because no file exists, exists() is false too, so the
					// row removal still stands.
					if(df.delete() || !df.exists()){
						Toast.makeText(getActivity(), "Lesson deleted", Toast.LENGTH_LONG).show();
						// Requeries the whole lesson table so the removed row drops out of the
						// list.
						Cursor cursor = GlobalActivity.ut.getAllLessonsList();
						if(cursor!=null){
							if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							}else{
								// With no lessons left, a null name with POP_BACK_STACK_INCLUSIVE
								// pops every back stack entry, so the user leaves the now empty
								// list.
								getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

							}
							// changeCursor closes the previous cursor, so nothing may keep reading
							// rows from it after this point.
							mListAdapter.changeCursor(cursor);
							getListView().setAdapter(mListAdapter);
							mListAdapter.notifyDataSetChanged();
						}else{
							System.out.println("Cursor NULL Value");
						}
					}else{
						Toast.makeText(getActivity(), "Lesson delete failed", Toast.LENGTH_LONG).show();
					}
				}
			}});
	alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}});
	alertDialog.show();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter's cursor is moved to the pressed position so the getString calls below read
		// that row.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SimpleCursorAdapter adupd = (SimpleCursorAdapter) getListView().getAdapter();
				Cursor c = adupd.getCursor();
				c.moveToPosition(position);
				String item = c.getString(c.getColumnIndex("lesson_no"));
				
				// The code expects the lesson number as the second whitespace-separated token:
				// "Lesson 4" splits to ["Lesson", "4"] and "4" is passed on, while a value with a
				// single token makes index 1 throw.
				String[] splitStr = item.split("\\s+");

				String strgrade = c.getString(c.getColumnIndex("grade"));
				String strsubject = c.getString(c.getColumnIndex("subject"));;
				String strlanguages = c.getString(c.getColumnIndex("language"));;				
				// Grade, subject and language come from the row itself, so any lesson in this
				// mixed list can be deleted; the file name comes from the row's file_name column.
				deleteLesson(strgrade, strsubject, strlanguages, splitStr[1], c.getString(c.getColumnIndex("file_name")));
				// Returning true consumes the long press so onListItemClick does not also fire.
				return true;
			}}); 
	}
	/**
	 * changeCursor(null) on the adapter set in onCreateView closes its cursor before the view goes
	 * away.
	 */
	@Override
	public void onDestroyView() {
		((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroyView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.less_list_view, container, false);
		
		// Starts at the first row when there is one; a null result is only logged, and the adapter
		// below then holds a null cursor and shows no rows.
		Cursor cursor = GlobalActivity.ut.getAllLessonsList();
		if(cursor!=null){
			if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			}
		}else{
			System.out.println("Cursor NULL Value");
		}
		// Maps col1, lesson_no and title onto the three text lines; the cursor must also carry
		// grade, subject, language and file_name for the handlers, and an _id column as every
		// CursorAdapter requires.
		mListAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.multi_three_lines, cursor, new String[] {"col1","lesson_no","title" }, new int[] { R.id.line_a,R.id.line_b,R.id.line_c });
		setListAdapter(mListAdapter);
		
		return view;
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		
		 SimpleCursorAdapter adupd = (SimpleCursorAdapter) l.getAdapter();
		  Cursor c = adupd.getCursor();
		  c.moveToPosition(position);
		  String item = c.getString(c.getColumnIndex("lesson_no")); 
		  
		  String strgrade = c.getString(c.getColumnIndex("grade"));
		  String strsubject = c.getString(c.getColumnIndex("subject"));;
		  String strlanguage = c.getString(c.getColumnIndex("language"));;
		  
		String lesson_no = item.split("\\s+")[1];
			String str = GlobalActivity.ut.getFileNameFromDetails(strgrade, strsubject, strlanguage, lesson_no);
			File book = new File(Environment.getExternalStorageDirectory() + "/mpata/pdf/"+str);
			if (!book.exists())
			{
				GlobalActivity.ut.okMessageBox(getActivity(), "Lesson not available");
			}else{
			// The absolute path becomes a Uri with no scheme and is sent to MuPDFActivity as
			// ACTION_VIEW data.
			Uri uri = Uri.parse(book.getAbsolutePath());
			Intent intent = new Intent(getActivity(),
							MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
		}
	}
}
