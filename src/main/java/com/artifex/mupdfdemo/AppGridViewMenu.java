/*
 * Shows a two-cell grid menu whose labels and icons come from two parallel lists, filled by
 * preparetext and prepareimage and displayed through CustomAdapter. A tap on a cell is routed by
 * its position to the PDF chooser or to the EPUB action. onCreate also makes sure the pdf and epub
 * folders exist on external storage, so later screens can write downloaded files into them.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mpata.main.R;

import java.io.File;
import java.util.ArrayList;

public class AppGridViewMenu extends Activity {
	private CustomAdapter customadapter;
    private ArrayList<String> textfield;
	private ArrayList<Integer> imagefield;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	      
        setContentView(R.layout.gridview);
		setTitle("mpata");
	      
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// Both lists must be filled before the adapter is built, because the adapter keeps these
		// references; their order must match each other and the position cases in goToMenuItems.
		preparetext();
		prepareimage();
		customadapter = new CustomAdapter(this, textfield,imagefield);
		
		gridView.setAdapter(customadapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				goToMenuItems(position);
			}
		});
		
		// mkdirs also creates the missing parent folder on the first run; its boolean result is
		// ignored here and for the epub folder below.
		File mydir=new File(Environment.getExternalStorageDirectory()+"/mpata/pdf");
	      	if(!mydir.exists())
	        			mydir.mkdirs();
	      	
	      	File mydir1=new File(Environment.getExternalStorageDirectory()+"/mpata/epub");
	      	if(!mydir1.exists())
	    			mydir1.mkdirs();
	      	
	     
	}
	
	private class CustomAdapter extends ArrayAdapter<Object>{
		Activity activity;
        ArrayList<String> textfield;
    	ArrayList<Integer> imagefield;
        
        /**
         * Passes 0 as the layout resource because getView inflates grid_item itself, and getCount
         * reads the size of the stored list rather than the ArrayAdapter's own empty list.
         */
        public CustomAdapter(Activity context, ArrayList<String> name,ArrayList<Integer> image) {
                super(context,0);
                
                this.activity = context;
                this.textfield = name;
                this.imagefield = image;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	LayoutInflater inflater = activity.getLayoutInflater();
        	View view = inflater.inflate(R.layout.grid_item, null);
        	
            TextView txtViewTitle = (TextView) view.findViewById(R.id.grid_item_text);
            ImageView imgViewFlag = (ImageView) view.findViewById(R.id.grid_item_image);
            
            txtViewTitle.setText(textfield.get(position));
            imgViewFlag.setImageResource(imagefield.get(position));
            
            return view;
        }

        public int getCount() {
                return textfield.size();
        }

        public String getItem(int position) {
                return textfield.get(position);
        }

        public long getItemId(int position) {
                // Every cell reports id 0; the click handling goes by position instead.
                return 0;
        }
	}
	
	private void goToMenuItems(int position){
		// Position 0 is the first entry added in preparetext and prepareimage (PDF) and 1 the
		// second (EPUB); any other position does nothing. Neither handler reads its view argument,
		// so a null from getCurrentFocus has no effect.
		switch (position){
			case 0:
				pdfButtonClick(getCurrentFocus());
		    	break;
			case 1:
				epubButtonClick(getCurrentFocus());
		    	break;
			default:
				break;
		}
	}
	
	public void pdfButtonClick(final View view) {
		Intent i = new Intent(AppGridViewMenu.this, ChoosePDFActivity.class);
	    startActivity(i);
	} 
	
	public void epubButtonClick(final View view) {
		// Launched through an implicit action string rather than a class, so the receiving
		// activity is whichever one declares this action.
		Intent i = new Intent("com.someone.wants.to.call.me.class");
	    startActivity(i);
	}
	
	public void preparetext(){
		textfield = new ArrayList<String>();
		 
	    textfield.add("PDF");
	    textfield.add("EPUB");
	}
	
	public void prepareimage(){
		imagefield = new ArrayList<Integer>();
		 
		imagefield.add(R.drawable.pdf);
		imagefield.add(R.drawable.epub);
	}
	
}
