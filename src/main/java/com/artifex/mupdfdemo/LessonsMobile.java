/*
 * Same grade, subject and language picker, but it lists lessons stored on the device rather than
 * searching the network. The choices live in the lessMob* statics, separate from the internet
 * screen, and each pick also updates the action bar title. Next validates the choices and queries
 * getLessonsList with the padded grade, subject and language. An empty result shows "Lessons Not
 * Available". Otherwise ListLessons opens in the left frame with the same three values as
 * arguments.
 */
package com.artifex.mupdfdemo;

import android.database.Cursor;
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

public class LessonsMobile extends Fragment implements View.OnClickListener{
	
	ImageButton gradeBtn; //declare a button
	ImageButton subjectBtn;
	ImageButton languageBtn;
	
	TextView gradeTxt;
	TextView subjectTxt;
	TextView languageTxt;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.less_mobile, container, false);
        
        gradeBtn = (ImageButton) view.findViewById(R.id.lmgrade);
        subjectBtn = (ImageButton) view.findViewById(R.id.lmsubject);
        languageBtn = (ImageButton) view.findViewById(R.id.lmlanguage);
        
        Button nextBtn = (Button) view.findViewById(R.id.buttonNext);
        
        gradeTxt = (TextView) view.findViewById(R.id.lmgradeText);
        subjectTxt = (TextView) view.findViewById(R.id.lmsubjectText);
        languageTxt = (TextView) view.findViewById(R.id.lmlanguageText);
        
        // The stored grade is kept padded by Next, so it is turned back into a plain number for
        // display; for example "05" shows as "5". A stored grade that is not empty must be
        // numeric, or Integer.valueOf throws.
        if(GlobalActivity.lessMobGradeVar.length()>0){
        	int intstr = Integer.valueOf(GlobalActivity.lessMobGradeVar);
			String gstr = String.valueOf(intstr);	
			gradeTxt.setText(gstr);
        }else
        	gradeTxt.setText(GlobalActivity.lessMobGradeVar);
        
        subjectTxt.setText(GlobalActivity.lessMobSubjectVar);
        languageTxt.setText(GlobalActivity.lessMobLanguageVar);
        
        gradeBtn.setOnClickListener(this);
        subjectBtn.setOnClickListener(this);
        languageBtn.setOnClickListener(this);
        
        nextBtn.setOnClickListener(this);
        
        return view;
    }
	
	@Override
    public void onClick(View v) {
    	switch (v.getId()) { 
		    case R.id.lmgrade: 
		    	// The popup is anchored to the grade text view, not to the button.
		    	PopupMenu popup = new PopupMenu(getActivity(), gradeTxt); //create the popum menu for the grade.

				//inflate the poupup using popup_grade.xml file
				popup.getMenuInflater().inflate(R.menu.popup_grade, popup.getMenu());
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						gradeTxt.setText(item.getTitle());							 
						// The unpadded menu title is stored; Next pads it later.
						GlobalActivity.lessMobGradeVar = gradeTxt.getText().toString();
						// The title is built from all three views, so it reflects whichever field
						// changed last, for example "Grd: 5-Math".
						getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
						getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");
						
						return true;
					}
					
				});
			
					popup.show();
				
		    	break;
		     case R.id.lmsubject:
		    	 popup = new PopupMenu(getActivity(), subjectTxt); //create the popup menu for subject

					//inflate the popup using popup_subject
					popup.getMenuInflater().inflate(R.menu.popup_subject, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							subjectTxt.setText(item.getTitle());
							// Saved at once, so the subject survives the view being rebuilt even
							// if Next is never pressed.
							GlobalActivity.lessMobSubjectVar = subjectTxt.getText().toString();
							getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
							getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");
						
							return true;
						}
						
					});

					popup.show();
			     
		    	 break; 
		     
		     case R.id.lmlanguage:
		    	 popup = new PopupMenu(getActivity(), languageTxt); //create the popup menu for language

					//inflate the popup using popup_language
					popup.getMenuInflater().inflate(R.menu.popup_language, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							languageTxt.setText(item.getTitle());							 
							// Saved at once, as the subject is above.
							GlobalActivity.lessMobLanguageVar = languageTxt.getText().toString();
							getActivity().getActionBar().setTitle("Grd: " + gradeTxt.getText() + "-" + subjectTxt.getText());
							getActivity().getActionBar().setSubtitle(languageTxt.getText() + " Lang");
							
							return true;
						}
						
					});
				
						popup.show();
						break;
		     
		    case R.id.buttonNext: 
				// The globals are updated before validation, so an empty choice is saved too. The
				// grade check tests the text, since prepadZero turns an empty grade into "00".
				GlobalActivity.lessMobGradeVar = GlobalActivity.ut.prepadZero(gradeTxt.getText().toString(), 2);
				GlobalActivity.lessMobSubjectVar = subjectTxt.getText().toString();
				GlobalActivity.lessMobLanguageVar = languageTxt.getText().toString();
				
	    	   if(gradeTxt.getText().length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Grade not selected");
				} else if(GlobalActivity.lessMobSubjectVar.length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Subject not selected");
				} else if(GlobalActivity.lessMobLanguageVar.length()<1){
					GlobalActivity.ut.okMessageBox(getActivity(), "Language not selected");
				} else {
					
					// The cursor is used only for its row count here; the list fragment gets the
					// filter values, not the cursor.
					Cursor cursor = 
		    			GlobalActivity.ut.getLessonsList(GlobalActivity.lessMobGradeVar, GlobalActivity.lessMobSubjectVar, GlobalActivity.lessMobLanguageVar);
							
					// A null cursor does not count as empty: it falls to the else branch and opens
					// the list. Only a cursor with 0 rows shows the message.
					if(cursor!=null && cursor.getCount()<1){
						GlobalActivity.ut.okMessageBox(getActivity(), "Lessons Not Available");
					} else {
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						Fragment fr = new ListLessons();
						Bundle args = new Bundle();
						
						// The same padded grade used for the query is passed on, so the list
						// filters on the same values.
						args.putString("GRADE", GlobalActivity.lessMobGradeVar);
						args.putString("SUBJECT", GlobalActivity.lessMobSubjectVar);
						args.putString("LANGUAGE", GlobalActivity.lessMobLanguageVar);
						fr.setArguments(args); 
						// Replaces the left frame under the tag "LISTLESSONS". Adding it to the
						// back stack lets Back return here.
						ft.replace(R.id.leftroot_frame, fr, "LISTLESSONS");
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					}
					// Runs after either branch, so a cursor that is not null is closed whether the
					// list opened or the message was shown.
					if(cursor!=null) cursor.close();
				}
	    	    
		       break;
		    
		}
    }

}
