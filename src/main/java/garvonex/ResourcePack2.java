package garvonex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Properties-backed settings that are saved back to the same file they were loaded from.
 */
public class ResourcePack2{

	private Properties properties = new Properties();
	private String filePath;
	private GarvoNex garvonex = null;
	
	public ResourcePack2(GarvoNex garvonex, String fileName){
		this.garvonex = garvonex;
		filePath = fileName;
		try{
			FileInputStream in = new FileInputStream(fileName);
			this.properties.load(in);
			in.close();
		}catch (Exception e){
			// Without a GarvoNex there is no language pack, so a fixed English message is shown
			// instead. A failed load leaves the properties empty.
			if (garvonex!=null){
				ErrorMessage.makeErrorMessage(garvonex,garvonex.LanguagePack.getString("ErrorFileNotFound") + " " + fileName,garvonex.LanguagePack.getString("ErrorTitle"),true);
			}else{
				ErrorMessage.makeErrorMessage("File can't be loaded: "+fileName, true);
			}
		}
	}

	/**
	 * A missing key gives "" here, whereas ResourcePack gives " ".
	 */
	public String getString(String property){
		if (this.properties.containsKey(property))
				return this.properties.getProperty(property).trim();
		else
			return "";
	}
	


	public void setString(String property, String value){
		this.properties.setProperty(property, value);
	}


	public boolean saveRessources(){
		try{
			FileOutputStream out = new FileOutputStream(this.filePath);
			this.properties.store(out,"SampleWorks GARVONEX 1.2");
			out.close();
			return true;
		}catch (Exception e){
			return false;
		}
	}



	// Returns the index just past the first occurrence of substring, or -1 if not found
	public int findStringInString(String searchMe, String substring){
		// Example: searching "abcdef" for "cd" matches at i=2 and returns 4. An empty substring
		// returns 0, and a substring longer than searchMe returns -1.
		boolean foundIt = false;
		int max = searchMe.length() - substring.length();
		int zz = -1;
		search:
		for (int i = 0; i <= max; i++) {
			int n = substring.length();
			int j	= i;
			int k	= 0;
			while (n-- != 0) {
				if (searchMe.charAt(j++) != substring.charAt(k++)) {
					continue search;
				}
			}
			foundIt = true;
			zz = j;
			break;
		}
		return zz;
	}

}
