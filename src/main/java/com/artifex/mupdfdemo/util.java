/*
 * Collects helpers for the app's screens: dialogs, device and network checks, date and time
 * strings, zero padding, and a SQLite store of lessons. Most database methods use the shared db
 * field, so openDatabase must succeed before they are called and closeDatabase ends that session;
 * getLineItemNumber and getProfileID open and close their own connection instead. Lesson records
 * arrive as JSON and are written to the mpata_lesson_temp table, then updateLessons moves one
 * keyed row at a time into mpata_lesson and removes it from the temp table. Most methods signal
 * failure through false, null, an empty string or a negative sentinel instead of throwing.
 */
package com.artifex.mupdfdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class util {
	public String PACKAGE_NAME = "com.mpata.main";
	/**
	 * Field initializers run in textual order, so ABOUTFILEPATH and DBASE below are built from the
	 * values above; changing PACKAGE_NAME or DBPATH after construction does not rebuild the
	 * derived paths.
	 */
	public String DBPATH = "/data/data/"+PACKAGE_NAME+"/files/";
	public String DBNAME = "mpatadb.mdb";
	public String ABOUTFILE = "mpataAbout.pdf";
	public String ABOUTFILEPATH = DBPATH+ABOUTFILE;
	public String DBASE = DBPATH+DBNAME;
	public String DATAFILEPATH = "/data/data/"+PACKAGE_NAME+"/files/"; 
	public String DATADIRECTORY = "/data/data/"+PACKAGE_NAME+"/files";
	/**
	 * A folder name relative to the external storage root; backupDatabase appends it to that root.
	 */
	public String DB_BACKUP_PATH = PACKAGE_NAME;
	public String FTP_URL = "ftp.host.example";
	public String FTP_USER_NAME = "ftp_user";
	public String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
	public String GET_LESSONS_SERVICE = "/services/get_lessons.aspx";
	public String LOG_SERVICE = "/services/download_log.aspx";
	public String HTTP_DOWNLOAD_SERVICE = "/lessons";
	public String FEEDBACK_SERVICE = "/services/feedback.aspx";
	/**
	 * The connection shared by the query and update methods; it stays null until openDatabase
	 * succeeds.
	 */
	SQLiteDatabase db = null;
	public int QRSTRING_LENGTH = 3;
	
	/**
	 * No buttons are added, so the dialog offers no button to close it.
	 */
	public void messageBox(Context ctx,String message){
		AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		dlg.setMessage(message);
		dlg.show();
	}
	public void okMessageBox(Context ctx,String message){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
		});
		// The message view exists only once show() has built the dialog's layout, so findViewById
		// must come after show() to center the text.
		AlertDialog alert = alertDialog.show();
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}
	/**
	 * Hands title and message to the dialogWindow activity as the extras "title" and "message";
	 * ctx must be able to start an activity.
	 */
	void MessageWindow(Context ctx,String title,String message){
		Intent dlg = new Intent(ctx, dialogWindow.class);
	    dlg.putExtra("title", title);
	    dlg.putExtra("message", message);
	    ctx.startActivity(dlg);
	    
	}
	
	//To get mobile and sim details(IMEI)
	public String getIMEI(Context ctx){
		TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
		String vPhone = telephonyManager.getLine1Number();
		String vImei = telephonyManager.getDeviceId();
		 // Gives "deviceId/line1Number"; a null part becomes the text "null" through string
		 // concatenation.
		 return vImei + "/" + vPhone;
	}
	/**
	 * Empty input gives false, "123" gives true, and "12a" returns false on reaching index 2; null
	 * input throws.
	 */
	public boolean isDigits(String str)
    {
		boolean retval=false;
		if (str.length() >= 1){
			for (int i = 0; i < str.length(); i++)
	        {
				if (!Character.isDigit(str.charAt(i)))
				{
					return retval;	
				}
			}
			retval=true;
		}
		return retval;
    }
	
	public String getCurrentTime(){
		Calendar c = Calendar.getInstance(); 
	    // HH is the 24-hour clock, so 2:05:09 pm gives "14:05:09", in the default time zone.
	    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
	    String formattedDate = df.format(c.getTime());
		return formattedDate;		
	}
	
	public String getCurrentDate(){
		Calendar c = Calendar.getInstance(); 
	    // Gives day/month/year, such as "07/03/2024"; updateLog builds the same format.
	    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	    String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	

	public boolean GPSEnabled(Context ctx) {
		LocationManager locManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network-based location does not count.
		boolean result = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER );
		return result;
	}
	
	/**
	 * Copies the database file at DBASE to <external storage>/<DB_BACKUP_PATH>/<DBNAME> in 1 KB
	 * chunks, overwriting any earlier backup.
	 */
	public void backupDatabase(){
		System.out.println("inside backup");
		// Paths come from a fresh instance, so the defaults are used, not any changed fields of
		// this instance.
		util ut = new util();
		String directoryName = Environment.getExternalStorageDirectory()+"/"+ut.DB_BACKUP_PATH;		
		File directory = new File(directoryName);
		if (!directory.exists()) {
			// mkdir creates only the last folder level; if it fails, the FileOutputStream below
			// throws and the catch handles it.
			if (directory.mkdir()){ 
			    System.out.println("directory created");
			}
		}
		String fileNameOut = Environment.getExternalStorageDirectory()+"/"+ut.DB_BACKUP_PATH+"/"+ut.DBNAME;
		File outFile = new File(fileNameOut);
		File inFile = new File(ut.DBASE);
		
		byte[] buf = new byte[1024];
		int len;
		
		try{
			FileInputStream fis = new FileInputStream(inFile);
			FileOutputStream fos = new FileOutputStream(outFile);
			// read returns -1 at end of file, which ends the loop; each write copies only the len
			// bytes just read.
			while ((len = fis.read(buf)) > 0){
			   fos.write(buf, 0,len);
			}
			fos.close();
		    fis.close();
		    
		}catch(IOException ioe){
		    System.out.println("Exception : "+ioe.getMessage());
		}		
		
		System.out.println("Created");
	}
	public boolean openDatabase(){
		boolean result = false;
		try{
			// OPEN_READWRITE does not create the file, so a missing file throws SQLiteException, a
			// subclass of the SQLException caught here.
			db = SQLiteDatabase.openDatabase(DBASE, null, SQLiteDatabase.OPEN_READWRITE);
			if(db!=null)
				result = true;
		}catch(SQLException e){
			result = false;
		}
		return result;
	}
	/**
	 * Needs a prior successful openDatabase, since db is null until then.
	 */
	public void closeDatabase(){
		db.close();
	}
	
	/**
	 * Rows carry _id from rowid, which Android's CursorAdapter needs, a label such as "Lesson 3",
	 * and title; the cast sorts lesson "10" after "9" rather than after "1". The caller owns and
	 * must close the cursor; null means the query failed.
	 */
	public Cursor getTempLessonsList(String grade,String subject,String language){
		Cursor c = null;
		try{			
			 c = db.rawQuery("select rowid as _id,'Lesson '|| lesson_no as lesson_no,title FROM mpata_lesson_temp where grade=? and subject=? and language=? order by cast(lesson_no as INTEGER)",
					 new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language)});
			 if (c != null) {
				 // ok				 
			 }else{
				 c = null;
			 }			
		}catch (SQLException e){
			c = null;
		}
		return c;
	}
	/**
	 * Same shape as getTempLessonsList but read from mpata_lesson and with file_name added.
	 */
	public Cursor getLessonsList(String grade,String subject,String language){
		Cursor c = null;
		try{
			//order by numeric lesson number
			String query = "select rowid as _id,'Lesson '|| lesson_no as lesson_no,title,file_name FROM mpata_lesson where "
							+ "grade=? and subject=? and language=? order by cast(lesson_no as INTEGER)" ;
			System.out.println("Query : "+query);
			 c = db.rawQuery(query, new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language)});
			 if (c != null) {
				 // ok				 
			 }else{
				 c = null;
			 }			
		}catch (SQLException e){
			c = null;
		}
		return c;
	}
	/**
	 * col1 joins the key into a label such as "Grade-5 Sub-Math Lang-en"; rows sort by numeric
	 * grade, then subject, language and numeric lesson number.
	 */
	public Cursor getAllLessonsList(){		
		Cursor c = null;
		try{
			//order by numeric grade and lesson number
			c = db.rawQuery("select rowid as _id,'Grade-' || grade || ' Sub-' || subject || ' Lang-' || language as col1,"
					+ " 'Lesson '|| lesson_no as lesson_no,title,grade,subject,language,file_name FROM mpata_lesson "
					+ "order by cast(grade as INTEGER),subject,language,cast(lesson_no as INTEGER)", null);			
			 if (c != null) {
				 // ok				 
			 }else{
				 c = null;
			 }			
		}catch (SQLException e){
			c = null;
		}
		return c;
	}
	/**
	 * Moves the temp row keyed by grade, subject, language and lesson number into mpata_lesson,
	 * updating a matching row or inserting one, then deletes the temp row; whereArgs holds that
	 * key in this order for every statement below.
	 */
	public boolean updateLessons(String grade,String subject,String language,String lesson){
		boolean result = false;
		String[] whereArgs = {String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)};
		String query;
		Cursor c;
		try{
			query = "select revision FROM mpata_lesson where "
							+ "grade=? and subject=? and language=? and lesson_no=?";
			 c = db.rawQuery(query, whereArgs);
		}catch (SQLException e){
			// If the lookup fails nothing has changed, and false is returned.
			return result;
		}
		 //check if any row exists in mpata_lesson 
		 if(c.getCount() > 0){
			 System.out.println("Found so updation needed");
			 //update the row in mpata_lesson from mpata_lesson_temp
			 //then delete the row from mpata_lesson_temp 
			 query = "select * FROM mpata_lesson_temp where "
					+ "grade=? and subject=? and language=?"
					+ " and lesson_no=?";
			 System.out.println("Select query :"+query);
			 c.close();
			 c = db.rawQuery(query, whereArgs); //select records from the mpata_lesson_temp table
			 if(c!=null){
				 System.out.println("Select query count :"+c.getCount());
			 }else{
				 System.out.println("Select query count null");
			 }
			 // A matching temp row must exist here, since its columns are read without checking
			 // moveToFirst's result.
			 c.moveToFirst();
			 query = "update mpata_lesson set revision=?,title=?,lesson_no =?,author=?, date_of_pub=?, file_name=?, updatedfile_name=?, type=?"
					 + " where grade=? and subject=? and language=?"
					 + " and lesson_no=?";
			 System.out.println("Update query :"+query);
			 // lesson_no is also taken from the temp row while the WHERE clause uses the original
			 // key; an SQLException here is not caught and reaches the caller.
			 db.execSQL(query, new Object[]{c.getString(c.getColumnIndex("revision")), c.getString(c.getColumnIndex("title")),
					 c.getString(c.getColumnIndex("lesson_no")), c.getString(c.getColumnIndex("author")),
					 c.getString(c.getColumnIndex("date_of_pub")), c.getString(c.getColumnIndex("file_name")),
					 c.getString(c.getColumnIndex("updatedfile_name")), c.getString(c.getColumnIndex("type")),
					 whereArgs[0], whereArgs[1], whereArgs[2], whereArgs[3]});//update the records in mpata_lesson
			 //then delete records from mpata_lesson_temp 
			 query = "delete from mpata_lesson_temp where grade=? and subject=? and language=?"
			 		+ " and lesson_no=?";
			 db.execSQL(query, whereArgs);
		 }else{
			 System.out.println("Not Found so insertion needed");
			 try{
				 //copy the row from mpata_lesson_temp into mpata_lesson
				 //then delete that row from mpata_lesson_temp
				 query = "insert into mpata_lesson select * from mpata_lesson_temp where "
						+ "grade=? and subject=? and language=? and lesson_no=?";
				 db.execSQL(query, whereArgs);
				 query = "delete from mpata_lesson_temp where "
						+ "grade=? and subject=? and language=? and lesson_no=?";
				 db.execSQL(query, whereArgs);
			 }catch(SQLException e){
				 c.close();
				 return result; 
			 }
		 }
		 c.close();
		 result = true;
		return result; 
	}
	/**
	 * Writes the JSON record straight into mpata_lesson, and only when no row with its key exists;
	 * an existing row is left untouched and the result is still true. A missing JSON key gives
	 * false.
	 */
	public boolean updateLessonsTemp(JSONObject jsonobj){
		boolean result = false;
		Cursor c = null;
		try{
			String query = "select revision FROM mpata_lesson where "
					+ "grade=? and subject=? and language=?"
							+ " and lesson_no=? group by lesson_no";
			 //check if any row exists in mpata_lesson 
			 c = db.rawQuery(query, new String[]{jsonobj.getString("grade"), jsonobj.getString("subject"),
					 jsonobj.getString("language"), jsonobj.getString("lesson_no")}); //select revision from mpata_lesson table
		} catch (JSONException e1) {
			e1.printStackTrace();
			return result;
		}
		 if(c.getCount() > 0){
			 c.close();
			 System.out.println("Found so updation needed");
		 }else{
			 c.close();
			 System.out.println("Not Found so insertion needed");
			 try {
			//mpata_id,grade,subject,language,title,lesson_no,author,revision,date_of_pub,file_name,updatedfile_name, type
			db.execSQL("insert into mpata_lesson values('',?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{jsonobj.getString("grade"), jsonobj.getString("subject"), jsonobj.getString("language"),
							jsonobj.getString("title"), jsonobj.getString("lesson_no"),
									jsonobj.getString("author"), jsonobj.getString("revision"), jsonobj.getString("date_of_publication"),
											jsonobj.getString("file_name"), jsonobj.getString("updatedfile_name"), jsonobj.getString("type")});
			if(c == null)
				return result;
			 }catch (JSONException e) {e.printStackTrace();
				return result;
			} catch(SQLException e){
				return result; 
			}
		 }
		 
		 result = true;
		return result; 
	}
/**
 * Empties the whole temp table, not one lesson.
 */
public boolean deleteLessonsTemporarily(){
	boolean result = false;
	try{
		 db.execSQL("delete from mpata_lesson_temp");
		 result = true;
	}catch(SQLException e){
		result = false;
	}
	return result;
}

	/**
	 * execSQL reports no row count, so true is returned even when no row matched the key.
	 */
	public boolean deleteLessons(String grade,String subject,String language,String lessonno){
		boolean result = false;
		try{
			String query = "delete from mpata_lesson where grade=? and subject=? and language=? and lesson_no=?";
			System.out.println("Query : "+query);
			 db.execSQL(query, new Object[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lessonno)});
			 result = true;
		}catch(SQLException e){
			result = false;
		}
		return result;
	}
	
	/**
	 * Every listed JSON key must be present, or nothing is inserted and false is returned. No
	 * duplicate check is made, so storing one lesson twice gives two temp rows; updateLessons then
	 * reads the first and its delete removes both.
	 */
	public boolean updateLessonsTemporarily(JSONObject jsonobj){
		boolean result = false;
		try {
			db.execSQL("insert into mpata_lesson_temp values('',?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{jsonobj.getString("grade"), jsonobj.getString("subject"), jsonobj.getString("language"),
					jsonobj.getString("title"), jsonobj.getString("lesson_no"),
							jsonobj.getString("author"), jsonobj.getString("revision"), jsonobj.getString("date_of_publication"),
									jsonobj.getString("file_name"), jsonobj.getString("updatedfile_name"), jsonobj.getString("type")});
			result = true;
		} catch (JSONException e) {
			
		}catch (SQLException ex){
			
		}
		
		return result; 
		
	}
	/**
	 * Stores a row of empty id, IMEI, mobile number, file name, today's date and 0; a null
	 * argument is stored as the text "null" through String.valueOf.
	 */
	public boolean updateLog(String mobNumber,String imei,String fileName){
		Calendar c = Calendar.getInstance(); 
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    String date = dateFormat.format(c.getTime());
	    boolean result = false;
	    try{
	    String strline = "insert into mpata_log values('',?,?,?,?,0)";
		db.execSQL(strline, new Object[]{String.valueOf(imei), String.valueOf(mobNumber), String.valueOf(fileName), date});
		result = true;
	    }catch(SQLException e){
	    	
	    }
		return result;
	}
	/**
	 * Gives the first matching row's file_name, "" when no row matches, and null when the query
	 * fails.
	 */
	public String getFileNameFromDetails(String grade,String subject,String language,String lesson){
		String filename = "";String s = null;
		try{
			String query = "select file_name FROM mpata_lesson where "
					+ "grade=? and subject=? and language=? and lesson_no=?";
			System.out.println("Query :"+query);
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)});
			if (c != null){
				if(c.moveToFirst()){ 
					filename = c.getString(c.getColumnIndex("file_name"));
				}
				c.close();
			s = filename;	 	
			}
		}catch (SQLException e){
			s = null;
		}
		return s;
	}
	/**
	 * Reads updatedfile_name from the temp table; same empty and null results as
	 * getFileNameFromDetails.
	 */
	public String getTempFileNameFromDetails(String grade,String subject,String language,String lesson){
		String filename = "";String s = null;
		try{
			Cursor c = db.rawQuery("select updatedfile_name FROM mpata_lesson_temp where "
					+ "grade=? and subject=? and language=? and lesson_no=?",
					new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)});
			if (c != null){
				if(c.moveToFirst()){ 
					filename = c.getString(c.getColumnIndex("updatedfile_name"));
				}
				c.close();
			s = filename;	 	
			}
		}catch (SQLException e){
			s = null;
		}
		return s;
	}
	/**
	 * Reads file_name rather than updatedfile_name from the temp table, with the same results.
	 */
	public String getTempDestFileNameFromDetails(String grade,String subject,String language,String lesson){
		String filename = "";String s = null;
		try{
			Cursor c = db.rawQuery("select file_name FROM mpata_lesson_temp where "
					+ "grade=? and subject=? and language=? and lesson_no=?",
					new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)});
			if (c != null){
				if(c.moveToFirst()){ 
					filename = c.getString(c.getColumnIndex("file_name"));
				}
				c.close();
			s = filename;	 	
			}
		}catch (SQLException e){
			s = null;
		}
		return s;
	}
	/**
	 * A missing row and a failed query both give "", so callers cannot tell them apart.
	 */
	public String getTempRevisionFromDetails(String grade,String subject,String language,String lesson){
		String revision = "";
		try{
			String query = "select revision FROM mpata_lesson_temp where "
					+ "grade=? and subject=? and language=? and lesson_no=?";
			System.out.println("Query : "+query);
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)});
			if (c != null){
				if(c.getCount()>0){
					if(c.moveToFirst()){ 
					revision = c.getString(c.getColumnIndex("revision"));
					}
				}else{
					revision = "";
				}
				c.close();
			}else{
				revision = "";
			}
		}catch (SQLException e){
			revision = "";
		}
		return revision;
	}
	/**
	 * Same as getTempRevisionFromDetails, but read from mpata_lesson.
	 */
	public String getRevisionFromDetails(String grade,String subject,String language,String lesson){
		String revision = "";
		try{
			String query = "select revision FROM mpata_lesson where "
					+ "grade=? and subject=? and language=? and lesson_no=?";
			System.out.println("Query : "+query);
			Cursor c = db.rawQuery(query, new String[]{String.valueOf(grade), String.valueOf(subject), String.valueOf(language), String.valueOf(lesson)});
			if (c != null){
				if(c.getCount()>0){
					if(c.moveToFirst()){ 
					revision = c.getString(c.getColumnIndex("revision"));
					}
				}else{
					revision = "";
				}
				c.close();
			}else{
				revision = "";
			}
		}catch (SQLException e){
			revision = "";
		}
		return revision;
	}

	
	
	//Get the line number for inserting in the tmp_ord table
	public int getLineItemNumber(String orderID){
		int i=-1;
		try{	
		int lineNumber = 1;
		// This local db hides the shared field, so the shared connection is not touched or closed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBASE, null, SQLiteDatabase.OPEN_READWRITE);
		if (db != null) {
				Cursor c = db.rawQuery("select * from tmp_ord where ord_id=?", new String[]{String.valueOf(orderID)});
				if(c.getCount()<1){
					c.close();
					db.close();
					lineNumber = 1;
					i = lineNumber;
				}else{
					c.close();
					c = db.rawQuery("select MAX(ord_lno) from tmp_ord where ord_id=?", new String[]{String.valueOf(orderID)});
					if (c != null) {
						if (c.moveToFirst()){
							// The maximum is read as text and parsed, which needs a plain integer
							// string.
							String str = c.getString(0);
							lineNumber = Integer.parseInt(str);
						}
						lineNumber = lineNumber+1;
							c.close();
							db.close();
							i = lineNumber;
					}
				}
			}
		}catch(SQLException e){
			i = -1;
		}
		return i;
	}
	boolean isNetwork(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network counts only when one is active, connected and available.
		if (netInfo != null && netInfo.isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
		    return true;
		}
		return false;
	}
	/**
	 * Pads on the left to total_length: "42" with 5 gives "00042"; text already that long or
	 * longer, such as "123456", is returned as is.
	 */
	public String prepadZero(String text,int total_length){
		String prepadStr = "";
		int strlen = text.length();
		if(strlen<total_length){ 			
			 for(int i=0; i< total_length-strlen; i++){
				 prepadStr = prepadStr + "0";
			 }
			 prepadStr = prepadStr + text;
			 text = prepadStr;
		}
		return text;
	}
	/**
	 * Same padding as prepadZero with the arguments swapped: length first, then the text.
	 */
	public String prepadWithZero(int totalDecPlaces, String num) {
        String pstr="";
         for(int i=0; i< totalDecPlaces-num.length(); i++)
             pstr+="0";
         return pstr+num;
   }
	/**
	 * Gives the first column of the first row of the pro table, "-2" when that table is empty, and
	 * "-1" when the database cannot be opened or a query fails.
	 */
	public String getProfileID(){
		String profID="";
		try{	
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBASE, null, SQLiteDatabase.OPEN_READWRITE);
		if (db != null) {
				Cursor c = db.rawQuery("select * from pro", null);
				if(c.getCount()<1){
					c.close();
					db.close();
					return "-2";
				}else{
					if (c != null) {
						if (c.moveToFirst()){
							profID = c.getString(0);
						}
						c.close();
						db.close();
						return profID;
					}
					else
						return "-1";
				}
			}
			else
				return "-1";
			
		}catch(SQLException e){
			return "-1";
		}
	}
	/**
	 * Gives the first line of the asset mpatasettings.txt, or null when the file is empty or
	 * cannot be read.
	 */
	public String getServerUrl(Context ctx){
		String retVal="";
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("mpatasettings.txt")));
			retVal = reader.readLine();
			reader.close();
	        if(retVal!=null)
	        	return retVal;
	        else
	        	return null;        	
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}        
    }

}
