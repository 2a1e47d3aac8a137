/*
 * Downloads recitation audio for a range of surahs on a background thread while the parent
 * activity's progress dialog shows captions and percentages. For each surah, doInBackground builds
 * a nested folder under the storage root and downloads a zip, via DownloadFile, into a .dat file.
 * It then renames the file to .zip, unzips it in place and removes the archive and its license
 * file. Last, it makes sure the two opening bismillah clips exist. Errors are saved in
 * ErrorMessage and ErrorOccured, and onPostExecute reports them through OnError or OnSuccess.
 * ParentActivity must be set before execute, and dismissing its dialog acts as the cancel signal.
 */
package com.brabeRio.Quran;

import android.os.AsyncTask;
import android.util.Log;

import com.EvveVik.Common.CommonFunctions;
import com.brabeRio.MainSettingsActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class QuranAudioDownLoader  extends AsyncTask<String, String, String> 
{				
	/**
	 * Callback used for both outcomes: OnError gets the error text, and OnSuccess gets an empty
	 * string.
	 */
	public interface OnEventListener { public void OnEvent(String message); }    	    	
	public OnEventListener OnSuccess;		
	public OnEventListener OnError;
	public QuranExplorerActivity ParentActivity;
	
	/**
	 * Set only in onPostExecute, so other code can tell the task has finished.
	 */
	boolean Completed = false;
	boolean ErrorOccured = false;
	String ErrorMessage = "";
	
	/**
	 * Base address of the audio server. It is fetched from the server once and then reused for
	 * every later surah in the same task.
	 */
	protected String BaseLink = "";
	
    @Override   
    protected void onPreExecute() 
    {
    	super.onPreExecute();
    	ParentActivity.showDialog(QuranExplorerActivity.DIALOG_DOWNLOAD_PROGRESS);  	
    }
    
    /**
     * Depth-first, so each directory is emptied before it is deleted.
     */
    void DeleteRecursive(File fileOrDirectory) 
    {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }
       

    @Override
    protected String doInBackground(final String... Args) 
    {   
    	 try
    	 {
    		 // Without a connection the task ends at once, and onPostExecute reports this message
    		 // through OnError.
    		 if (CommonFunctions.IsInternetConnectionActive(ParentActivity) == false)
    		 {
    			 ErrorMessage = "No internet connection";
    			 ErrorOccured = true;
    			 return null;
    		 }
    		 
    		 // Args[1..3] name the nested folders, Args[3] also names the recitation folder on the
    		 // server, and Args[4]/Args[5] bound the surahs. The end is exclusive, so 2 and 4
    		 // download surahs 2 and 3.
    		 int StartSurah = Integer.parseInt(Args[4]);
    		 int EndSurah = Integer.parseInt(Args[5]);
    		 
                	publishProgress("0");
                	publishProgress("SetCaption", "Downloading Surah " + StartSurah);
                	     	
                	for(int Surah = StartSurah;Surah<EndSurah;Surah++)
                	{
                		// CurSubFolder is rebuilt for each surah from Args[1], Args[2] and Args[3]
                		// plus the surah number, e.g. "/a/b/c/2". Each level is created if
                		// missing, and a failed mkdirs stops the whole task.
                		int i = 1;        	
                		String CurSubFolder = "";
                		
                		while(i<5)	                				
                		{
                			if (i == 4)
                				CurSubFolder = CurSubFolder + "/" + Surah;
                			else
            					CurSubFolder = CurSubFolder + "/" +Args[i];

        					File file = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(), CurSubFolder);			            
      		    			if (file.exists() == false) 
    		    			{
      		    				if (file.mkdirs() == false)
      		    				{	
      		    					ErrorMessage = "[Error] Creating folder in SD drive" ;
      		    		    		 ErrorOccured = true;
      		    					return null;
      		    				}      		    			
    		    			}
                			i++;
                		}
                		try
                		{
                			// The download goes to a .dat name first, e.g. surah 12 becomes
                			// ".../012.dat". The file only becomes a .zip once DownloadFile
                			// reports success.
                			String OutFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString() + CurSubFolder + "/" + String.format("%03d.dat", Surah);
                			            			
                			// Only when no base is cached yet: the whole response body is read in
                			// 1 KB chunks, joined and trimmed into BaseLink.
                			if (this.BaseLink.trim().length() <= 0)
                			{
                				String BaseLinkUrl = "http://quran-audio.example/Android/AudioFilesBaseURL.php";
                				URL url = new URL(BaseLinkUrl);
                				URLConnection conexion = url.openConnection();
                				conexion.setDoInput(true);
                				conexion.connect();
                            
                				InputStream input = new BufferedInputStream(conexion.getInputStream());
                				try
                				{
            			
                				byte[] data = new byte[1024];                				
    					            					                				
    							this.BaseLink = "";
    							int n;
    							while ((n = input.read(data)) != -1) 
                	            	this.BaseLink = this.BaseLink + new String(data, 0, n);
                	            
                	            this.BaseLink = this.BaseLink.trim();
                				}
                				finally
                				{
                	            input.close();
                				}
                			}
                			
                			// An empty server reply falls back to a built-in base, so the zip link
                			// can still be formed.
                			if (this.BaseLink.trim().length() <= 0)
            					this.BaseLink = "http://www.everyayah.com/data";
                			
                			//Format is http://www.everyayah.com/data/Alafasy_128kbps/zips/012.zip
                			String Link = String.format("%s/%s/zips/%03d.zip", this.BaseLink, Args[3], Surah);
                									
                			// A false result leaves ErrorOccured set with DownloadFile's message,
                			// and the loop still goes on to the next surah.
                			if (DownloadFile(OutFileName, Surah, Link) == true)
                			{		                				
                				String UpZipFileDir = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString() + CurSubFolder + "/" ;		
                				
                				File file = new File(OutFileName);
                				// Renaming in the same folder makes the finished download the zip
                				// that unzip reads next.
                				file.renameTo(new File(UpZipFileDir+String.format("%03d.zip", Surah)));
                				
                				String Title = "Downloading Surah " + Surah + " : complete, unzip in progress";
           					 	publishProgress("SetCaption", Title);
           					 	this.unzip(UpZipFileDir+String.format("%03d.zip", Surah), UpZipFileDir,Surah);
           					 	
           					 	File zipfile = new File(UpZipFileDir+String.format("%03d.zip", Surah));
           					 	if (zipfile.exists()) 
           					 		zipfile.delete();
           					 	
           					 	File licensefile = new File(UpZipFileDir + "000_license.html");
           					 	if (licensefile.exists()) 
           					 		licensefile.delete();
           					 	
                				//Now for bismillah files
                				//Construct path
                				File dir = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(), "/dordeTor/Quran/"+Args[3]+"/1");			            
          		    			if (dir.exists() == false) 
        		    			{
          		    				if (dir.mkdirs() == false)
          		    				{	
          		    					ErrorMessage = "[Error] Creating folder in SD drive" ;
          		    					ErrorOccured = true;
          		    					return null;
          		    				}
        		    			}
          		    			
          		    			//Now check for files
          		    			String FileName = "/dordeTor/Quran/"+Args[3]+"/001001.mp3";
          		    			File biss = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(), FileName);
          		    		 	if(biss.exists() == false)
          		    		 	{
          		    		 		//http://www.everyayah.com/data/Alafasy_128kbps/001001.mp3
          		    		 		String DownLink = String.format("http://www.everyayah.com/data/%s/001001.mp3", Args[3]);
          		    		 		DownloadFile(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+FileName, 1, DownLink);                				 		
          		    		 	}
          		    		 	//BismillahAr
          		    			FileName = "/dordeTor/Quran/"+Args[3]+"/001000.mp3";
          		    			biss = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(), FileName);
          		    			if(biss.exists() == false)
          		    			{
          		    				//http://www.everyayah.com/data/Alafasy_128kbps/001000.mp3
          		    		 		String DownLink = String.format("http://www.everyayah.com/data/%s/001000.mp3", Args[3]);
          		    		 		DownloadFile(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+FileName, 1, DownLink);                				 		
          		    			}
                			}
                			else
                			{
                				ErrorOccured = true;
                			}	                				
                		}
                		catch (Exception e) {
                			 ErrorMessage = e.toString();
                			 Log.e("QuranAudioDownLoader", ErrorMessage);
                			 ErrorOccured = true;
                		}	                				
            			
                	}
         

        } catch (Exception e) {
        	
        	ErrorMessage = e.toString();
   		 	Log.e("QuranAudioDownLoader", ErrorMessage);
   		 	ErrorOccured = true;			
        }
		 
        return null;
    }
    
    /**
     * Deletes any old file, reads the content length, and streams the body in 1 KB chunks while
     * publishing a percent and a KB caption. Example: 512000 of 1024000 bytes gives "50". Returns
     * false with ErrorMessage set on an IOException, or when the dialog was dismissed; in the
     * second case the partial file is deleted.
     */
    protected boolean DownloadFile(String OutFileName, int downloadST, String DownLink)
    {           	
    	try
    	{
    	
	    	int count;
	    	
			File file = new File(OutFileName);        				
				if (file.exists() == true) 
				{
    					file.delete();              					
				}
			
			String Title = "Downloading Surah " + downloadST;
			 publishProgress("SetCaption", Title);
			 publishProgress("0");
			 
			 URL url = new URL(DownLink);
			URLConnection conexion = url.openConnection();
			conexion.setDoInput(true);
			conexion.connect();
		    
	        // getting file length
	        int lenghtOfFile = conexion.getContentLength();
	        
	        if(lenghtOfFile <= 0)
	        	lenghtOfFile = conexion.getContentLength();
	        if(lenghtOfFile <= 0)
	        	lenghtOfFile = conexion.getContentLength();
	        if(lenghtOfFile <= 0)
	        	lenghtOfFile = conexion.getContentLength();
	        	
	        Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
	        
	        Title = "Downloading Surah " + downloadST + " :  (" + lenghtOfFile/1000.0 + " KB)";
	        publishProgress("SetCaption", Title);
	        publishProgress("0");
	    
	        // input stream to read file - with 8k buffer
	        InputStream input = new BufferedInputStream(url.openStream());
	    
	        OutputStream output = null;
	        try
	        {
	        // Output stream to write file
	        output = new FileOutputStream(OutFileName);
	    
	        byte data[] = new byte[1024];
	    
	        long total = 0;
	      
	        while ((count = input.read(data)) != -1) {

	          total += count;
	    
	          // publishing the progress....
	          // After this onProgressUpdate will be called
	          publishProgress(""+(int)((total*100)/lenghtOfFile));
	          Title = "Downloading Surah " + downloadST + " : (" + total/1000.0 + "/" + lenghtOfFile/1000.0 + " KB)";
	          
	          publishProgress("SetCaption", Title);
	          
	          // writing data to file
	          output.write(data, 0, count);
	          
	          // A dismissed dialog is the only way to cancel, and it is checked after each chunk
	          // is written.
	          if (ParentActivity.mProgressDialog.isShowing() == false)
	        	  break;
	          
	        }
	    
	        // flushing output
	        output.flush();
	    
	        }
	        finally
	        {
	        // closing streams
	        if (output != null)
	        	output.close();
	        input.close();   
	
	        }
			// Checked again after the streams close, to tell a cancelled download from a complete
			// one.
			if (ParentActivity.mProgressDialog.isShowing() == false)
        	{
				file = new File(OutFileName);
				file.delete();
				
				ErrorMessage = "Canceled by user";
				return false;
        	}
			
	        return true;
			} 
		catch (IOException e) {
			 
			ErrorMessage = e.toString();
			return false;
		}	        	
    }
    
    
    /**
     * Updates the progress dialog's caption or progress value
     * **/
    @Override
    protected void onProgressUpdate(String... progress) 
    {
    	Log.d("ANDRO_ASYNC",progress[0]);
    	// Two message shapes: ("SetCaption", text) sets the dialog text; a single numeric string
    	// sets the progress value.
    	if (progress[0] == "SetCaption")
    		ParentActivity.mProgressDialog.setMessage(progress[1]);
    	else
    		ParentActivity.mProgressDialog.setProgress(Integer.parseInt(progress[0]));        
    }

    /**
     * After completing background task Dismiss the progress dialog
     * **/
    @Override
    protected void onPostExecute(String file_url) 
    {
    	// The dialog may already be gone after a user cancel, so it is dismissed only while still
    	// showing.
    	if (ParentActivity.mProgressDialog.isShowing())
			ParentActivity.dismissDialog(QuranExplorerActivity.DIALOG_DOWNLOAD_PROGRESS);      	          	
    	
    	this.Completed = true;
    	
    	if (ErrorOccured == true)
    	{
    		if (this.OnError != null)
    		{
    			// An error with no message still gives OnError readable text.
    			if (this.ErrorMessage.trim().length() <= 0)
    				this.ErrorMessage = "Unknown error occured while downloading file";
    			
    			this.OnError.OnEvent(this.ErrorMessage);
    		}
    		
    	}
    	else
    	{
	    	if (this.OnSuccess != null)
				this.OnSuccess.OnEvent("");    	
    	}
    	
    }
    
    /**
     * Returns true only when the folder did not exist and mkdir created it. An existing folder
     * returns false.
     */
    public boolean CreateFolder(String Folder)
{
	boolean Created = false;
	
	File folder = new File(Folder);
	boolean success = false;
	if (!folder.exists()) {
	    success = folder.mkdir();
	}
	
	if(success)
	  Created = true;			
	
	return Created;
}

	/**
	 * Extracts every entry into _location using a 1 MB buffer. Entries whose resolved path leaves
	 * _location are skipped. Any exception sets ErrorOccured and ends extraction, and the stream
	 * is always closed.
	 */
	public void unzip(String _zipFile, String _location,int Surah)
	{
		    ZipInputStream zin = null;
		    try  {
		        FileInputStream fin = new FileInputStream(_zipFile);
		        zin = new ZipInputStream(fin);
		        ZipEntry ze = null;
		        int size = 1024*1024;
		        byte[] data = new byte[size];
		        while((ze = zin.getNextEntry()) != null)
		        {
		            Log.v("Decompress", "Unzipping " + ze.getName());
		            
		            // Example: location "/x/q/" and entry "../y" resolve to "/x/y", which does not
		            // start with "/x/q/", so the entry is skipped.
		            if (!_isInsideLocation(_location, ze.getName()))
		            {
		                Log.e("Decompress", "Skipping entry outside target folder: " + ze.getName());
		                continue;
		            }
		            
		            if(ze.isDirectory())
		            {
		              _dirChecker(_location, ze.getName());
		            } 
		            else 
		            {
		            	String Title = "Downloading Surah " + Surah + " : complete, unzip in progress" + " (" + ze.getName()+ ")";
		           	 	publishProgress("SetCaption", Title);
		                // The entry name is appended directly, so _location must end with a
		                // separator, as the caller's UpZipFileDir does.
		                FileOutputStream fout = new FileOutputStream(_location + ze.getName());
		                try {

		                while (true) {
		                    int count = zin.read(data);

		                    if (count == -1)
		                        break;

		                    fout.write(data, 0, count);
		                }

		                zin.closeEntry();
		                } finally {
		                fout.close();
		                }
		            }

		        }
		    } catch(Exception e) {
		        Log.e("Decompress", "unzip", e);
		        ErrorMessage = e.toString();
		        ErrorOccured = true;
		    } finally {
		        if (zin != null)
		            try { zin.close(); } catch (IOException e) { }
		    }

		} 

		/**
		 * Compares canonical paths so ".." parts are resolved first. Adding the separator stops
		 * "/x/q2" from matching base "/x/q".
		 */
		private boolean _isInsideLocation(String _location, String name) throws IOException {
		    String base = new File(_location).getCanonicalPath();
		    String target = new File(_location + name).getCanonicalPath();
		    return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}

		private void _dirChecker(String _location, String dir) {
		    File f = new File(_location + dir);

		    if(!f.isDirectory()) {
		        f.mkdirs();
		    }
		}
}
