/*
 * Collects a feedback survey from the user and hands it to SubmitFeedback for sending. Radio-group
 * listeners registered in onCreate update role, usage and the two syllabus answers as the user
 * taps. The submit handler reads the checkboxes, district and state only when pressed, validates
 * district and state, and then calls submitFeedback. submitFeedback copies every field into Intent
 * extras and starts SubmitFeedback for a result. onActivityResult turns result code 7 or 8 into a
 * success or failure dialog, and the fields are the state these callbacks share.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mpata.main.R;

public class FeedbackForm extends Activity {
	
		/**
		 * Checkbox answers are stored as "Yes" or "No" strings and stay empty until the submit
		 * button is pressed.
		 */
		String computerAtHome="";
		String computerAtSchool="";
		String district="";
		String state="";
		/**
		 * role, usage, syllabus and syllabus2 start with a value, so a submission carries one even
		 * if the user never touches that radio group; the listeners only overwrite them on a
		 * change.
		 */
		String role="Teacher";
		String lessPlanning="";
		String cce="";
		String blueprint="";
		String classroom="";
		String usage="Weekly";
		String syllabus="Good";
		String syllabus2="Good";
		String problemSolving="";
		String concepts="";
		String homework="";
		String exampreparation="";
		String message="";
		/**
		 * Kept as a field because both the text watcher and the submit handler read it.
		 */
		EditText feedbackMessage;
		/**
		 * Sections that the role radio group shows or hides; they are assigned in onCreate before
		 * that listener is attached, so the listener always finds them set.
		 */
		View teacherView=null;;
		View studentView=null;
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the form open with no message, and requestCode is not
		// checked.
		if (resultCode == 7){
			//Alert Dialog
			   final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedbackForm.this);
			   alertDialog.setMessage("Your valuable feedback submitted successfully");
	    			alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					dialog.dismiss();
	    					// After a successful submission, OK also closes the form, whereas the
	    					// failure dialog below only dismisses itself so the user can try
	    					// again.
	    					FeedbackForm.this.finish();
	    				}
	    			});
	    			AlertDialog dialog=alertDialog.show();
	    			// The message view is looked up after show(), once the dialog has built its
	    			// layout, and is then centred.
	    			TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	    			messageText.setGravity(Gravity.CENTER);
		}else if (resultCode == 8){
			   final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedbackForm.this);
			   alertDialog.setMessage("Feedback submission failure");
	    			alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					dialog.dismiss();
	    				}
	    			});
	    			AlertDialog dialog=alertDialog.show();
	    			TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	    			messageText.setGravity(Gravity.CENTER);

		}
	}
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.feedback_form);
			feedbackMessage=(EditText)findViewById(R.id.feedbackEditText);
			// This is only an initial read; the submit handler reads the text again, so this value
			// is replaced before anything is sent.
			message=feedbackMessage.getText().toString();
			Button submitButton=(Button) findViewById(R.id.submitButton);
			
			feedbackMessage.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Shows the running length against 250: for example, a 12-character message
					// shows "(12/250)". The text itself is not changed here.
					TextView myOutputBox=(TextView)FeedbackForm.this.findViewById(R.id.textCountStatus);
					myOutputBox.setText("(" + s.length() +"/250)");
				}
		    });

			submitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Every answer is gathered at press time rather than as the user edits, so the
					// values sent are those on screen when Submit is tapped.
					message=feedbackMessage.getText().toString();
					CheckBox chkBox=(CheckBox)findViewById(R.id.chkHome);
					if(chkBox.isChecked())
						computerAtHome="Yes";
					else
						computerAtHome="No";
					
					chkBox=(CheckBox)findViewById(R.id.chkSchool);
					if(chkBox.isChecked())
						computerAtSchool="Yes";
					else
						computerAtSchool="No";
					EditText eText=(EditText)findViewById(R.id.txtDistrict);
					district=eText.getText().toString();
					// Validation returns early and nothing is submitted; the checkbox answers read
					// above stay in the fields and are read again on the next attempt.
					if(district.length()<1){
						dispErrorMessage("Please enter a valid district");
						return;
					}
					Spinner spinner=(Spinner)findViewById(R.id.spinnerIndiaState);
					state=spinner.getSelectedItem().toString();
					// The spinner's prompt entry is recognised by its text, and choosing it counts
					// as no state.
					if(state.equals("Select State")){
						dispErrorMessage("Please select a valid state");
						return;
					}
					
					chkBox=(CheckBox)findViewById(R.id.chkLesson);
					if(chkBox.isChecked())
						lessPlanning="Yes";
					else
						lessPlanning="No";
					
					chkBox=(CheckBox)findViewById(R.id.chkcce);
					if(chkBox.isChecked())
						cce="Yes";
					else
						cce="No";
					chkBox=(CheckBox)findViewById(R.id.chkblueprint);
					if(chkBox.isChecked())
						blueprint="Yes";
					else
						blueprint="No";
					chkBox=(CheckBox)findViewById(R.id.chkclassroom);
					if(chkBox.isChecked())
						classroom="Yes";
					else
						classroom="No";	
					
					chkBox=(CheckBox)findViewById(R.id.chkclassroom);
					if(chkBox.isChecked())
						classroom="Yes";
					else
						classroom="No";	
					chkBox=(CheckBox)findViewById(R.id.chkProblemSolving);
					if(chkBox.isChecked())
						problemSolving="Yes";
					else
						problemSolving="No";
					chkBox=(CheckBox)findViewById(R.id.chkunConcepts);
					if(chkBox.isChecked())
						concepts="Yes";
					else
						concepts="No";
					chkBox=(CheckBox)findViewById(R.id.chkhomework);
					if(chkBox.isChecked())
						homework="Yes";
					else
						homework="No";
					chkBox=(CheckBox)findViewById(R.id.chkexamPreparation);
					if(chkBox.isChecked())
						exampreparation="Yes";
					else
						exampreparation="No";
					// Reached only when the district is non-empty and a state other than the
					// prompt entry is selected.
					submitFeedback();
				}
			});
	  		teacherView = findViewById(R.id.viewTeacher);
	  		studentView = findViewById(R.id.viewStudent);
			
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioMyOption);
	   		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					// Teacher and Student each show their own section and hide the other one.
					if (checkedId == R.id.radioTeacher)
					{
						role="Teacher";
						teacherView.setVisibility(View.VISIBLE);
						studentView.setVisibility(View.GONE);
					} 
					else if (checkedId == R.id.radioStudent)
					{
						role="Student";
						teacherView.setVisibility(View.GONE);
						studentView.setVisibility(View.VISIBLE);
					} 
					else if (checkedId == R.id.radioOthers)
					{
						// Others hides both sections, but the checkboxes inside them are still
						// read and sent on submit.
						System.out.println("Clicked : Others");
						role="Others";
						studentView.setVisibility(View.GONE);
						teacherView.setVisibility(View.GONE);
					} 
					
					
				}
			});
	   		RadioGroup radioTeacherGroup = (RadioGroup) findViewById(R.id.radioteacher);
	   		radioTeacherGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					// Any id other than the two buttons leaves usage unchanged.
					if (checkedId == R.id.radioweekly)
					{
						usage="Weekly";
					} 
					else if (checkedId == R.id.radiomonthly)
					{
						usage="Monthly";
					} 					
				}
			});
	   		RadioGroup radioSyllabusGroup = (RadioGroup) findViewById(R.id.radiosyllabus);
	   		radioSyllabusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					if (checkedId == R.id.radiogood)
					{
						syllabus="Good";
					} 
					else if (checkedId == R.id.radionotenough)
					{
						syllabus="Not Enough";
					} 					
				}
			});
	   		RadioGroup radioSyllabus2Group = (RadioGroup) findViewById(R.id.radiosyllabus2);
	   		radioSyllabus2Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					if (checkedId == R.id.radiogood2)
					{
						syllabus2="Good";
					} 
					else if (checkedId == R.id.radionotenough2)
					{
						syllabus2="Not Enough";
					} 					
				}
			});
		}
		/**
		 * Validation messages go through GlobalActivity.ut.okMessageBox with this activity passed
		 * in.
		 */
		private	void dispErrorMessage(String msg){
			GlobalActivity.ut.okMessageBox(this,msg);
		}

		/**
		 * Logs each answer to standard output, then packs them as String extras whose keys match
		 * the field names, so the receiving activity must read the same keys.
		 */
		private void submitFeedback(){
			System.out.println("I have computer at home : "+ computerAtHome);
			System.out.println("I have computer at school : "+ computerAtSchool);
			System.out.println("I live in District : "+ district);
			System.out.println("I live in State : "+state);
			System.out.println("I am a : "+role);
			System.out.println("Lesson Planning : "+lessPlanning);
			System.out.println("CCE : "+cce);
			System.out.println("Blueprint  : "+blueprint);
			System.out.println("Classroom Preparation : "+classroom);
			System.out.println("I use it : "+usage);
			System.out.println("Syllabus : "+syllabus);
			System.out.println("Problem Solving : "+problemSolving);
			System.out.println("Understanding Concepts : "+concepts);
			System.out.println("Homework : "+homework);
			System.out.println("Exampreparation : "+exampreparation);
			System.out.println("Syllabus2 : "+syllabus2);
			System.out.println("Message : "+message);
			Intent fintent=new Intent(this,SubmitFeedback.class);
					fintent.putExtra("computerAtHome", computerAtHome);
					fintent.putExtra("computerAtSchool", computerAtSchool);
					fintent.putExtra("district", district);
					fintent.putExtra("state", state);
					fintent.putExtra("role", role);
					fintent.putExtra("lessPlanning", lessPlanning);
					fintent.putExtra("cce", cce);
					fintent.putExtra("blueprint", blueprint);
					fintent.putExtra("classroom", classroom);
					fintent.putExtra("usage", usage);
					fintent.putExtra("syllabus", syllabus);
					fintent.putExtra("problemSolving", problemSolving);
					fintent.putExtra("concepts", concepts);
					fintent.putExtra("homework", homework);
					fintent.putExtra("exampreparation", exampreparation);
					fintent.putExtra("syllabus2", syllabus2);
					fintent.putExtra("message", message);
			// Uses request code 7; the outcome comes back through onActivityResult, which acts
			// only on the result code.
			startActivityForResult(fintent,7);
			
		}
		/**
		 * Back does not close the form directly: Yes finishes the activity, while No only
		 * dismisses the dialog and keeps the entered answers.
		 */
		@Override
		public void onBackPressed(){ 
		     final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedbackForm.this);
		     alertDialog.setMessage("Are you sure you want to close the feedback form");
		     		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		     			public void onClick(DialogInterface dialog,int id) {
		     				dialog.dismiss();
		     				FeedbackForm.this.finish();
		     			}
		     		});
		     
		     		alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
		     				public void onClick(DialogInterface dialog,int id) {
		     					dialog.dismiss();
		     				}
		     		});
		     		AlertDialog dialog=alertDialog.show();
		     		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		     		messageText.setGravity(Gravity.CENTER);
		 }
	}
