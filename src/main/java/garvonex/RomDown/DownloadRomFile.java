/*
 * Runs one download job on its own thread, which each constructor starts once its fields are set.
 * run() hands each job to startDownload(), which opens the LoadInfoPanel progress window and picks
 * a routine from type. The rom, samples and artwork routines read HTML pages from MameDK to find
 * the real file URL, and update and File jobs fetch a given URL. getZipFileReader then streams the
 * file to a temp file, shows progress in loadInfoPanel and moves the result into place. Errors
 * reach startDownload, which shows them in a dialog.
 */
package garvonex.RomDown;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import garvonex.ErrorMessage;
import garvonex.GarvoNex;
import garvonex.LoadInfoPanel;

public class DownloadRomFile extends Thread
{
	String gameName;	
	String mameRomPath;
	GarvoNex garvonex=null;
	/**
	 * Base of every scraped link, e.g. MameDK+"rom/"+gameName.
	 */
	String MameDK="http://www.mame.dk/download/";
	LoadInfoPanel loadInfoPanel=null;
	String type=null;
	/**
	 * Name of the zip entry to extract in File mode, or of the downloaded file in Update mode.
	 */
	String zielDatei=null;
	/**
	 * Output path of the extracted entry in File mode.
	 */
	String zielPath=null;
	String cloneOf=null;
	/**
	 * Only read in "*" mode, where element 9 of each value array is the name to download.
	 */
	TreeMap gameNames=null;
	/**
	 * Legal text scraped by getIOwnThisGameString and shown by downloadGame.
	 */
	String legal="";
	boolean cheat=false;
	
	
	/**
	 * Constructor for "rom", "samples" and "artwork" jobs. A gameName of "*" downloads every entry
	 * of gameNames.
	 */
	public DownloadRomFile(GarvoNex garvonex, 
		String gameName, 
		String mameRomPath,
		String cloneOf,
		String type,
		TreeMap gameNames,
		boolean cheat)
	{
		setPriority(Thread.NORM_PRIORITY + 2); 
		this.gameName=gameName;
		this.mameRomPath=mameRomPath;
		this.garvonex=garvonex;
		this.type=type;
		this.cloneOf=cloneOf;
		this.gameNames=gameNames;	
		this.cheat=cheat;
		// start() comes last so that run() sees every field already set.
		start();
	}

	//Download a zip file and extract one entry
	public DownloadRomFile(GarvoNex garvonex, 
		String url, 
		String tempPfad,
		String zielPath,
		String zielDatei)
	{
		setPriority(Thread.NORM_PRIORITY + 2);
		// gameName holds the URL and mameRomPath the temp zip path for the whole job.
		this.gameName=url;
		this.mameRomPath=tempPfad;
		this.garvonex=garvonex;
		this.type="File";
		this.zielDatei=zielDatei;
		this.zielPath=zielPath;
		
		start();
	}	
		
		//Downloadupdate
	public DownloadRomFile(GarvoNex garvonex, 
		String url, 
		String zielPath,
		String zielDatei)
	{
		setPriority(Thread.NORM_PRIORITY + 2);
		this.gameName=url;
		// No separator is added, so zielPath must end with one.
		this.mameRomPath=zielPath+zielDatei;
		this.garvonex=garvonex;
		this.type="Update";
		this.zielDatei=zielDatei;
		this.zielPath=zielPath;
		
		start();
	}

	public void run()
	{
		// Batch mode goes through the keys in sorted order and overwrites gameName before each
		// download.
		if(gameName.equalsIgnoreCase("*"))
		{
			setPriority(Thread.MIN_PRIORITY + 1);
			TreeSet treeSet = new TreeSet(gameNames.keySet());
			String[] names=new String[treeSet.size()];
			names=(String[])treeSet.toArray(names);
			for(int i=0;i<names.length;i++)
			{
				// Each download opens its own progress panel, and its errors are shown without
				// ending the loop.
				gameName=(String)((Object[])gameNames.get(names[i]))[9];
				startDownload();
			}
			stop();
		}else{
		   startDownload();
		}
	}
	
	/**
	 * Returns true when the routine finishes without throwing. An unknown type gets only the base
	 * label and downloads nothing.
	 */
	private boolean startDownload()
	{
		//LoadInfoPanel erzeugen
		String info=garvonex.LanguagePack.getString("DownloadInfo")+" ";
		if(type.equalsIgnoreCase("rom"))
			 info=info
				+garvonex.LanguagePack.getString("DownloadRomI")+" ";
			else if(type.equalsIgnoreCase("samples"))
			 info=info
				+garvonex.LanguagePack.getString("DownloadSamplesI")+" ";
			else if(type.equalsIgnoreCase("artwork"))
			 info=info
				+garvonex.LanguagePack.getString("DownloadArtworkI")+" ";
			else if(type.equalsIgnoreCase("File"))
			 info=info
				+garvonex.LanguagePack.getString("DownloadFileI")+" ";
				else if(type.equalsIgnoreCase("Update"))
			 info=info
				+garvonex.LanguagePack.getString("DownloadFileI")+" ";
		info+=gameName;	
		loadInfoPanel = new LoadInfoPanel(garvonex,garvonex.LanguagePack.getString("DownloadTitle"),info);
		// getZipFileReader writes progress into this panel, so it must exist before any routine
		// runs.
		loadInfoPanel.setThread(this);
		
		try
		{	
			loadInfoPanel.setVisible(true);    
			
			if(type.equalsIgnoreCase("rom"))
		    downloadGame(gameName,mameRomPath);
		    else if(type.equalsIgnoreCase("samples"))
		    downloadSamples(gameName,mameRomPath);
		    else if(type.equalsIgnoreCase("artwork"))
		    downloadArtwork(gameName,mameRomPath);
		    else if(type.equalsIgnoreCase("File"))
		    downloadFile();
		    else if(type.equalsIgnoreCase("Update"))
		    downloadUpdate();
		    
		    loadInfoPanel.dispose();		    
		    	    
			return true;
			
		}		
	 	catch(MalformedURLException er)
	 	{
			JOptionPane.showMessageDialog(garvonex,
				garvonex.LanguagePack.getString("DRFErrorFileNotFound"), 
				garvonex.LanguagePack.getString("DRFErrorTitle"), JOptionPane.ERROR_MESSAGE);
				
			loadInfoPanel.dispose();	
			
	    return false;
	  }		 
	  catch(UnknownHostException er)
	 	{
			JOptionPane.showMessageDialog(garvonex,
				garvonex.LanguagePack.getString("DRFErrorNoConnection"), 
				garvonex.LanguagePack.getString("DRFErrorTitle"), JOptionPane.ERROR_MESSAGE);
			loadInfoPanel.dispose();				
	    return false;
	  } 
	  catch(Exception e)
	  {
			JOptionPane.showMessageDialog(garvonex,
				garvonex.LanguagePack.getString("DRFError")+"\n"+e, 
				garvonex.LanguagePack.getString("DRFErrorTitle"), JOptionPane.ERROR_MESSAGE);
			loadInfoPanel.dispose();
	  }	
	  return false;
	}
	
	/**
	 * Fetches a properties file and offers to download from its downloadURL when Version is above
	 * 1.2, e.g. 1.3 prompts and 1.2 shows the old-version message. A Version that does not parse
	 * throws NumberFormatException to startDownload.
	 */
	public long downloadUpdate() throws Exception
	{
		URLConnection mameConnection=null;
		long fileLength=0;
			 
	  	mameConnection=getConnection(gameName);
			Properties p=new Properties();
   		p.load(mameConnection.getInputStream());
   		if(p.containsKey("Version")&&Double.parseDouble(p.getProperty("Version"))>1.2)
   		{
   				Object[] Buttons={garvonex.LanguagePack.getString("VRSCorruptYes"),
											garvonex.LanguagePack.getString("VRSCorruptNo")};
     			int z=JOptionPane.showOptionDialog(garvonex,garvonex.LanguagePack.getString("DRFNewVersion"),
                       garvonex.LanguagePack.getString("DRFNewVersionTitle")+p.getProperty("Version"),
                       JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, Buttons, Buttons[0]);
	  			// Index 1 is the second button.
	  			if(z==1) return 0;
	  			mameConnection=getConnection(p.getProperty("downloadURL"));    			
				fileLength=getZipFileReader(mameConnection,mameRomPath);
				JOptionPane.showMessageDialog(garvonex,garvonex.LanguagePack.getString("DRFMessage"),
												  garvonex.LanguagePack.getString("DRFTitle"),
												  JOptionPane.INFORMATION_MESSAGE);
    	}
   		else{
   			JOptionPane.showMessageDialog(garvonex,
				garvonex.LanguagePack.getString("DRFOldVersion"),
				garvonex.LanguagePack.getString("DRFOldVersion"),
				JOptionPane.INFORMATION_MESSAGE);
   		}
		return fileLength;
	}
	
	/**
	 * Downloads a zip to mameRomPath, copies entry zielDatei to zielPath and then deletes the zip.
	 * Errors in the extraction go to the inner catch and are not rethrown, so startDownload still
	 * reports success.
	 */
	public long downloadFile() throws Exception
	{
		URLConnection mameConnection=null;
		long fileLength=0;
			 
	  	mameConnection=getConnection(gameName);
				
			fileLength=getZipFileReader(mameConnection,mameRomPath);
			
			try{
				ZipFile zipFile = new ZipFile(mameRomPath);
				ZipEntry entry = zipFile.getEntry(zielDatei);
				FileOutputStream out;
				InputStream inp;
				out = new FileOutputStream(zielPath);
				inp = zipFile.getInputStream(entry);
				int count = 0;
				byte[] buffer = new byte[1000];
				while ((count = inp.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.flush();  
				out.close();
				inp.close();

				zipFile.close();
				File file=new File(mameRomPath);
				// The temp zip is only deleted when it is both readable and writable.
				if(file.canRead()&&file.canWrite()) file.delete();

			}catch(Exception e){
        		ErrorMessage.makeErrorMessage(garvonex,e.toString(),garvonex.LanguagePack.getString("ErrorTitle"),false);
    		}
		return fileLength;
	}
	
	/**
	 * A clone's samples are saved under its parent's name: cloneOf "base", gameName "alt" gives
	 * mameSamplesPath+"base.zip" and link MameDK+"sam/base/alt".
	 */
	public long downloadSamples(String gameName,String mameSamplesPath) throws Exception
	{
		String zielFile=null;
		if(cloneOf!=null)
			zielFile=mameSamplesPath+cloneOf+".zip";
		else
			zielFile=mameSamplesPath+gameName+".zip";
			
		// An existing readable file asks before overwriting, and the second button cancels with 0.
		if(canReadFile(zielFile,false))
		{
    		Object[] Buttons={garvonex.LanguagePack.getString("VRSCorruptYes"),
											garvonex.LanguagePack.getString("VRSCorruptNo")};
     		int z=JOptionPane.showOptionDialog(garvonex,garvonex.LanguagePack.getString("DRFFileAlreadyInstalled"),
                       garvonex.LanguagePack.getString("DRFFileAlreadyInstalledT"),
                       JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, Buttons, Buttons[0]);
	  	if(z==1) return 0;
		}
		
		URLConnection mameConnection=null;
		long fileLength=0;
		
		String gameLink=null;
		
		if(cloneOf!=null)
			gameLink=MameDK+"sam/"+cloneOf+"/"+gameName;
		else
			gameLink=MameDK+"sam/"+gameName+"/"+gameName;
		
		mameConnection=getConnection(gameLink);

	  	// Two steps: the page names the real file through a refresh meta tag, and that URL is
	  	// downloaded.
	  	BufferedReader mameIn=getBufferedReader(mameConnection);
	  	
	  	String gameDownloadFile=
	  		getDownloadFileString(mameIn);
	  	
	  	mameConnection=getConnection(gameDownloadFile);
	  	
	  	fileLength=getZipFileReader(mameConnection,zielFile);
	  	
	  	return fileLength;
	}
	
	
	/**
	 * Unlike samples, there is no overwrite prompt, and the file is always named after gameName.
	 */
	public long downloadArtwork(String gameName,String mameArtworkPath) throws Exception
	{
		URLConnection mameConnection=null;
		long fileLength=0;
		
		String gameLink=null;
		
		if(cloneOf==null)
			gameLink=MameDK+"art/"+gameName;
		else
			gameLink=MameDK+"art/"+cloneOf+"/"+gameName;
		
		mameConnection=getConnection(gameLink);

	  BufferedReader mameIn=getBufferedReader(mameConnection);
	  	
	  String gameDownloadFile=
	  		getDownloadFileString(mameIn);
	  	
	  mameConnection=getConnection(gameDownloadFile);
			
		fileLength=getZipFileReader(mameConnection,mameArtworkPath+gameName+".zip");
		
		return fileLength;	
	}
	
	/**
	 * Three fetches in turn: the rom page yields a relative link and the legal text, that link's
	 * page yields the refresh URL, and that URL is saved as gameName.zip.
	 */
	public long downloadGame(String gameName,String mameRomPath) throws Exception
	 {
	  URLConnection mameConnection=null;
		long fileLength=0;
		String gameLink=MameDK+"rom/"+gameName;
		mameConnection=getConnection(gameLink);

	  BufferedReader mameIn=getBufferedReader(mameConnection);
	  
	  String gameDownload=
	  		getIOwnThisGameString(mameIn);
	  
	  if(!garvonex.getCheat())
	  {
	  	String[] Buttons={garvonex.LanguagePack.getString("VRSCorruptYes"),
											garvonex.LanguagePack.getString("VRSCorruptNo")};
			IOwnThisGameDialog ownGameDialog=new IOwnThisGameDialog(garvonex,
        											garvonex.LanguagePack.getString("DRFDoYou")+
									  				"\n\n"+
									  					legal,
                       							garvonex.LanguagePack.getString("DRFDoYouT"),
                       							Buttons);
                       	// The dialog is modal, so this blocks until a button hides it.
                       	ownGameDialog.setVisible(true);
     		if(!ownGameDialog.getValue())return 0;	
     		ownGameDialog.setVisible(false);			
     	}
	  
	  mameConnection=getConnection(gameLink+gameDownload);
	  	
	  mameIn=getBufferedReader(mameConnection);
	  	
	  String gameDownloadFile=
	  		getDownloadFileString(mameIn);
	  	
	  mameConnection=getConnection(gameDownloadFile);
			
	  fileLength=getZipFileReader(mameConnection,mameRomPath+gameName+".zip");
		
	  return fileLength;
	}
	
	public URLConnection getConnection(String link) throws Exception
	{
		URL mameURL = new URL(link);
		return mameURL.openConnection();
	}
	
	/**
	 * Decodes with the platform default charset.
	 */
	public BufferedReader getBufferedReader(URLConnection connection) throws Exception
	{
		return new BufferedReader(new InputStreamReader(
													connection.getInputStream()));
	}
	
	/**
	 * Returns the server's Content-Length in whole KB by integer division. A length of -1
	 * (unknown) divides to 0. The total label shows two decimal MB from 1024 KB up, e.g. 2560
	 * gives "2.50MB", and plain KB below that, e.g. "512KB".
	 */
	public long getZipFileReader(URLConnection connection, String fileName)
			throws Exception
	{
		long readByte=0;
		long fileLength=connection.getContentLength();
		fileLength=fileLength/1024;
		String fileLengthString="";
		String readLengthString="";
		
		if(fileLength>=1024)
		{
			DecimalFormat h = new DecimalFormat( "##0.00" );
			fileLengthString+=
							h.format(fileLength/1024f) +"MB";
		}
		else
		fileLengthString+=fileLength+"KB";
			
		DataInputStream netIn=new DataInputStream(connection.getInputStream());
	  // The download goes to a temp file first, so a failed transfer never touches fileName.
	  File tempFile = File.createTempFile("temp","tmp");
		FileOutputStream fileOut=new FileOutputStream(tempFile.getAbsolutePath());
		
		try
		{
			byte[] buffer=new byte[1000];
			int maxread=0;
			// Each read takes at most 999 bytes, since the limit is buffer.length-1.
			while((maxread=netIn.read(buffer,0,buffer.length-1))!=-1)
			{
				fileOut.write(buffer,0,maxread);
				readByte+=maxread;
				// From 1 MiB up, progress shows three-decimal MB (1572864 bytes gives "1.500MB"),
				// and below that it shows whole KB.
				if(readByte>=1024*1024)
				{
					DecimalFormat h = new DecimalFormat( "#0.000" );
					readLengthString=
							h.format(readByte/(1024f*1024f)) +"MB";
				}
				else
				readLengthString=readByte/1024+"KB";
	
				loadInfoPanel.setText("("+readLengthString+"/"+fileLengthString+")");
			}
	 	} 
	 	catch(EOFException e){}
	 	catch(Exception ex)
	 	{
	 		// Other failures close both streams, delete the temp file and rethrow.
	 		netIn.close();
	 		fileOut.close();
	 		canReadFile(tempFile.getAbsolutePath(),true);
	 		throw ex;
	 	}
	 		
	 	netIn.close();
	 	fileOut.close();
	 	// Any readable file already at fileName is deleted first, because Files.move without
	 	// REPLACE_EXISTING throws FileAlreadyExistsException.
	 	canReadFile(fileName,true);
	 	
	 	File ziel=new File(fileName);
    // Files.move also copies across file systems, and throws when it can't.
    java.nio.file.Files.move(tempFile.toPath(), ziel.toPath());
	 	
	  return fileLength;
	}
	
	/**
	 * With killOption set, a readable file is deleted, and true is returned even if the delete
	 * fails.
	 */
	public boolean canReadFile(String fileName,boolean killOption)
	{
		File tfile=new File(fileName);
		if(tfile.canRead())
		{
			if(killOption)
				tfile.delete();
			return true;
		}
		return false;
	}
	
	/**
	 * Scans the page line by line and skips blank lines. Matching is by exact-case line prefix, so
	 * indented lines never match. Each `<a href="?` line sets the link, and the last one wins: `<a
	 * href="?x=1">` yields "?x=1", keeping the "?" and dropping the last two characters. Lines
	 * between a stdtext span line and `</span>` build up legal.
	 */
	public String getIOwnThisGameString(BufferedReader mameIn) throws Exception
	{
		String inputLine;
		String firstLink="";
		String searchString="<a href=\"?";
		
		boolean legalNow=false;
		// Reset on each call so that text from an earlier game is not carried over.
		legal="";
		
		while ((inputLine = mameIn.readLine()) != null)
		{
			if(inputLine.trim().length()>0)
			{
				if(inputLine.startsWith(searchString))
				{
					firstLink=inputLine.substring(searchString.length()-1,
														inputLine.length()-2);
				}else if(inputLine.startsWith("<span class=\"stdtext\">"))
				{
					legalNow=true;
				}else if(legalNow&&inputLine.startsWith("</span>"))
				{
					legalNow=false;
				}else if(legalNow&&inputLine.startsWith("<br><br>"))
				{
					legal+="\n\n";
				}else if(legalNow&&!inputLine.startsWith("<br><br>"))
				{
					// A space is added only between joined lines, never after a newline, a space
					// or at the start.
					if(legal.endsWith("\n")||legal.endsWith(" ")||legal.length()==0)
						legal+=inputLine.trim();
					else
						legal+=" "+inputLine.trim();
				}
			}
		}
		return firstLink;
	}
	
	/**
	 * Returns the URL of the last matching refresh meta line, with the closing two characters cut
	 * off, e.g. `...URL=abc">` gives "abc". If no line matches, it returns "".
	 */
	public String getDownloadFileString(BufferedReader mameIn) throws Exception
	{
		String inputLine;
		String firstLink="";
		String searchString="<meta http-equiv=\"Refresh\" CONTENT=\"4; URL=";
		while ((inputLine = mameIn.readLine()) != null)
		{
			if(inputLine.startsWith(searchString))
			{
				firstLink=inputLine.substring(searchString.length(),
														inputLine.length()-2);
			}
		}
		return firstLink;
	}
	
	/**
	 * Simple search that returns the index just past the first match, not its start, or -1. For
	 * example "abcde" with "cd" fails at 0 and 1, matches at 2 and returns 4.
	 */
	public int findStringInString(String searchMe, String substring)
	{
		boolean foundIt = false;
		int max = searchMe.length() - substring.length();
		int outerIndex=0;
		int position=-1;
		main: while (outerIndex <= max)
		{
			int innerIndex = outerIndex;
			int stringIndex = 0;
			int e = substring.length();
			while (e-- != 0)
			{
				if (searchMe.charAt(innerIndex++) != substring.charAt(stringIndex++))
				{
					outerIndex++;
					continue main;
				}
			}
			foundIt = true;
			position=innerIndex;
			break main;
		}
		return position;		
	}
	/**
	 * Same dialog layout as the general catch in startDownload.
	 */
	private void showError(String errorString)
	{
		JOptionPane.showMessageDialog(garvonex,
			garvonex.LanguagePack.getString("DRFError")+"\n"+errorString, 
			garvonex.LanguagePack.getString("DRFErrorTitle"), JOptionPane.ERROR_MESSAGE);
	}
}
