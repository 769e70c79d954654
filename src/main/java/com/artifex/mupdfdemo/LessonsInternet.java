/*
 * Lets the user pick a grade, subject and language, then searches for lessons over the network.
 * Each choice is mirrored into the GlobalActivity lessInt* statics, so it is restored when the
 * view is rebuilt, and is shown in the action bar title. Next validates the three choices and
 * calls deleteLessonsTemporarily. It then starts NetworkSearch for a result. Result code 2 opens
 * ListIntLessons with the choices. Code 5 and all other codes show messages.
 */
package com.artifex.mupdfdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mpata.main.R;

public class LessonsInternet extends Fragment implements View.OnClickListener{
	
	ImageButton gradeBtn; //declare a button
	ImageButton subjectBtn;
	ImageButton languageBtn;
	
	/**
	 * These text views hold the current choices and are what Next and onActivityResult read.
	 */
	TextView gradeTxt;
	TextView subjectTxt;
	TextView languageTxt;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.less_internet, container, false);
        
        gradeBtn = (ImageButton) view.findViewById(R.id.grade);
        subjectBtn = (ImageButton) view.findViewById(R.id.subject);
        languageBtn = (ImageButton) view.findViewById(R.id.language);
        
        Button nxtBtn = (Button) view.findViewById(R.id.btnlessIntNext);
        
        gradeTxt = (TextView) view.findViewById(R.id.gradeText);
        subjectTxt = (TextView) view.findViewById(R.id.subjectText);
        languageTxt = (TextView) view.findViewById(R.id.languageText);
        
        // Next stores the grade padded, so it is turned back into a plain number for display; for
        // example "05" becomes 5 and shows as "5". A stored grade that is not empty must be
        // numeric, or Integer.valueOf throws.
        if(GlobalActivity.lessIntGradeVar.length()>0){
        	int intstr = Integer.valueOf(GlobalActivity.lessIntGradeVar);
			String gstr = String.valueOf(intstr);	
			gradeTxt.setText(gstr);
        }else
        	gradeTxt.setText(GlobalActivity.lessIntGradeVar);
        	
        subjectTxt.setText(GlobalActivity.lessIntSubjectVar);
        languageTxt.setText(GlobalActivity.lessIntLanguageVar);
        
        gradeBtn.setOnClickListener(this);
        subjectBtn.setOnClickListener(this);
        languageBtn.setOnClickListener(this);
        
        nxtBtn.setOnClickListener(this);
        
        return view;
    }
	
	 /**
	  * Only resultCode is checked; requestCode is not.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        if (resultCode == 2) {

	        	FragmentTransaction ft = getFragmentManager().beginTransaction();
				Fragment fr = new ListIntLessons();
				Bundle args = new Bundle();
				
				// The displayed grade is unpadded, so it is padded to two digits again before
				// being passed to the list.
				args.putString("GRADE", GlobalActivity.ut.prepadZero(gradeTxt.getText().toString(), 2));
				args.putString("SUBJECT", subjectTxt.getText().toString());
				args.putString("LANGUAGE", languageTxt.getText().toString());
				fr.setArguments(args); 
				// The list is placed in the right frame under the tag "LISTINTLESSONS". Adding the
				// transaction to the back stack lets Back return to this screen.
				ft.replace(R.id.rightroot_frame, fr, "LISTINTLESSONS");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack(null);
				ft.commit();
	        } else if(resultCode == 5){
	        	GlobalActivity.ut.okMessageBox(getActivity(), "Lessons not available.");
	        } else {
	        	GlobalActivity.ut.okMessageBox(getActivity(), "Unable to get lessons details");
	        }
	    }
	
	@Override
    public void onClick(View v) {
    	switch (v.getId()) { 
		    case R.id.grade: 
		    	// The popup is anchored to the grade text view, not to the button.
		    	PopupMenu popup = new PopupMenu(getActivity(), gradeTxt); //create the popum menu for the grade.

				//inflate the poupup using popup_grade.xml file
				popup.getMenuInflater().inflate(R.menu.popup_grade, popup.getMenu());
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The menu title is stored unpadded; padding happens only on Next. The
						// title is rebuilt from all three views; for example grade 5 and subject
						// Math give "Grd: 5-Math".
						gradeTxt.setText(item.getTitle());							 
						GlobalActivity.lessIntGradeVar = gradeTxt.getText().toString();
						getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
						getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");

						return true;
					}
					
				});
			
					popup.show();
				
		    	break;
		     // Same pattern as grade. Each handler rebuilds the whole title and subtitle, so they
		     // show the latest values of all three fields.
		     case R.id.subject:
		    	 popup = new PopupMenu(getActivity(), subjectTxt); //create the popup menu for subject

					//inflate the popup using popup_subject
					popup.getMenuInflater().inflate(R.menu.popup_subject, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							subjectTxt.setText(item.getTitle());
							GlobalActivity.lessIntSubjectVar = subjectTxt.getText().toString();
							getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
							getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");

							return true;
						}
						
					});

					popup.show();
			     
		    	 break; 
		     
		     case R.id.language:
		    	 popup = new PopupMenu(getActivity(), languageTxt); //create the popup menu for language

					//inflate the popup using popup_language
					popup.getMenuInflater().inflate(R.menu.popup_language, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							languageTxt.setText(item.getTitle());							 
							GlobalActivity.lessIntLanguageVar = languageTxt.getText().toString();
							getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
							getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");

							return true;
						}
						
					});
				
						popup.show();
						break;
		     
		    case R.id.btnlessIntNext: 
		    	 // All three globals are overwritten before validation, so an empty field is saved
		    	 // as well. The grade check tests the raw text, since prepadZero turns an empty
		    	 // grade into "00".
		    	 GlobalActivity.lessIntGradeVar = GlobalActivity.ut.prepadZero(gradeTxt.getText().toString(), 2);
					GlobalActivity.lessIntSubjectVar = subjectTxt.getText().toString();
					GlobalActivity.lessIntLanguageVar = languageTxt.getText().toString();
					
	    	   if(gradeTxt.getText().length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Grade not selected");
				} else if(GlobalActivity.lessIntSubjectVar.length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Subject not selected");
				} else if(GlobalActivity.lessIntLanguageVar.length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Language not selected");
				} else {
					
					// Called only after all three checks pass, just before the network search
					// starts.
					GlobalActivity.ut.deleteLessonsTemporarily();
										
					Intent intent = new Intent(getActivity(),
							NetworkSearch.class);
					// Request code 2; the outcome arrives in onActivityResult above.
					startActivityForResult(intent, 2);
				}
	    	    
		       break;
		    
		}
    }

}
