/*
 * Parses a history text file into a map from game name to its title, manufacturer, year, format
 * and biography text, and serves the biography by name. Entries run until a "$end" line, and
 * marker lines set which field the following lines feed. An unreadable file sets noFile, and
 * getGameInfos then answers with the language pack's noHistory text.
 */
package garvonex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class ImportHistory
{
	/**
	 * One key per name from the "$info=" line. The value is {title, manufacturer, year, format,
	 * text}, and a later entry with the same name replaces the earlier one.
	 */
	TreeMap tm = new TreeMap();
	GarvoNex garvonex = null;
	public boolean noFile = false;

	String noHistory = null;
	String noGameInfo = null;

	public ImportHistory(GarvoNex garvonex1, String historyPath)
	{
		garvonex = garvonex1;

		noHistory = garvonex.LanguagePack.getString("noHistory");
		noGameInfo = garvonex.LanguagePack.getString("noGameInfo");

		String[] temp;

		File f = new File(historyPath);
		int zaehler = 0;

		if (!f.canRead())
		{
			noFile = true;
		}
		else
		{
			BufferedReader br = null;
			// If opening fails, br stays null, and the first readLine throws into the empty catch
			// below, leaving the map empty.
			try { br = new BufferedReader(new FileReader(historyPath)); } catch (Exception e) {}

			String
			inLine = null,
			gTitle = "",
			gAktName = "",
			gManufacturer = "",
			gYear = "",
			gFormat = "",
			gText = "";

			String section = "";

			try
			{
				while ((inLine=br.readLine())!=null)
				{
					if ((inLine.startsWith("#"))&&(!inLine.startsWith("#--")))
					{
						gTitle = inLine.substring(1,inLine.length());
						continue;
					}
					if (inLine.startsWith("$info=")) //aktuelle mame-Namen
					{
						// For "$info=pacman,puckman," this keeps "pacman,puckman,".
						gAktName = inLine.substring(6,inLine.length());
						continue;
					}
					if (inLine.startsWith("Mfg.")) //Hersteller
					{
						section = "mfg";
						continue;
					}
					if (inLine.startsWith("Format")) //Format
					{
						section = "format";
						continue;
					}
					if (inLine.startsWith("Year")) //Jahr
					{
						section = "year";
						continue;
					}
					if (inLine.startsWith("$bio")) //Text
					{
						section = "bio";
						continue;
					}
					if (inLine.startsWith("$end")) //Eintragsende
					{
						// StringTokenizer skips empty tokens, so "pacman,puckman," yields exactly
						// two keys, each mapped to its own array holding the same strings.
						StringTokenizer st = new StringTokenizer(gAktName,",");

						while (st.hasMoreTokens())
						{
							temp = new String[]{gTitle,gManufacturer,gYear,gFormat,gText};
							tm.put(st.nextToken(),temp);
						}

						zaehler++;

						// Clearing every field stops one entry's values from carrying into the
						// next.
						section = "";
						gTitle = "";
						gAktName = "";
						gManufacturer = "";
						gYear = "";
						gFormat = "";
						gText = "";
						continue;
					}
					// Underscore lines feed the current section: manufacturer and format
					// accumulate with trailing spaces, while year is replaced. A lone "_" is not
					// consumed here and falls through to the bio check.
					if (!inLine.equalsIgnoreCase("_"))
					{
						if (inLine.startsWith("_"))
						{
							if (section.equalsIgnoreCase("mfg"))
							{
								gManufacturer+=inLine.substring(1,inLine.length())+" ";
							}
							else if (section.equalsIgnoreCase("format"))
							{
								gFormat+=inLine.substring(1,inLine.length())+" ";
							}
							else if (section.equalsIgnoreCase("year"))
							{
								gYear=inLine.substring(1,inLine.length());
							}
							continue;
						} //end if(inLine.startsWith("_"))
					} //end if (!inLine.equalsIgnoreCase("_"))
					// Blank lines become newlines, and other lines are trimmed and joined with
					// spaces. So "A game", "about" and "" give "A game about \n".
					if (section.equalsIgnoreCase("bio"))
					{
						if (inLine.length()==0)
						{
							gText+="\n";
						} //end if (inLine.length()==0)
						else
						{
							gText+=inLine.trim()+" ";
						} //end else
					} //end if (section.equalsIgnoreCase("bio"))
					} //end while ((inLine=br.readLine())!=null)
				} //end try
				catch (Exception e) {} //end catch
				finally { try { br.close(); } catch (Exception e) {} }
			} //end else
	} //end ImportHistory()

	public String getGameInfos(String aktName)
	{
		if (noFile) return noHistory;

		// The lookup is exact and case-sensitive, and index 4 holds the biography text.
		if (tm.containsKey(aktName))
		{
			String[] entry;
			entry = (String[])tm.get(aktName);
			return entry[4];
		}
		else
		{
			return noGameInfo;
		}
	} //end getGameInfos(String aktName)
} //end class
