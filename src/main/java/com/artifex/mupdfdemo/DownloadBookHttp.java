/*
 * Downloads a lesson over HTTP through the system DownloadManager and reports the outcome to the
 * caller as result code 1 for success or 0 for failure. onCreate registers two broadcast
 * receivers, builds a Wi-Fi-only request for the remote name taken from the Intent, stores the
 * request's id in downloadID and returns. The activity then waits for the completion broadcast for
 * that id, checks the stored status and finishes. onDestroy unregisters both receivers, pairing
 * the registrations made in onCreate. The class also carries a progress dialog, a path check and
 * an FTP AsyncTask with the same flow as DownloadBook.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class DownloadBookHttp extends Activity {
	
	private static final String TAG_MSTATUS = "id_moblog";
	Context context;
	
	private ProgressDialog mProgressDialog;
	private final int DIALOG_DOWNLOAD_PROGRESS	= 0;
	int totalBytesRead					= 0;
	int numberOfFiles					= 0;
	boolean dbFlag						= false;
	String ftpuser						= "ftp_user";
	String ftppswd						= "YOUR_FTP_PASSWORD";
	
	String ftpFile						= "";
	String destFile						= "";
	String lessonno						= "";	
	int downloadFlag					= 0;
	/**
	 * Holds the id returned by enqueue. Both receivers compare incoming ids against it, since
	 * these download broadcasts are sent for every download on the device.
	 */
	long downloadID					= 0;
	// name of event to listen for when the download is complete
	private String downloadCompleteIntentName = DownloadManager.ACTION_DOWNLOAD_COMPLETE;
	private IntentFilter downloadCompleteIntentFilter = new IntentFilter(downloadCompleteIntentName);
	// when the download is complete, check its status and finish with the result
	private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Falls back to 0 when the extra is absent; only the broadcast for this activity's
	        // enqueued id is acted on.
	        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
	        if (downloadId == downloadID) {
	            // start querying to find out what to do next
	            DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	            DownloadManager.Query query = new DownloadManager.Query();
	        	query.setFilterById(downloadId);
	        	Cursor cursor = downloader.query(query);
	            // The query filters by one id, so at most one row is read. Each of the two status
	            // checks finishes the activity with its own result code, and a pending, running or
	            // paused status leaves the activity open.
	            if (cursor.moveToFirst()) {
	               int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
	                if( cursor.getInt(columnIndex)==DownloadManager.STATUS_SUCCESSFUL){
	                	Toast.makeText(context, "Download Complte", Toast.LENGTH_LONG).show();
	                	System.out.println("Download Complete");
	                	downloadSuccess();
	                }
					
	                if( cursor.getInt(columnIndex)==DownloadManager.STATUS_FAILED){
	                	Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
	                	System.out.println("Download Failed");
	                	downloadFailed();
	                }
	            }
	            cursor.close();
	        }
	    }
	};
	
	private IntentFilter downloadNotificationFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
	// shows a toast when the notification of this download is clicked
	private BroadcastReceiver downloadNotificationReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // A clicked notification can cover several downloads, so each id is compared, and the
	        // toast appears only for this activity's own download.
	        long[] notificationIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
	        for (long id : notificationIds) {
	            if (id == downloadID) {
	            	Toast.makeText(context, "Download Progressing", Toast.LENGTH_LONG).show();
	            }
	        }
	    }
	};
	
	/**
	 * Result 0 signals failure to the caller; finish then leads to onDestroy, which unregisters
	 * the receivers.
	 */
	private void downloadFailed(){
		Intent returnIntent = new Intent();
	    setResult(0,returnIntent);
		finish();
	}
	
	/**
	 * Result 1 signals a completed file, the same code DownloadBook uses for success.
	 */
	private void downloadSuccess(){
		Intent returnIntent = new Intent();
      	setResult(1,returnIntent);
		finish();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ftpFile  = getIntent().getStringExtra("ftpFileName");
		destFile = getIntent().getStringExtra("destFileName");
		lessonno = getIntent().getStringExtra("lesson");
		context = this;
		// Registered before enqueue so that a completion broadcast cannot arrive with no receiver
		// listening. Both registrations must stay paired with the unregisterReceiver calls in
		// onDestroy.
		context.registerReceiver(downloadCompleteReceiver, downloadCompleteIntentFilter);
		context.registerReceiver(downloadNotificationReceiver, downloadNotificationFilter);
		
		DownloadManager downloader = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	    String host = "http://books.example/lessons/";
	    String filename = ftpFile;
	    String request = host + filename;
	    
	    // The remote address is the host prefix plus the name from the Intent. Because the request
	    // is limited to Wi-Fi, DownloadManager keeps it queued until a Wi-Fi network is available.
	    DownloadManager.Request req = new DownloadManager.Request(Uri.parse(request));
	    req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
	    req.setTitle("mpata");
	    req.setDescription("Downloading " + lessonno);
	    // The file lands in the same pdf folder that AppGridViewMenu creates when it starts.
	    req.setDestinationUri(Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/mpata/pdf/" + destFile));
	    // enqueue returns at once; the transfer runs in the system service, and its outcome
	    // arrives only through downloadCompleteReceiver.
	    downloadID = downloader.enqueue(req);
	}
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so these calls must match the two registrations in onCreate.
		unregisterReceiver(downloadCompleteReceiver);
		unregisterReceiver(downloadNotificationReceiver);
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch(id) {
		// Built on the first showDialog(0) and kept in mProgressDialog for the task callbacks; the
		// back key cannot dismiss it.
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Authenticating...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMax(100);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}
	 
	/**
	 * Keeps a local name inside the pdf folder by comparing canonical paths; a name that climbs
	 * out with ".." throws IOException instead of returning a File.
	 */
	private static File pdfDestination(String name) throws IOException {
		File base = new File(Environment.getExternalStorageDirectory() + "/mpata/pdf");
		File target = new File(base, name);
		if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid destination file name: " + name);
		}
		return target;
	}
	
	//background task
	class DownloadFileAsync extends AsyncTask<String, String, String>{

		util ut = new util();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			// When offline, the error is published as progress and held on screen for a second
			// before the task ends with downloadFlag 0.
			if(!ut.isNetwork(context))
			{
				publishProgress("0","Connection Error");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				downloadFlag = 0;
				return "";
			}
			
			try 
			{
				FTPClient mFtpClient = new FTPClient();
				mFtpClient.setConnectTimeout(10 * 1000);
				mFtpClient.connect(GlobalActivity.ut.FTP_URL);

				// check connection
				if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) 
				{
					// Credentials come from GlobalActivity.ut; a rejected login or a refused
					// binary file type ends the task with result 0.
					boolean status = mFtpClient.login(GlobalActivity.ut.FTP_USER_NAME, GlobalActivity.ut.FTP_PASSWORD);
					if (status) {
						System.out.println("Login Success");
					} else {
						System.out.println("Login Failure");
						downloadFlag = 0;
						return "";
					}

					if (mFtpClient.setFileType(FTP.BINARY_FILE_TYPE)) {
						System.out.println("Login Success");
					} else {
						System.out.println("Login Failure");
						downloadFlag = 0;
						return "";
					}

					mFtpClient.enterLocalPassiveMode();

					//GET FILE SIZE
					String command = "SIZE";
					// SIZE asks the server for the remote length, which becomes the denominator of
					// the percentage shown during the read loop.
					String parameter = "/"+ftpFile;
					
					mFtpClient.sendCommand(command, parameter);
					String reply = mFtpClient.getReplyString();
					
					if(reply == null){
						System.out.println("null value");
						return null;
					}
					
					// Expects a reply of the form "213 <bytes>". A missing reply, any other code
					// or a count that does not parse ends the task without changing downloadFlag.
					String replySplitStr[] = reply.split("\\s+");
					if (!replySplitStr[0].equals("213")) {
						System.out.println("No File Size : ");
						return null;
					}
					
					long fileSize = 0;
					try{
						fileSize = Long.parseLong(replySplitStr[1]);
						System.out.println("File Size : "+fileSize);
					}catch(NumberFormatException nfe){
						System.out.println("Error No File Size : " + replySplitStr[1]);
						return null;
					}
					
					//Download File
					String filename = ftpFile;
									
					byte[] byteBuffer = new byte[1024];
				    int line = 0;
				    totalBytesRead = 0;
				    
				    try{
			            File desFile = pdfDestination(destFile);
			            InputStream istream = mFtpClient.retrieveFileStream("/" + filename);
			            FileOutputStream desFileStream = new FileOutputStream(desFile);
			
			            while ((line = istream.read(byteBuffer)) != -1) 
			            {
			                desFileStream.write(byteBuffer, 0, line);
			                totalBytesRead += line;
			                
			                // 100L makes the multiplication long, so totalBytesRead*100 cannot
			                // overflow int; 3072 of 4096 bytes, for example, reports 75.
			                publishProgress((int) ((totalBytesRead*100L)/fileSize)+"","Downloading "+lessonno);
			            }
			            
			            istream.close();
			            desFileStream.close();
				    } catch (IOException e) {
						System.out.println("IO Exception occured " + 1);
						downloadFlag = 0;
						return null;
					} catch (Exception e) {
						System.out.println("IO Exception occured " + 1);
						downloadFlag = 0;
						return null;
					}
			        
			        // Success is recorded only after the full stream was copied and both streams
			        // were closed.
			        downloadFlag = 1;
				    
					mFtpClient.disconnect();	
				}
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
				downloadFlag = 0;
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				downloadFlag = 0;
			}
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		
		
	    @Override
	    protected void onProgressUpdate(String... values) {
	      	
	    	// Parses the percent text back to int for the bar and shows the message, in the order
	    	// publishProgress sends them.
	    	mProgressDialog.setMessage(values[1]);
	    	mProgressDialog.setProgress(Integer.parseInt(values[0]));
	      
	    }
		
		
	    @Override
		protected void onPostExecute(String file_url) {
			// The bar is set to 100 whatever the outcome; only downloadFlag decides between result
			// 1 and result 0.
			mProgressDialog.setProgress(100);
	      	  
	      	  if(downloadFlag == 1){
	      		  Intent returnIntent = new Intent();
			      setResult(1,returnIntent);
	      	  }
	      	  else{
	      		  Intent returnIntent = new Intent();
			      setResult(0,returnIntent);
	      	  }
	      	  
			  finish();
	    }
			
	}
	
}
