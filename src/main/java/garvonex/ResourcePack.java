/*
 * Loads a text file of key/value lines into a map sorted by key, and serves the values back with
 * optional translation between "1"/"0" and the language pack's Yes/No. Path values are stored
 * wrapped in double quotes. saveRessources writes every entry back in key order in the same line
 * format that the constructor parses.
 */
package garvonex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

public class ResourcePack{

	/**
	 * Maps each key to its raw value string, quotes included for path entries. A key that appears
	 * on several lines keeps the value from the last one.
	 */
	private TreeMap entries = new TreeMap();
	private GarvoNex garvonex = null;
	
	public ResourcePack(GarvoNex garvonex, String fileName){
		this.garvonex = garvonex;
		BufferedReader bb = null;
		try{
			bb = new BufferedReader(new FileReader(fileName));

		}catch (Exception e){
			ErrorMessage.makeErrorMessage(garvonex,
					garvonex.LanguagePack.getString("ErrorFileNotFound") + " " + fileName,
					garvonex.LanguagePack.getString("ErrorTitle"),true);
		}

		try{
			String inLine = null;
			// Empty lines and lines starting with # are skipped and never saved back.
			while (((inLine = bb.readLine()) != null)) {

				if (inLine.length() > 0){
					if (! inLine.startsWith("#")){
							StringTokenizer st = new StringTokenizer(inLine," ");
							
							if (st.countTokens() > 1){								
								String z1 = st.nextToken().trim();
								// The value is the rest of the line after the first occurrence of
								// the key, trimmed. For "  foo bar baz " the key is foo and the
								// value is "bar baz".
								String z2 = inLine.substring(inLine.indexOf(z1)+z1.length(),inLine.length()).trim();
								
								entries.put(z1,z2);

							}else{
								String z1 = st.nextToken().trim();
								// A line holding only a key is stored with a single space as its
								// value.
								String z2 = " ";
							
								entries.put(z1,z2);
							}
						   
					}
				}

			}
			bb.close();
		}catch (Exception e){
			ErrorMessage.makeErrorMessage(garvonex,
					garvonex.LanguagePack.getString("ErrorFileNotFound") + " " + fileName,
					garvonex.LanguagePack.getString("ErrorTitle"),true);
		}

	}

	public String getString(String property){
		return getString(property,true);
	}

	/**
	 * A missing key yields a single space rather than null. When change is true, a stored "1" or
	 * "0" comes back as the localized Yes or No.
	 */
	public String getString(String property, boolean change){
		if (this.entries.containsKey(property)){

			String temp = ((String)entries.get(property)).trim();
			if (change){
				if (temp.equalsIgnoreCase("1")) return garvonex.LanguagePack.getString("Yes");
				if (temp.equalsIgnoreCase("0")) return garvonex.LanguagePack.getString("No");
			}
			if (temp.startsWith("\"")) System.out.println("Problem: "+property);
			return temp;
		}else{
			return " ";
		}
	}

	/**
	 * This is the reverse of getString. When change is true, a localized Yes or No (in any case)
	 * is stored as "1" or "0".
	 */
	public void setString(String property, String value, boolean change){
		if (change){
			if (value.equalsIgnoreCase(garvonex.LanguagePack.getString("Yes"))) value = "1";
			if (value.equalsIgnoreCase(garvonex.LanguagePack.getString("No"))) value = "0";
		}
		this.entries.put(property, value);
	}

	public void setPathString(String property, String value){
		this.entries.put(property, "\"" + value + "\"");
	}

	
	public String getPathString(String property){
		String t = (String)this.entries.get(property);
		// Drops the first and last characters, so a stored value of "\"C:/roms\"" comes back as
		// C:/roms.
		return t.substring(1,t.length()-1);
	}
	

	public boolean saveRessources(String path){

		try{
			BufferedWriter bw = new BufferedWriter(new FileWriter(path));
			TreeSet ts = new TreeSet(this.entries.keySet());
			
			Iterator iterator = ts.iterator();
					
			while (iterator.hasNext()) {
			
				String temp = (String)iterator.next();
				// Each line is the key, three spaces, then the value. Because the constructor
				// trims the value, it reads back unchanged.
				bw.write(
						temp + "   " + entries.get(temp)
				);
				bw.newLine();

			}
			bw.flush();
			bw.close();
			
			return true;
			
		}catch (Exception e){
			// Any I/O error during the write returns false instead of throwing.
			return false;
		}

	}


}
