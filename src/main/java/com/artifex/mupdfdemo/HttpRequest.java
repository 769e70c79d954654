/*
 * Logs a finished download to a server and reports the outcome to the caller as an activity
 * result. onCreate reads the "destFileName" extra and starts LogRequestAsync. The task shows a
 * spinner that cannot be cancelled. It checks for a network and sends a GET to the log service
 * with imei, mobileno and filename query parameters. It then reads "Expr1" from the first object
 * of the returned JSON array. A positive number yields result code 3, and every other outcome
 * yields 4; the activity then finishes.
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

public class HttpRequest extends Activity{

  /**
   * Holds this activity so the background task can pass it to the network check; it is set in
   * onCreate before the task starts.
   */
  Context context;
  private ProgressDialog mProgressDialog;
  /**
   * Dialog id given to showDialog in onPreExecute and matched in onCreateDialog.
   */
  private final int DIALOG_DOWNLOAD_PROGRESS = 0;
  boolean dbFlag = false;
  String destFile = "";
  /**
   * Set to 1 only when the server reports a positive number, otherwise 0. doInBackground writes it
   * on the worker thread, and onPostExecute reads it on the UI thread to choose the result code.
   */
  int httpFlag = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);

      Intent intent = this.getIntent();
      // This extra becomes the filename query parameter of the log request.
      destFile = intent.getStringExtra("destFileName");
      System.out.println("dest fileame : "+ destFile);
      
      // Must be assigned before the task starts, because doInBackground reads it.
      context = this;

      LogRequestAsync hr = new LogRequestAsync();
      hr.execute("Http Request");
  }

  @Override
  protected Dialog onCreateDialog(int id) {

      Dialog dialog;

      switch (id) {

              // The dialog is not cancellable, so it stays up until onPostExecute sets the result
              // and finishes the activity.
              case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
              mProgressDialog = new ProgressDialog(this);
              mProgressDialog.setMessage("Download complete.\nUpdating log status...");
              mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              mProgressDialog.setCancelable(false);
              mProgressDialog.setMax(100);
              mProgressDialog.show();
              dialog = mProgressDialog;
              break;

              default:
                      dialog = null;
      }
      return dialog;

  }
  
  class LogRequestAsync extends AsyncTask<String, String, String> {
    	
		  util ut = new util();
          @Override
          protected void onPreExecute() {
              super.onPreExecute();
              showDialog(DIALOG_DOWNLOAD_PROGRESS);
          }

          @Override
          protected String doInBackground(String... aurl) {
    			
    			// With no network no request is sent; httpFlag stays 0, so the caller gets result
    			// code 4.
    			if(!ut.isNetwork(context)){
    				httpFlag = 0;
    				return "";
    			} else{
    				
    			String url = GlobalActivity.serverURL + GlobalActivity.ut.LOG_SERVICE; 
    			
    			HttpClient httpclient = new DefaultHttpClient(); // http client to establish connections		
    			HttpParams httpParameters = httpclient.getParams();
    			// Set the timeout in milliseconds until a connection is established.
    			// The default value is zero, that means the timeout is not used. 
    			int timeoutConnection = 5000;
    			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    			// Set the default socket timeout (SO_TIMEOUT) 
    			// in milliseconds which is the timeout for waiting for data.
    			int timeoutSocket = 10000;
    			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
    			
    			try{
    				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
    				nameValuePair.add(new BasicNameValuePair("imei",GlobalActivity.imei));
    				nameValuePair.add(new BasicNameValuePair("mobileno",GlobalActivity.mobileno));
    				nameValuePair.add(new BasicNameValuePair("filename",destFile));
    				
    				// Form-encodes each value in UTF-8 and joins the pairs with '&'. The full URL
    				// looks like serverURL + LOG_SERVICE + "?imei=...&mobileno=...&filename=...".
    				String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
    				String httpString = url + "?" + paramString;
    				
    				HttpGet httpGet = new HttpGet(httpString);
    				
    				System.out.println("Http String :" + httpString);
    				
    				HttpResponse response = httpclient.execute(httpGet);
    				
    				HttpEntity entity = response.getEntity();
    				
    				// A response without a body counts as failure.
    				if (entity == null) {
    					httpFlag = 0;
    					return "";
    				}

    				String jsonStr = EntityUtils.toString(entity);
    				
    				System.out.println("JSON STR : " + jsonStr);
    				
    				// The body must be a JSON array; any other text throws a JSONException, and
    				// the catch below turns that into failure.
    				JSONArray jsonarray = new JSONArray(jsonStr);
    				
    				if(jsonarray.length()<1){
    					httpFlag = 0;
    					return "";
    				} else {
    					
    					JSONObject dd = jsonarray.getJSONObject(0);
    					
    					// Only the first element's "Expr1" is read. "3" sets httpFlag to 1. "0" or
    					// "" leaves it at the initial 0. Non-numeric text throws
    					// NumberFormatException, which is caught as failure.
    					String responseStr = dd.getString("Expr1");
    					
    					if(responseStr.length() >0) {    						
    						if(Integer.parseInt(responseStr) > 0){
    							httpFlag = 1;
    		    			}
    					}
    				}
    				
    				// Reached only after successful parsing; the early returns above skip it.
    				entity.consumeContent();
    			}catch(Exception e){
    				httpFlag = 0;
    				return "";
    			}
    			
    			}
    			try {
	                  // Short pause before completing on the path that reached the server. The
	                  // returned string is ignored by onPostExecute, so "" and null behave the
	                  // same.
	                  Thread.sleep(100);
	              } catch (InterruptedException e) {
	              	e.printStackTrace();
	              }
              
              return null;
          }

          protected void onProgressUpdate(String... progress) {
          	
        	  mProgressDialog.setMessage(progress[1]);
        	  mProgressDialog.setProgress(Integer.parseInt(progress[0]));
              
          }

          @Override
          protected void onPostExecute(String unused) {
              // Code 3 means the server reported a positive value, and 4 covers every other case.
              // Each result carries an empty intent.
              if(httpFlag == 1){
              	Intent intent = new Intent();
        		setResult(3,intent);
              } else{
            	  
            	    Intent intent = new Intent();
          			setResult(4,intent);
              }
              
              finish();
             
          }

      }

}
