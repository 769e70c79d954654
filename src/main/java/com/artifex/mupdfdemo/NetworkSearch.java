/*
 * Fetches a lesson list from the server when the activity starts and reports the outcome to the
 * calling activity through a result code. onCreate starts SearchLessonsAsync. Its onPreExecute
 * shows the non-cancelable spinner built in onCreateDialog. doInBackground builds a GET query from
 * GlobalActivity values, parses the reply as a JSON array and passes each object to
 * GlobalActivity.ut.updateLessonsTemporarily. onPostExecute then picks result 5, 2 or 1 from the
 * shared flags bookFlag and downLoadFlag and finishes. On failure, a message is published to the
 * dialog and the thread sleeps four seconds, which keeps that message on screen before the
 * activity closes.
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class  NetworkSearch extends Activity {
	Context context;
   private ProgressDialog mProgressDialog;
	 private final int DIALOG_DOWNLOAD_PROGRESS = 0;
	 int totalBytesRead =0;
	 int numberOfFiles =0;
	 final private static String TAG_MSTATUS = "id_moblog";
	 boolean dbFlag=false;
	 String ftpuser="FTP_USER_PLACEHOLDER";
	 String ftppswd="FTP_PASSWORD_PLACEHOLDER";
 	/**
 	 * downLoadFlag and bookFlag are written by doInBackground and read by onPostExecute to choose
 	 * the result code.
 	 */
 	boolean downLoadFlag=false;
 	boolean bookFlag=false;
 	  	
 	/** Called when the activity is first created. */
 	   @Override
 	   protected void onCreate(Bundle savedInstanceState) {
 	      super.onCreate(savedInstanceState);
 	      context=this;
          // The string argument reaches doInBackground as f_url, which the method never reads.
          new SearchLessonsAsync().execute("Download File");
               	     	      }
 	  /**
 	    * Showing Dialog
 	    * */
 	   @Override
 	   protected Dialog onCreateDialog(int id) {
 	      switch (id) {
 	      // Id 0 matches the showDialog call in onPreExecute, so mProgressDialog is assigned
 	      // before onProgressUpdate or onPostExecute use it.
 	      case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
 	         mProgressDialog = new ProgressDialog(this);
 	         mProgressDialog.setMessage("Authenticating...");
 	         mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
 	         mProgressDialog.setCancelable(false);
 	         mProgressDialog.setMax(100);
 	         mProgressDialog.show();
	         return mProgressDialog;
 	      default:
 	         return null;
 	      	      }
 	   	   }
 	
   
   class SearchLessonsAsync extends AsyncTask<String, String, String> {
  	 util ut= new util();
     /**
      * Before starting background thread Show Progress Bar Dialog
      * */
     @SuppressWarnings("deprecation")
	@Override
     protected void onPreExecute() {
         super.onPreExecute();
       showDialog(DIALOG_DOWNLOAD_PROGRESS);
       
     }	
  
     
   	/**
   	 * Fetching the lesson list in background thread
   	 * */
   	@Override
 	   protected String doInBackground(String... f_url) {
         
   		if(!ut.isNetwork(context))
        {
		// Progress values come as a pair: the first is parsed as an int for setProgress, and the
		// second becomes the dialog message.
		publishProgress( "0","No Network connection");  
		   try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
	            e.printStackTrace();
				}
		   downLoadFlag=false;
			 return "";   
        }
    	
		String urlString=GlobalActivity.serverURL+GlobalActivity.ut.GET_LESSONS_SERVICE;     
           HttpClient httpclient = new DefaultHttpClient();
           try {
           	  	 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
           	  	 
	         	
           	  	nameValuePair.add(new BasicNameValuePair("imei",GlobalActivity.imei));
           	  	nameValuePair.add(new BasicNameValuePair("mobileno",GlobalActivity.mobileno));
           	  	nameValuePair.add(new BasicNameValuePair("grade",GlobalActivity.lessIntGradeVar));
	         	  		nameValuePair.add(new BasicNameValuePair("subject",GlobalActivity.lessIntSubjectVar));
	         	  		nameValuePair.add(new BasicNameValuePair("language",GlobalActivity.lessIntLanguageVar));
	         	  		
	         	  		  	    			
	      		// The pairs are form-encoded and joined with '&', giving for example
	      		// "imei=...&mobileno=...&grade=10&subject=Maths&language=...", which is appended
	      		// after '?'.
	      		String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
				urlString += "?" + paramString;				
				HttpGet httpGet = new HttpGet(urlString);
				System.out.println("HTTP : "+urlString);
            	HttpResponse response = httpclient.execute(httpGet);
            	HttpEntity entity = response.getEntity();
            	
            	// With no response body there is nothing to parse, so this is reported as a
            	// database error and gives result 1.
            	if(entity == null){
            		publishProgress( "0","Database Error..");  
     			   try {
     					Thread.sleep(4000);
     				} catch (InterruptedException e) {
     		            e.printStackTrace();
     					}
     			   downLoadFlag=false;
     				 return "";  
     
            	}else{

                String jsonStr = EntityUtils.toString(entity);
                System.out.println("JSON STR : "+jsonStr);
                // Text that is not a JSON array makes this constructor throw, and the catch below
                // reports it as a communication failure.
                JSONArray jsonarray = new JSONArray(jsonStr);          
                // An empty array sets bookFlag, and onPostExecute checks that flag first, so the
                // result is 5 whatever downLoadFlag holds.
                if(jsonarray.length()<1)
        	    { 	
        			try {
						Thread.sleep(1000);
			    	} catch (InterruptedException e) {
			            e.printStackTrace();
			    	}
   		   			bookFlag=true;
   		   			downLoadFlag=false;
        			return "";
        	    }else{
        	    	
                // One accepted object is enough for success, because later false results never
                // clear the flag; for example, returns of true, false, false still lead to result
                // 2.
                for (int i = 0; i < jsonarray.length(); i++) {
                	JSONObject dd = jsonarray.getJSONObject(i);  
                	boolean val=GlobalActivity.ut.updateLessonsTemporarily(dd);
                	if(val==true)
                	{
                		downLoadFlag=true;	
                	}
                	}
            }
            	}
	         	  		
           }  
            
            catch(Exception ce)
           {
        	   publishProgress( "0","Cannot communicate with the server...");  
			   try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
		            e.printStackTrace();
					}
			   downLoadFlag=false;
				 return "";   
	        }
            finally
           {
        	   // Every path, early returns included, releases the connections here.
        	   httpclient.getConnectionManager().shutdown();
	        }
	
	   // This is reached only after a non-empty array has been processed; it shows 100 for one
	   // second before onPostExecute runs.
	   publishProgress( "100","Downloading Lesson");  
	   try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
          e.printStackTrace();
          downLoadFlag=false;
		}
	 return (null);
   } 
	
   /**
    * Updating progress bar
    * */
   @Override
   protected void onProgressUpdate(String... progress) {
      // progress[0] must be integer text, or parseInt throws on the UI thread.
      mProgressDialog.setMessage(progress[1]);
      mProgressDialog.setProgress(Integer.parseInt(progress[0]));
   }

   /**
    * After completing background task report the result and finish
    * **/
   @Override
   protected void onPostExecute(String file_url) {
      mProgressDialog.setProgress(0);
      Intent intent=new Intent();
      // Result codes: 5 for an empty lesson list, 2 when at least one lesson was accepted, 1 for
      // every other outcome.
      if(bookFlag==true)
      {
      setResult(5, intent);	
	  finish();  
      }else{
      if(downLoadFlag==true)
      {
    	  System.out.println("dOWNLOAD sUCCES :SETRESULT2");
      	setResult(2, intent);
      }else{
    	  System.out.println("dOWNLOAD FAILED :SETRESULT1");
          setResult(1, intent);	
      }
      finish();
      }
   }
  
   
   }
   
 

	  }
