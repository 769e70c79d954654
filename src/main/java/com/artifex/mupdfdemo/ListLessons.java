/*
 * Lists the lessons returned by getLessonsList for the GRADE, SUBJECT and LANGUAGE fragment
 * arguments, two text lines per row. A tap opens the lesson's PDF from mpata/pdf in MuPDFActivity
 * when the file exists, and a long press asks to delete the lesson. The first query uses the
 * arguments, but delete, requery and file name lookup use the GlobalActivity lessMob fields, so
 * both must name the same grade, subject and language. mListAdapter is shared so deleteLesson can
 * swap its cursor after a removal.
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

public class ListLessons extends ListFragment {
	/**
	 * Created in onCreateView and replaced cursor by cursor in deleteLesson; null until the view
	 * exists.
	 */
	SimpleCursorAdapter mListAdapter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter's cursor is moved to the pressed row before any column is read.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SimpleCursorAdapter adupd = (SimpleCursorAdapter) getListView().getAdapter();
				Cursor c = adupd.getCursor();
				c.moveToPosition(position);
				String item = c.getString(c.getColumnIndex("lesson_no"));
				
				// Second whitespace-separated token is the lesson number, e.g. "Lesson 2" gives
				// "2"; a one-token value makes index 1 throw.
				String[] splitStr = item.split("\\s+");

				// Grade, subject and language come from the lessMob globals rather than the row;
				// only the file name is read from the row's file_name column.
				deleteLesson(GlobalActivity.lessMobGradeVar, GlobalActivity.lessMobSubjectVar, GlobalActivity.lessMobLanguageVar, splitStr[1], c.getString(c.getColumnIndex("file_name")));
				// Returning true consumes the long press so no item click follows.
				return true;
			}});
	} 

		/**
		 * Confirms first, then removes the database row and deletes the PDF only if the row was
		 * removed. A successful delete, or a PDF that was already gone, requeries with the lessMob
		 * fields.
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
					// Succeeds when delete() worked or the file was already absent, since a failed
					// delete of a missing file leaves exists() false.
					if(df.delete() || !df.exists()){
						Toast.makeText(getActivity(), "Lesson deleted", Toast.LENGTH_LONG).show();
						// Requeries with the lessMob globals, so the refreshed list matches the
						// first one only if they equal the arguments used in onCreateView.
						Cursor cursor = GlobalActivity.ut.getLessonsList(GlobalActivity.lessMobGradeVar, GlobalActivity.lessMobSubjectVar, GlobalActivity.lessMobLanguageVar);
						if(cursor!=null){
							Toast.makeText(getActivity(), "Cursor Length :"+cursor.getCount(), Toast.LENGTH_LONG).show();
							// Reads the new count first, then either starts at the first row or
							// leaves when none are left.
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
							}else{
								// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack
								// entry, leaving the emptied list.
								getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

							}
						}else{
							System.out.println("Cursor NULL Value");
						}
						// Also runs for a null cursor: changeCursor(null) closes the old cursor
						// and the list shows no rows. The list still holds mListAdapter, so no
						// setAdapter call is needed.
						mListAdapter.changeCursor(cursor);						
						mListAdapter.notifyDataSetChanged();
						System.out.println("After listview");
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

	/**
	 * changeCursor(null) on mListAdapter closes its cursor before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroyView();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.less_list_view, container, false);
		// The arguments must hold GRADE, SUBJECT and LANGUAGE; with none, extras is null and the
		// reads below throw.
		Bundle extras = getArguments();

		String strgrade = extras.getString("GRADE");
		String strsubject = extras.getString("SUBJECT");
		String strlanguage = extras.getString("LANGUAGE");

		Cursor cursor = GlobalActivity.ut.getLessonsList(strgrade, strsubject,
				strlanguage);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		} else {
			System.out.println("Cursor NULL Value");
		}

		// Maps lesson_no and title onto two text lines; the cursor also needs file_name for the
		// long press and an _id column, as every CursorAdapter requires.
		mListAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.multi_lines, cursor, new String[] { "lesson_no",
						"title" }, new int[] { R.id.line_a, R.id.line_b });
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
		// "Lesson 5" splits on whitespace to ["Lesson", "5"], so "5" is the lesson number used
		// below.
		String lesson_no = item.split("\\s+")[1];
		// The file name is looked up from the lessMob globals plus the parsed number, not read
		// from the row's file_name column.
		String str = GlobalActivity.ut.getFileNameFromDetails(GlobalActivity.lessMobGradeVar, GlobalActivity.lessMobSubjectVar, GlobalActivity.lessMobLanguageVar, lesson_no);
		
		
		File book = new File(Environment.getExternalStorageDirectory() + "/mpata/pdf/"+str);
			// A missing file shows a message instead of launching the viewer.
			if (!book.exists())
			{
				GlobalActivity.ut.okMessageBox(getActivity(), "Lesson not available");
			}else{
			// The absolute path is parsed into a Uri with no scheme and passed as ACTION_VIEW data
			// to MuPDFActivity.
			Uri uri = Uri.parse(book.getAbsolutePath());
			Intent intent = new Intent(getActivity(),
							MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);		
				startActivity(intent);
		}
	}
}
