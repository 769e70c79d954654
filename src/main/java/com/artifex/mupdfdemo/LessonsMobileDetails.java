/*
 * Shows grade, subject and language popups, and each choice is written into its text view. Unlike
 * the other lesson screens, the choices are not saved to GlobalActivity, the action bar is left
 * unchanged, and there is no Next button. Nothing is preloaded, so the views start with the
 * layout's text. A choice is lost when the view is rebuilt.
 */
package com.artifex.mupdfdemo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mpata.main.R;

public class LessonsMobileDetails extends Fragment implements View.OnClickListener{
	
	ImageButton gradeBtn; //declare a button
	ImageButton subjectBtn;
	ImageButton languageBtn;
	
	TextView gradeTxt;
	TextView subjectTxt;
	TextView languageTxt;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.less_mobile_details, container, false);
        
        gradeBtn = (ImageButton) view.findViewById(R.id.lmgrade);
        subjectBtn = (ImageButton) view.findViewById(R.id.lmsubject);
        languageBtn = (ImageButton) view.findViewById(R.id.lmlanguage);
        
        gradeTxt = (TextView) view.findViewById(R.id.lmgradeText);
        subjectTxt = (TextView) view.findViewById(R.id.lmsubjectText);
        languageTxt = (TextView) view.findViewById(R.id.lmlanguageText);
        
        // Only the three picker buttons are wired; the text views are just display targets.
        gradeBtn.setOnClickListener(this);
        subjectBtn.setOnClickListener(this);
        languageBtn.setOnClickListener(this);
        
        return view;
    }
	
	@Override
    public void onClick(View v) {
    	switch (v.getId()) { 
		    case R.id.lmgrade: 
		    	// This popup is anchored to the button itself, where the other lesson screens
		    	// anchor to the text view.
		    	PopupMenu popup = new PopupMenu(getActivity(), gradeBtn); //create the popum menu for the grade.

				//inflate the poupup using popup_grade.xml file
				popup.getMenuInflater().inflate(R.menu.popup_grade, popup.getMenu());
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Only the text view changes; no global state or title is touched.
						gradeTxt.setText(item.getTitle());
						return true;
					}
					
				});
			
					popup.show();
				
		    	break;
		     case R.id.lmsubject:
		    	 popup = new PopupMenu(getActivity(), subjectBtn); //create the popup menu for subject

					//inflate the popup using popup_subject
					popup.getMenuInflater().inflate(R.menu.popup_subject, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// The subject choice is only shown here, as the grade is above.
							subjectTxt.setText(item.getTitle());
							return true;
						}
						
					});

					popup.show();
			     
		    	 break; 
		     
		     case R.id.lmlanguage:
		    	 popup = new PopupMenu(getActivity(), languageBtn); //create the popup menu for language

					//inflate the popup using popup_language
					popup.getMenuInflater().inflate(R.menu.popup_language, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// The language choice is only shown here, like the other two.
							languageTxt.setText(item.getTitle());
							return true;
						}
						
					});
				
						popup.show();
						break;
		    
		}
    }

}
