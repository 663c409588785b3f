/*
 * Holds the emulator and ROM paths, a VerifyRomSets and the main window, and can sort a game name
 * into one of the verifier's four public sets by its status word.
 */
package garvonex.tools;

import java.io.InputStream;

import garvonex.ErrorMessage;
import garvonex.GarvoNex;
import garvonex.LoadInfoPanel;

public class VerifyStreamGobbler extends Thread
{
    InputStream is;
    LoadInfoPanel lip = null;
    Process p = null;
    String mameExePath = null;
    String mameRomPath = null;
    VerifyRomSets vrs = null;
    GarvoNex garvonex = null;

    public VerifyStreamGobbler(GarvoNex parent, VerifyRomSets vrs, String mameExePath, String mameRomPath)
    {
        this.mameExePath = mameExePath;
        this.mameRomPath = mameRomPath;
        this.vrs = vrs;
        garvonex = parent;
        // run is called directly, so it executes on the constructing thread; no new thread is
        // started.
        run();
    }

    public void run()
    {
    }
    /**
     * Unlike recordEntry in VerifyRomSets, a status matching none of the four is shown in an error
     * box, e.g. name abc with status x gives "Unknown: abc : x".
     */
    private void recordStatus(String aktname, String status)
    {
        if (status.equalsIgnoreCase("good"))
        {
            vrs.good.add(aktname);
        }
        else if (status.equalsIgnoreCase("bad"))
        {
            vrs.bad.add(aktname);
        }
        else if (status.equalsIgnoreCase("available"))
        {
            vrs.bestavailable.add(aktname);
        }
        else if (status.equalsIgnoreCase("Error"))
        {
            vrs.corrupt.add(aktname);
        }
        else
        {
            ErrorMessage.makeErrorMessage(garvonex, "Unknown: " + aktname + " : " + status, garvonex.LanguagePack.getString("ErrorTitle"), false);
        }
    }
}
