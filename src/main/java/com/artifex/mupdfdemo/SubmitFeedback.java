/*
 * Sends a feedback form, received as intent string extras, to the server in one GET request and
 * reports whether the server accepted it through a result code. onCreate copies each extra into a
 * field and starts SubmitFeedbackAsync. onPreExecute shows the spinner from onCreateDialog.
 * doInBackground builds the query from those fields and sets the shared httpFlag. onPostExecute
 * maps httpFlag 1 to result 7 and any other value to 8, then finishes. No failure text is
 * published to the dialog: the no-network, empty-reply, bad-reply and exception paths all just
 * leave httpFlag at 0.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class  SubmitFeedback extends Activity {
	Context context;
   private ProgressDialog mProgressDialog;
	 private final int DIALOG_DOWNLOAD_PROGRESS = 0;
	 boolean dbFlag=false;
	 
	 String computerAtHome="";
	 String computerAtSchool="";
	 String district="";
	 String state="";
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
	  * httpFlag is 1 only when the server returned a positive count, and 0 otherwise; it is set in
	  * the background task and read in onPostExecute.
	  */
	 int httpFlag=0;

	/** Called when the activity is first created. */
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      // Each assignment replaces the field's initializer, and Intent.getStringExtra returns
	      // null for a missing key, so values such as "Teacher" or "Weekly" do not stay as
	      // fallbacks.
	      computerAtHome = getIntent().getStringExtra("computerAtHome");
	      computerAtSchool= getIntent().getStringExtra("computerAtSchool");
	      district= getIntent().getStringExtra("district");
	      state= getIntent().getStringExtra("state");
	      role= getIntent().getStringExtra("role");
	      lessPlanning= getIntent().getStringExtra("lessPlanning");
	      cce= getIntent().getStringExtra("cce");
	      blueprint= getIntent().getStringExtra("blueprint");
	      classroom= getIntent().getStringExtra("classroom");
	      usage= getIntent().getStringExtra("usage");
	      syllabus= getIntent().getStringExtra("syllabus");
	      syllabus2= getIntent().getStringExtra("syllabus2");
	      problemSolving= getIntent().getStringExtra("problemSolving");
	      concepts= getIntent().getStringExtra("concepts");
	      homework= getIntent().getStringExtra("homework");
	      exampreparation= getIntent().getStringExtra("exampreparation");
	      message= getIntent().getStringExtra("message");
	      System.out.println("message : "+message);
	      context=this;    
	      // The argument reaches doInBackground as f_url, which is not read.
	      new SubmitFeedbackAsync().execute("Http Feedback Request");
	                	     
	      }
	  /**
	    * Showing Dialog
	    * */
	   @Override
	   protected Dialog onCreateDialog(int id) {
	      switch (id) {
	      case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
	         mProgressDialog = new ProgressDialog(this);
	         mProgressDialog.setMessage("Submiting feedback...");
	         mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	         mProgressDialog.setCancelable(false);
	         mProgressDialog.setMax(100);
	         mProgressDialog.show();
	         return mProgressDialog;
	   default:
	         return null;
	      	      }
	   	   }
	
	
   class SubmitFeedbackAsync extends AsyncTask<String, String, String> {
  	 util ut= new util();
     /**
      * Before starting background thread Show Progress Bar Dialog
      * */
     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         showDialog(DIALOG_DOWNLOAD_PROGRESS);
     }

     
   	/**
   	 * Submitting the feedback in background thread
   	 * */
   	@Override
 	   protected String doInBackground(String... f_url) {
         
   		if(!ut.isNetwork(context))
        {
      // Without a network, the request is skipped and the caller gets result 8.
      httpFlag=0;
      return "";
        }
			String urlString=GlobalActivity.serverURL+GlobalActivity.ut.FEEDBACK_SERVICE;
			
            HttpClient httpclient = new DefaultHttpClient();
            
         // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            HttpParams httpParameters = httpclient.getParams();
            // The connect limit is 5 s and the read limit is 10 s; when either runs out, an
            // exception is thrown and the catch block leaves httpFlag at 0.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            // Set the default socket timeout (SO_TIMEOUT) 
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            
           try {
           	  	 // The 2 is only the initial capacity; the list grows to hold every pair added
           	  	 // below.
           	  	 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
         	  		nameValuePair.add(new BasicNameValuePair("imei", GlobalActivity.imei));
         	  		nameValuePair.add(new BasicNameValuePair("mobileno", GlobalActivity.mobileno));
         	  		
         	  		// Keys are question numbers; no pair is built for key 5.
         	  		nameValuePair.add(new BasicNameValuePair("1",computerAtHome));//q1
         	  		nameValuePair.add(new BasicNameValuePair("2",computerAtSchool));//q2
         	  		nameValuePair.add(new BasicNameValuePair("3",district));//q3
         	  		nameValuePair.add(new BasicNameValuePair("4",state));//q4
         	  		
         	  		nameValuePair.add(new BasicNameValuePair("6",role));//q6
         	  		// The role picks the answer block. "Teacher" sends keys 7 to 12 with syllabus,
         	  		// and "Student" sends keys 13 to 17 with syllabus2. Any other role sends only
         	  		// keys 1 to 4, 6 and msg.
         	  		if(role.equals("Teacher"))
         	  		{
         	  		nameValuePair.add(new BasicNameValuePair("7",lessPlanning));
         	  		nameValuePair.add(new BasicNameValuePair("8",cce));
         	  		nameValuePair.add(new BasicNameValuePair("9",blueprint));
         	  		nameValuePair.add(new BasicNameValuePair("10",classroom));
         	  		nameValuePair.add(new BasicNameValuePair("11",usage));
         	  		nameValuePair.add(new BasicNameValuePair("12",syllabus));
         	  		}else if(role.equals("Student")){
         	  		nameValuePair.add(new BasicNameValuePair("13",problemSolving));
         	  		nameValuePair.add(new BasicNameValuePair("14",concepts));
         	  		nameValuePair.add(new BasicNameValuePair("15",homework));
         	  		nameValuePair.add(new BasicNameValuePair("16",exampreparation));	
         	  		nameValuePair.add(new BasicNameValuePair("17",syllabus2));
         	  		}
         	  		
         	  		nameValuePair.add(new BasicNameValuePair("msg",message));
         	  		
         	  		                     		  			
      			// Form encoding turns spaces into '+', so a message "Good app" is sent as
      			// "msg=Good+app".
      			String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
  				urlString += "?" + paramString;
  				HttpGet httpGet = new HttpGet(urlString);
  				System.out.println("Feedback Http String :"+urlString);

		  		HttpResponse response = httpclient.execute(httpGet);
		  		HttpEntity entity = response.getEntity();
		  	 	// A reply with no body counts as a rejection, giving result 8.
		  	 	if(entity == null) {
        			httpFlag=0;
        			return "";
        		}
 
        		String jsonStr = EntityUtils.toString(entity);
        		System.out.println("JSON STR : "+jsonStr);
        		// A body that is not a JSON array throws here and ends in the catch block with
        		// httpFlag 0.
        		JSONArray jsonarray = new JSONArray(jsonStr);
        		
        		if(jsonarray.length()<1)
        	    { 	
        			httpFlag=0;
        			return "";
        	    }else{
        	    	
        	   // Only the first object is read, and getString throws when "Expr1" is missing,
        	   // which also ends in the catch block.
        	   JSONObject dd = jsonarray.getJSONObject(0);  
        	   String responseStr=dd.getString("Expr1");
        	   // Worked values: "3" parses to 3, which is greater than 0, so httpFlag is 1 and the
        	   // result is 7. "0" or an empty string leave the flag at 0, giving result 8.
        	   // Non-numeric text throws NumberFormatException, which is caught.
        	   if(responseStr.length()>0)
        	   {
        		   if(Integer.parseInt(responseStr) >0)
               		{
        			   httpFlag=1;
               		}
        	   }
        		    
            }
            	  		// The entity is released here only on the full success path; the early
            	  		// returns rely on the connection-manager shutdown in the finally block.
            	  		entity.consumeContent();
           }   
            
            catch(Exception ce)
           {
        	   httpFlag=0;
        	   return "";
	        }
            finally
           {
        	   // This runs after the return statements in the try and catch blocks as well, so the
        	   // client is shut down on every path.
        	   httpclient.getConnectionManager().shutdown();
	        }

	
	   try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
          e.printStackTrace();
		}

	 return (null);
   } 
	
   /**
    * Updating progress bar
    * */
   @Override
   protected void onProgressUpdate(String... progress) {
     mProgressDialog.setMessage(progress[1]);
     mProgressDialog.setProgress(Integer.parseInt(progress[0]));
   }

   /**
    * After completing background task report the result and finish
    * **/
   @Override
   protected void onPostExecute(String file_url) {
     Intent intent=new Intent();
     // Result 7 means the server reported acceptance, and 8 covers every failure path.
     if(httpFlag==1){
     setResult(7, intent);   
      }else{
     setResult(8, intent);
      }
     finish();
   }
      }
	  }
