/*
 * Start-up activity that prepares shared state and then launches MainActivity. onCreate creates
 * the PDF directory on external storage and reads the device id and phone number. A number saved
 * in settings.txt replaces the phone number, and the server URL is checked before the user is
 * either asked for a mobile number or taken straight on. Both paths run dbOperations, which copies
 * the bundled database and about file from assets into app storage, before starting MainActivity
 * for a result. The public static fields are how other activities read these values, and result
 * code 1 from MainActivity ends the whole process.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mpata.main.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GlobalActivity extends Activity {

	/**
	 * Static fields are shared across the process; onCreate fills imei, mobileno, serverURL and
	 * gcontext for other activities to read.
	 */
	public static util ut=new util();
	public static String lessMobGradeVar = "" ;
	public static String lessMobSubjectVar = "" ;
	public static String lessMobLanguageVar = "" ;
	public static String lessIntGradeVar = "" ;
	public static String lessIntSubjectVar = "" ;
	public static String lessIntLanguageVar = "" ;
	public static String lessIntLessonNoVar = "" ;
	/**
	 * Overwritten in onCreate before MainActivity starts; mobileno counts as missing whenever it
	 * is shorter than 10 characters.
	 */
	public static String imei="123456789012345";
	public static String mobileno="1234567890";
	public static boolean rightListFlag=false;
	public static boolean leftListFlag=false;
    public static String serverURL="";
 
    public static boolean glessonDownloadFlag=false;  
    public static DownloadManager gdownloadManager=null;	
    public static long gdownloadID=0;
    public static Context gcontext=null;
	String mobNumber="";
	String imeiNumber="";
	boolean startFlag=false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from MainActivity ends the app: this activity finishes and then kills its
		// own process.
		if (resultCode == 1){
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	    public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.globalactivity);
			GlobalActivity.gcontext=getApplicationContext();
			// The directory is created on any start where it does not exist yet.
			File mydir=new File(Environment.getExternalStorageDirectory()+"/mpata/pdf");
	 		if(!mydir.exists())
	 			mydir.mkdirs();
			TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
			GlobalActivity.imei = tm.getDeviceId();
			imeiNumber = GlobalActivity.imei;
			GlobalActivity.mobileno=tm.getLine1Number();
			// getLine1Number may return null, so it is set to empty here so that the later length
			// check can run.
			if(GlobalActivity.mobileno==null)GlobalActivity.mobileno="";
			try {
				// Points to the same file that openFileInput("settings.txt") reads from the app's
				// internal files directory; checking that it exists lets a first run skip the
				// read.
				String filename="/data/data/"+getPackageName()+"/files/settings.txt";
				File file = new File(filename);
				if (file.exists() == false) {
					System.out.println("Creating new file..");
				
				} 
				else {
					System.out.println("File Found");
				
					FileInputStream filein = openFileInput("settings.txt");
					InputStreamReader is = new InputStreamReader(filein);
					BufferedReader buff = new BufferedReader(is);
					// Only the first line is used, and when the file exists it replaces the number
					// from the telephony service even if the result is empty.
					GlobalActivity.mobileno=buff.readLine();
					buff.close();
					is.close();
					filein.close();	
					if(GlobalActivity.mobileno==null){
						GlobalActivity.mobileno="";
					}
					else if(GlobalActivity.mobileno.length()<10) GlobalActivity.mobileno="";
				}
			}
			catch (IOException e) {
				// A read failure clears the number, which brings up the mobile-number prompt
				// below.
				mobileno="";
			}
	        // A null URL and one under 2 characters both end in a dialog whose OK exits with
	        // status 1, and no database setup or launch follows.
	        GlobalActivity.serverURL=GlobalActivity.ut.getServerUrl(this);
	        if(GlobalActivity.serverURL==null){
	    		 final AlertDialog.Builder alertDialog = new AlertDialog.Builder(GlobalActivity.this);
	    		 alertDialog.setTitle("Alert");
	    		 alertDialog.setMessage("Invalid server url!!");
	    		 alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	    		 public void onClick(DialogInterface dialog,int id) {
	    			 	System.exit(1);
	    		 		}
	    		 });
	    		 
	    		 alertDialog.show();
	        }
	        else{
	        	if(GlobalActivity.serverURL.length()<2){
		    		 final AlertDialog.Builder alertDialog = new AlertDialog.Builder(GlobalActivity.this);
		    		 alertDialog.setTitle("Alert");
		    		 alertDialog.setMessage("Invalid server url!!");
		    		 alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		    		 public void onClick(DialogInterface dialog,int id) {
		    			 	System.exit(1);
		    		 		}
		    		 });
		    		 alertDialog.show();
	        	}
	        	else
	        	{ 
					// Fewer than 10 characters means there is no usable number, so the user is
					// asked for one before continuing.
					if(GlobalActivity.mobileno.length()<10){
		  				LinearLayout layout = new LinearLayout(this);
		  				layout.setOrientation(LinearLayout.VERTICAL);
		  				final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		  				dlg.setTitle("Enter your Mobile Number");
		  				dlg.setPositiveButton("OK",null);
		  				// The dialog cannot be cancelled, so it is left only through OK with a
		  				// valid number or through Cancel, which exits with status 0.
		  				dlg.setCancelable(false);
		  				final EditText MobInput = new EditText(this);
		  				MobInput.setSingleLine();
		  				MobInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		  				MobInput.setTextSize(30.0f);
		  				MobInput.setTypeface(null,Typeface.BOLD);
		  				MobInput.setGravity(Gravity.CENTER_HORIZONTAL);
		  				layout.addView(MobInput);
		  				dlg.setView(layout);

		  				dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		  					public void onClick(DialogInterface dialog, int whichButton) {
		  					}
		  				});

		  				dlg.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		  					public void onClick(DialogInterface dialog, int whichButton) {
		  						dialog.cancel();
		  						System.exit(0);
		  					}
		  				});

		  		 final AlertDialog alertDialog =dlg.create();  		
		  				alertDialog.show();
		  				// Replaced after show so the dialog stays open on invalid input
		  				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
		  			           @Override
		  			           public void onClick(View v) {
		  								String mobNumber=MobInput.getText().toString();
		  								// Only the length is checked, and the number input type
		  								// limits the keyboard to digits. For example, "98765" (5
		  								// characters) is cleared and a toast is shown, while any
		  								// 10 or more digits are accepted.
		  								if(mobNumber.length()<10){
		  									MobInput.setText("");
		  									Toast.makeText(alertDialog.getContext(), "Enter a valid Mobile Number", Toast.LENGTH_LONG).show();								
		  								}
		  								else{
		  									GlobalActivity.mobileno=mobNumber;
											try {
												// A write failure is ignored, so the prompt
												// appears again on the next start.
												OutputStreamWriter out = new OutputStreamWriter(openFileOutput("settings.txt", MODE_PRIVATE));
												out.write(GlobalActivity.mobileno);
												out.close();
											}
											catch (IOException e) {}
								    		// Database setup runs before MainActivity starts, in
								    		// the same order as the branch for an already known
								    		// number.
								    		dbOperations();
								 			alertDialog.dismiss();
							 				Intent intent =new Intent(GlobalActivity.this,MainActivity.class);
							 				intent.putExtra("mobNumber",GlobalActivity.mobileno);
							 				intent.putExtra("imeiNumber",imeiNumber);
							 				// Uses request code 1; onActivityResult handles the
							 				// result and reacts only to result code 1.
							 				startActivityForResult(intent,1);	
		  								}					        		  				
		  			           }
		  			       });								
					}
					else{
						dbOperations();
		 				Intent intent =new Intent(this,MainActivity.class);
		 				intent.putExtra("mobNumber",GlobalActivity.mobileno);
		 				intent.putExtra("imeiNumber",imeiNumber);
		 				startActivityForResult(intent,1);
					}
	        	} 
	        }
		 }	 

	    /**
	     * The read-only open is a probe: if it fails, the bundled database is copied from assets
	     * into internal storage under DBNAME, and if it succeeds the handle is closed at once.
	     * Then ut.openDatabase() is called, and the about file is copied from assets on every
	     * call, replacing any earlier copy.
	     */
	    public void dbOperations(){
		    SQLiteDatabase db=null;
	        try {
	        	db = SQLiteDatabase.openDatabase(GlobalActivity.ut.DBASE, null, SQLiteDatabase.OPEN_READONLY);
	        }catch (SQLException e) {}
	        
	        if(db==null){
	        	try{
					InputStream assetsDB=getAssets().open(GlobalActivity.ut.DBNAME);
					FileOutputStream f=openFileOutput(GlobalActivity.ut.DBNAME,MODE_PRIVATE);
		            byte[] buffer = new byte[1024];
		            int length;

		            // Copies in 1 KB chunks until read returns 0 or -1 at the end of the stream.
		            while ((length = assetsDB.read(buffer)) > 0)
		            	f.write(buffer, 0, length);
		            f.flush();
		            f.close();
		            assetsDB.close();
				}
		        catch (Exception e) {GlobalActivity.ut.messageBox(GlobalActivity.this,"Error Creating DB");return;}
	        }
	        else db.close();
	       
			// A false result only shows a message; the about file is still copied and the caller
			// still starts MainActivity.
			if(GlobalActivity.ut.openDatabase()==false){
				GlobalActivity.ut.messageBox(GlobalActivity.this, "Database Error");
			}
	        try{
				InputStream assetsDB=getAssets().open(GlobalActivity.ut.ABOUTFILE);
				FileOutputStream f=openFileOutput(GlobalActivity.ut.ABOUTFILE,MODE_PRIVATE);
	            byte[] buffer = new byte[1024];
	            int length;

	            while ((length = assetsDB.read(buffer)) > 0)
	            	f.write(buffer, 0, length);
	            f.flush();
	            f.close();
	            assetsDB.close();
			}
	        catch (Exception e) {GlobalActivity.ut.messageBox(this,"Error Creating About file");return;}
	    }
}
