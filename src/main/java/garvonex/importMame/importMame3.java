package garvonex.importMame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import garvonex.ErrorMessage;
import garvonex.GarvoNex;
import garvonex.LoadView;

public class importMame3 extends Thread implements Serializable{
	
	/**
	 * This is transient because it is saved separately to status.dat in the working directory.
	 */
	public transient Status playStatus = null; 

	//Liste der BiosNamen
		private TreeMap biosNames = new TreeMap();

		
	//Liste aller unbenutzten Namen
		private TreeMap unusedMap = new TreeMap();
				
	// Liste der Spiele-Zust√§nde
				private TreeMap romStatus = new TreeMap();
				
		
	// Liste der vollen Information
	    public TreeMap FullInfoSet = new TreeMap();
		    
	//Liste der Spielnamen Hash
		private TreeMap nameToFullName = new TreeMap();
		
	// Spalten Titel
		private String[] titles = null;
		
		
	//Liste der Kategorien
		public TreeSet KategorieA = new TreeSet();
		public TreeSet KategorieS = new TreeSet();
		

		
	//Output Stream
		private PrintWriter writer;

	//Diverse Maminformationen
		private String mameVersion = "M.A.M.E";
		private String mameHeader  = "";
		private String mameMessage = "";
		private String mameCopyright = "";

		
	//Anzahl der installierten Games und die Anzahl der in MAME existenten Games
		private int totalGamesInMame = 0;
		private int totalGamesInstalled = 0;
		
	//Symbole die vor den Spielen angezeigt werden
		public ImageIcon good = null;
		public ImageIcon bad = null;
	//grun, aber status not good
		public ImageIcon goodN = null;
	//rot, aber status not good	
		public ImageIcon badN = null;

	
	//Favoriten Icon
		public ImageIcon favorit = null;
		
	//LoadingScreen
	private transient LoadView loadView = null;

public void refreshGameList(String romPath){
	
//GameListe neu bauen
totalGamesInstalled=0;

		
	// This iterates over a copy of the keys sorted by description. Only array contents change,
	// never the map.
	TreeSet ts = new TreeSet(FullInfoSet.keySet());
	Iterator i = ts.iterator();
	
	while (i.hasNext()) {
		//holt Visiblen Name
		String fullname = (String)i.next();
		
		//nimmt Array mit Info
		Object [] entry =(Object[])FullInfoSet.get(fullname);
					
		//nimmt RomName aus Info Array
		String romName=(String)entry[9];
			
		if (romStatus.containsKey(romName)){
//Status ist vorhanden			
		if (canReadFile(romPath+romName+".zip")){
			totalGamesInstalled++;
			
			if(((String)romStatus.get(romName)).equals("good")){
//Good und Gr√ºn	
if (playStatus.getFavorit(romName)){
		// A favorite icon shows only when the set is installed and its status is good, the same as
		// in importGames.
		entry[0]=favorit;	
}else{
	entry[0]=good;
}
//Falls auf ungrun... setzen			
			}else{
//Nicht Good aber Gr√ºn	
entry[0]=goodN;
			}
	
		}else{
			if(((String)romStatus.get(romName)).equals("good")){
entry[0]=bad;
			}else{
//Rot und nicht good
entry[0]=badN;
			}
			
		}	
			
		}else{
//Status unbekannt
	if (canReadFile(romPath+romName+".zip")){
		totalGamesInstalled++;
		entry[0]=good;
	}else{
		entry[0]=bad;		
		}
}
	}
	
}	
	
	
	
	
	public importMame3(GarvoNex garvonex, String mamePath, String mameRomPath, LoadView lv, int listInfo){
//BIOS Set wird hier manuell gesetzt
	biosNames.put("playch10","PlayChoice-10 BIOS");
	biosNames.put("cvs","CVS BIOS");
	biosNames.put("decocass","DECO Cassette System");
	biosNames.put("neogeo","NeoGeo BIOS");
	
	//Tabellenheader holen
	initTitles(garvonex);
	
//loadview in den speicher
	loadView=lv;
	
//Spielstatus laden
    loadStatus(garvonex);
    
//HauptFunktion
	importGames(garvonex, mamePath, mameRomPath,listInfo);
	
	}
	
	
public boolean importGames(GarvoNex garvonex, String mamePath, String mameRomPath, int listInfo){
	good   =garvonex.resImagesRessources.getImage("good");
	goodN  =garvonex.resImagesRessources.getImage("goodN");
	bad    =garvonex.resImagesRessources.getImage("bad");
	badN   =garvonex.resImagesRessources.getImage("badN");
	favorit=garvonex.resImagesRessources.getImage("favorit");

	String param = "-listinfo";
	String execPath = mamePath + " " + param;
	
	Process  p = null;

			try{
				p=Runtime.getRuntime().exec(new String[]{mamePath, param});
				loadView.setText(garvonex.LanguagePack.getString("importGameInfos"));
				loadView.toFront();
			} catch( Exception e ) {
				ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorDataImportFailed") + " " + execPath,garvonex.LanguagePack.getString("ErrorTitle"), true);
			}
						

	BufferedReader br=null;
	String inLine="";
	String aktname=null;
	String fullname=null;
	String year=null;
	String manufacturer=null;
	ImageIcon available=null;
	String color=null;
	String sound=null;
	String status=null;
	String screen=null;
	String cloneof=null;
	String japan="no";
	

	try{
		// If exec failed, p is null here. The outer catch then reports the import error a second
		// time.
		br=new BufferedReader(new InputStreamReader(p.getInputStream()));

			while((inLine=br.readLine())!=null){
				inLine=inLine.trim();
				try{
					
					if (inLine.startsWith("name")) {
//NEUER SATZ... alten Satz einpflegen						
if (aktname!=null && fullname!=null){
	//existiert der RomName in der BiosListe, dann wird dieser nicht verwendet... weil das BIOS nicht als game ausgelistet werden soll
	if (!biosNames.containsKey(aktname)){					
//full info set					
	totalGamesInMame++;
	// Each game is stored under its description, so two sets with the same description keep only
	// the later one. The array layout is: 0 icon, 1 description, 2 category, 3 play count, 4 year,
	// 5 manufacturer, 6 screen, 7 color, 8 sound, 9 rom name, 10 cloneof, 11 japan flag. The
	// titles array has no column for index 11.
	FullInfoSet.put(fullname, new Object[]{available, fullname,  " ", new Integer(playStatus.getPlayed(aktname)) , year, manufacturer, screen, color, sound,aktname, cloneof, japan });

	nameToFullName.put(aktname, fullname);

	aktname=null;
	fullname=null;
	year=null;
	manufacturer=null;
	available=null;
	color=null;
	sound=null;
	status=null;
	screen=null;
	cloneof=null;
	japan="no";

	}	 											
}//end Eintrag pflegen
				
//zeiger weitersetzen
	if (totalGamesInMame % 50 ==0){
	loadView.setText(garvonex.LanguagePack.getString("importprozent") + " " + totalGamesInMame);
	}

// This skips the "name " prefix, so "name pacman" gives "pacman".
aktname=inLine.substring(5,inLine.length());
// The path is joined directly, so mameRomPath must end with a separator.
if(canReadFile(mameRomPath+aktname+".zip")){
available=good;
totalGamesInstalled++;
}else{
available=bad;							
}
}//name Ende
				
if (inLine.startsWith("description")) {
// This skips the 13-character `description "` prefix and drops the closing quote, so `description
// "Pac-Man"` gives Pac-Man.
fullname=inLine.substring(13,inLine.length()-1);
if (findStringInString(fullname,"Japan")>=0){
japan="yes";
}
}
				
if (inLine.startsWith("year")) {
year=inLine.substring(5,inLine.length());
}

if (inLine.startsWith("cloneof")) {
cloneof=inLine.substring(8,inLine.length());
}
				
				
				
if (inLine.startsWith("video (")) {
//Bildschirm
StringTokenizer st = new StringTokenizer(inLine.substring(8,inLine.length()-2));
while (	st.hasMoreTokens()	) {
	String tt=st.nextToken();
	if (tt.equalsIgnoreCase("screen")){
	// If "screen" is the last token, nextToken throws. The empty per-line catch then skips the
	// rest of the line.
	screen=st.nextToken();
	}
}
													 						     
}
				
if (inLine.startsWith("manufacturer")) {
	// This skips the 14-character `manufacturer "` prefix and drops the closing quote.
	manufacturer=inLine.substring(14,inLine.length()-1);
}
				
if (inLine.startsWith("driver (")) {
//Treiber betrifft Kategorien Status/Color/Sound
String temp = inLine.substring(9,inLine.length()-2);
StringTokenizer st = new StringTokenizer(temp);
while (st.hasMoreTokens()) {
	String tt=st.nextToken();
	
	if (tt.equalsIgnoreCase("status")) {
status=st.nextToken();
//zustandslibste
romStatus.put(aktname, status);

// The driver line must come after the name line, because it downgrades the icon already chosen
// there.
if(!status.equalsIgnoreCase("good")){
if (available==good){
//zustand good aber status not good = goodN...
available=goodN;
}
if (available==bad){
//zustand bad aber status not good = badN...	
available=badN;
}
}else{
	//Favoriten Markierung vornehmen
if (available==good){
if (playStatus.getFavorit(aktname)){
	available=favorit;
}
	}
}

}
								
	if (tt.equalsIgnoreCase("sound")) {
							
sound=st.nextToken();
									
	}
						
	if (tt.equalsIgnoreCase("color")) {
//color aktuell
color=st.nextToken();
						
	}
				
}
							
}

}catch(Exception e){
}//satz end

}

				

//Letzten noch nicht eingepflegten Satz einpflegen
				if (aktname!=null && fullname!=null){
				// This stores the final record, which no following "name" line flushes.
				if (!biosNames.containsKey(aktname)){
					totalGamesInMame++;
					FullInfoSet.put(fullname, new Object[]{available, fullname,  " ", new Integer(playStatus != null ? playStatus.getPlayed(aktname) : 0) , year, manufacturer, screen, color, sound,aktname, cloneof, japan });	
					nameToFullName.put(aktname, fullname);
				}
				}

}catch(Exception e){
	ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorDataImportFailed") + " "  + execPath,garvonex.LanguagePack.getString("ErrorTitle"), true);
}

//Kredits aufbauen		

p=null;
// MAME is run without arguments, and its usage output is read as credits.
execPath = mamePath;

try{
	p=Runtime.getRuntime().exec(new String[]{mamePath});
	loadView.setText(garvonex.LanguagePack.getString("mamecredits"));
	loadView.toFront();
} catch( Exception e ) {
	ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorCreditsImportFailed") + " " + execPath,garvonex.LanguagePack.getString("ErrorTitle"), true);
}

//Ausgabe von MAME einlesen

try{
	br=new BufferedReader(new InputStreamReader(p.getInputStream()));


while((inLine=br.readLine())!=null){
inLine=inLine.trim();
try{
	if (inLine.startsWith("M.A.M.E.")) {
		// The version is the first 28 characters, or the whole of a shorter line.
		mameVersion=inLine.substring(0,Math.min(28,inLine.length()));
		mameHeader =inLine;
	}else{
	if (inLine.startsWith("Copyright")) {
		mameCopyright=inLine;
	}else{
	// Every other non-empty line is appended with a trailing space.
	if (inLine.length()>0 && !inLine.startsWith("Usage:") && !inLine.startsWith("MAME -") && !inLine.startsWith("See readme.txt") ) {
			mameMessage=mameMessage + inLine + " ";
		}
	}
}

}catch(Exception e){
}

}						
}catch(Exception e){
	ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorCreditsImportFailed") + " " +  execPath,garvonex.LanguagePack.getString("ErrorTitle"), true);
}

try{				
	loadView.setText(garvonex.LanguagePack.getString("loadcatver"));
	String catverInI="catver.ini";
	// catver.ini is resolved against the working directory.
	if (canReadFile(catverInI)) {
		try{
			BufferedReader  bb  =new BufferedReader(new FileReader(catverInI)); 
			
			inLine=null;
			while((inLine = bb.readLine()) != null) {
				// Reading stops at the [VerAdded] section, so only the category part is used.
				if (inLine.startsWith("[VerAdded]")){
					break;
				}
				//Kommentare und Abschnitte ignorieren
				if (!inLine.startsWith(";") && !inLine.startsWith("[")){
				StringTokenizer st = new StringTokenizer(inLine,"=");
//nur wenn genau 2 Tokenizer vorhanden sind >>setzen<< 				
			if (st.countTokens()==2){
				String gameName =st.nextToken();
				if (nameToFullName.containsKey(gameName)){
					String kat=st.nextToken();
					((Object [])FullInfoSet.get(nameToFullName.get(gameName)))[2]=kat;
					KategorieA.add(kat);
				}//es gibt den Key --Name--
			}
				
				}
			}
			inLine="";
			bb.close();

				
				}catch(Exception e){
					ErrorMessage.makeErrorMessage(garvonex, e.toString(),garvonex.LanguagePack.getString("ErrorTitle"), false);				
				}
}
}catch(Exception e){
					ErrorMessage.makeErrorMessage(garvonex, garvonex.LanguagePack.getString("ErrorCatverIniImportFailed"),garvonex.LanguagePack.getString("ErrorTitle"), false);
					loadView.setVisible(false);
					return false;
				}
				loadView.setVisible(false);
				return true;
			}

	
//gamecountmethode im memory
public int getSize(){
return FullInfoSet.size();
} 

//Mameversion holen
public String getMameVersion(){
	return mameVersion;
}


//Alternative MameHeader... nur der komple header ohne alles
public String getMameHeader(){
	return mameHeader;
}

//MameCopyright holen
public String getMameCopyright(){
return mameCopyright;
}
//MameMessage mit Direktausgabe holen ... mameMessage
public String getMameMessage(){
return mameMessage;
}

//anzahl der in MAME verhanden games 
public int getTotalGamesInMame (){
	return totalGamesInMame;
}

//anzahl der installierten Spiele
public int getTotalGamesInstalled(){
return totalGamesInstalled;
}

//private boolean canReadFile(......) zur abfrage ob eine DAtei auf der festplatte existent ist ... auxiliar
private boolean canReadFile(String fileName){
	File f=new File(fileName);
	return f.canRead();
}



////////////////////////////////searchfunction aka AUXILIARFUNCTION
//liefert die Position hinter dem ersten Treffer oder -1
public static int findStringInString(String searchMe, String substring){
	boolean foundIt = false; 
	 int zz = -1;
	 int i;
	 int max = searchMe.length() - substring.length();

	 search: for (i = 0; i <= max; i++) {
	 int n = substring.length();
	 int j = i;
	 int k = 0;
	     while (n-- != 0) {
	     if (searchMe.charAt(j++) != substring.charAt(k++)) {
	     continue search;
	     }
	 }
	foundIt = true;
	zz=j;
break;
}
return zz;

}
	

////automatisches leeren aller fiflen, welche mit irgendwelchen Namen vorhanden sind, aber nicht aus -listinfo hervorgehen
public void killTMFiles(GarvoNex garvonex, String romPath){
	boolean killAll=false;
		File f=new File(romPath);
		File[] loader;
			if (f.isDirectory()) {
					loader=f.listFiles();
		for (int i=0;i<loader.length ;i++ ) {
			if (loader[i].isFile() ){
				if (loader[i].canRead() && loader[i].canWrite()){
		String temp=loader[i].getName();
		
		// The start value 9 matters only once killAll is set and the dialog is skipped, which
		// leads to the delete branch.
		int o=9;
		//.zip endung entfernen
		if(temp.endsWith(".zip")){
			temp=temp.substring(0,temp.length()-4);
		}
		
		if (nameToFullName.containsKey(temp) || biosNames.containsKey(temp)){	

		}else{

			if (!killAll){
//JOptionPane Mitteilung der gerechtfertigten Abfrage			
Object[] Buttons = { 
	//Option YES -> 0    loescht Datei
	garvonex.LanguagePack.getString("VRSCorruptYes"), 
		//Option NO  -> 1    loescht NICHT Datei
		garvonex.LanguagePack.getString("VRSCorruptNo"),	
			//Option ALL -> 2    loescht Datei und alle uebrigen ohne weitere Abfrage
		garvonex.LanguagePack.getString("VRSCorruptAll")	
};
// message Box ausgeben

o = JOptionPane.showOptionDialog(garvonex,garvonex.LanguagePack.getString("MDelTMFiles2") + "\nDatei: " + loader[i],garvonex.LanguagePack.getString("MDelTMFTitle"),
JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE,null,Buttons,Buttons[0]);

			}
//killAll nun trivial, nur ein Zutreffen der Abfrage reicht
			if (!killAll && o!=0){					
				// 0 deletes, 2 deletes and stops asking, and 1 or a closed dialog (-1) keeps the
				// file.
				if (o==2){
killAll=true;
//Datei l√∂schen	
loader[i].delete();
				}	
			}else{
//Datei l√∂schen
loader[i].delete();
			}
		}//get exist Entry
				}//canWrite end
			}//isFile
		}////Schleifenende

		}//DirToDelete
	}

//Favoritenverwaltung
public void Favorit(String romName){
	String fullName=(String)nameToFullName.get(romName);
	
	Object o[]=(Object[])FullInfoSet.get(fullName);
				
				if (playStatus.getFavorit(romName)){
	playStatus.removeFavorit(romName);
	o[0]=good;
//Favorit entfernt				
} else{
//Favorit setzen	
if (o[0].equals(good)){
	playStatus.setFavorit(romName);
	o[0]=favorit;
					}
					}


}

//Play Nummer erhoehen
public void addPlayNumber(String romName){
//Play Number setzen um 1 hoch	
playStatus.setPlayed(romName);

//romName to fullname holen um auf arry zugreifen zu kunnen
String fullName=(String)nameToFullName.get(romName);
					
// romName must be an imported name, otherwise o is null.
Object []o=(Object[])FullInfoSet.get(fullName);

//Anzahl im Info Array aktualisieren
o[3]= new Integer(playStatus.getPlayed(romName));

}

public String[] getTitles(){
	return titles;
}

public String[] getNewTitles(GarvoNex garvonex){
	initTitles(garvonex);
	return titles;
}

private void initTitles(GarvoNex garvonex){
	titles   = new String [] { garvonex.LanguagePack.getString("T_Available"), garvonex.LanguagePack.getString("T_GameName"), garvonex.LanguagePack.getString("T_Categorie"), garvonex.LanguagePack.getString("T_Played"), garvonex.LanguagePack.getString("T_Year"), garvonex.LanguagePack.getString("T_Producer"), garvonex.LanguagePack.getString("T_Type"), garvonex.LanguagePack.getString("T_Colors"), garvonex.LanguagePack.getString("T_Music"),garvonex.LanguagePack.getString("T_Romset"), garvonex.LanguagePack.getString("T_CloneOf")};								
}

public void saveStatus(GarvoNex garvonex){
//Stautsdump mit einspeichern
try{
FileOutputStream fos =new FileOutputStream("status.dat");
ObjectOutputStream oos=new ObjectOutputStream(fos);
oos.writeObject(playStatus);

oos.flush();
oos.close();
fos.close();
}catch(Exception e){
	ErrorMessage.makeErrorMessage(garvonex, e.toString(),garvonex.LanguagePack.getString("ErrorTitle"), false);
}
}



public void loadStatus(GarvoNex garvonex){
	
try{
FileInputStream fos = new FileInputStream("status.dat");
ObjectInputStream oos = new ObjectInputStream(fos);
playStatus=(Status)oos.readObject();

oos.close();
fos.close();
}catch(FileNotFoundException e2){
playStatus=new Status();
}catch(Exception e){
	ErrorMessage.makeErrorMessage(garvonex, e.toString(),garvonex.LanguagePack.getString("ErrorTitle"), false);
	playStatus=new Status();
}
}






}
