/*
 * Downloads one file from the FTP server into the pdf folder on external storage, shows a
 * horizontal progress dialog while it runs, and reports the outcome to the caller through
 * setResult. onCreate reads the remote name, local name and lesson label from the launching Intent
 * and starts DownloadFileAsync at once. The task's onPreExecute shows the dialog and
 * doInBackground does the transfer and sets downloadFlag. onProgressUpdate feeds the dialog, and
 * onPostExecute turns downloadFlag into result code 1 for success or 0 otherwise before finishing.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class DownloadBook extends Activity {
	
	Context context;
	
	private ProgressDialog mProgressDialog;
	private final int DIALOG_DOWNLOAD_PROGRESS	= 0;
	int totalBytesRead					= 0;
	int numberOfFiles					= 0;
	boolean dbFlag						= false;
	String ftpFile						= "";
	String destFile						= "";
	String lessonno						= "";
	
	/**
	 * Written only by doInBackground: 1 after the whole stream has been written and 0 on failure
	 * paths. onPostExecute reads it on the UI thread after the task ends.
	 */
	int downloadFlag					= 0;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ftpFile  = getIntent().getStringExtra("ftpFileName");
		destFile = getIntent().getStringExtra("destFileName");
		
		lessonno = getIntent().getStringExtra("lesson");
		context = this;
		
		String[] params= {"Download File"};
		
		(new DownloadFileAsync()).execute(params);
		
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch(id) {
		// showDialog(0) from onPreExecute arrives here the first time it is called. The dialog is
		// kept in mProgressDialog, which the progress and finish callbacks rely on.
		// setCancelable(false) keeps the back key from dismissing it during the transfer.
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
	 * Resolves a local name inside the pdf folder and rejects any name whose canonical path leaves
	 * it: "a.pdf" passes, while "../a.pdf" throws IOException. The appended separator stops
	 * "../pdf2/a.pdf" from passing a bare prefix test against the folder path.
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
			
			// With no network, the message is published as a progress update, and the sleep keeps
			// it on screen for a second before onPostExecute finishes the activity.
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

					// Passive mode makes the client open the data connection to the server, which
					// retrieveFileStream uses below.
					mFtpClient.enterLocalPassiveMode();

					//GET FILE SIZE
					String command = "SIZE";
					String parameter = "/"+ftpFile;
					
					mFtpClient.sendCommand(command, parameter);
					String reply = mFtpClient.getReplyString();
					
					if(reply == null){
						System.out.println("null value");
						return null;
					}
					
					// A successful SIZE reply reads like "213 48000" and splits into the code and
					// the byte count. Any other code, or a count that does not parse, ends the
					// task with downloadFlag unchanged.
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
			                
			                // The percentage is computed in long before the cast so that the
			                // product cannot overflow int. With fileSize 2048, the first 1024-byte
			                // read reports 1024*100/2048 = 50.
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
			        
			        // Reached only when the read loop hit end of stream and both streams closed
			        // without an exception.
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
			
			// Every path that reaches this point pauses for half a second before onPostExecute
			// runs.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		
		
	    @Override
	    protected void onProgressUpdate(String... values) {
	      	
	    	// values[0] is the percent as text and values[1] is the message, in the order
	    	// publishProgress passes them.
	    	mProgressDialog.setMessage(values[1]);
	    	mProgressDialog.setProgress(Integer.parseInt(values[0]));
	      
	    }
		
		
	    @Override
		protected void onPostExecute(String file_url) {
			// The returned string is not read; the result code comes from downloadFlag alone, and
			// code 0 has the same value as Activity.RESULT_CANCELED.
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
