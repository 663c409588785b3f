/*
 * Reads a started process's output on its own thread until end of stream, showing each non-blank
 * trimmed line in the LoadInfoPanel as it arrives and collecting the lines that end in NOT FOUND
 * or ROM NEEDS REDUMP. After the stream closes, the collected lines go into one error message
 * titled from the main window's language pack. Then the panel is hidden and the reader and writer
 * are closed.
 */
package garvonex.runProg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import garvonex.ErrorMessage;
import garvonex.GarvoNex;
import garvonex.LoadInfoPanel;

class StreamGobbler extends Thread
{
    InputStream is;
    String type;
    OutputStream os;
    LoadInfoPanel lip =null;
    Process p = null;

    StreamGobbler(InputStream is, String type, LoadInfoPanel lip, OutputStream redirect, Process p)
    {
        this.is = is;
        this.type = type;
        this.os = redirect;
        this.lip = lip;
        this.p = p;
    }

    public void run()
    {
        try
        {
            PrintWriter pw = null;
            if (os != null)
                pw = new PrintWriter(os);

            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            String missing = "";

            while ((line = br.readLine()) != null)
            {
                // Blank or whitespace-only lines are skipped, so they never replace the text on
                // the panel.
                if (line.trim().length() > 0)
                {
                    // collect the lines reporting missing or bad ROMs
                    if (line.trim().endsWith("NOT FOUND"))
                    {
                        // E.g. the line "  abc NOT FOUND " appends "abc NOT FOUND" plus a newline,
                        // so each problem line becomes one entry.
                        missing = missing + line.trim() + "\n";
                    }
                    if (line.trim().endsWith("ROM NEEDS REDUMP"))
                    {
                        missing = missing + line.trim() + "\n";
                    }
                    lip.setText(line.trim());
                    line = null;
                }
            }
            // Reached only after the process closes its output, so all problem lines appear
            // together in a single message.
            if (missing.length() > 0)
            {
                // The panel's parent must be a GarvoNex, otherwise the cast throws
                // ClassCastException.
                ErrorMessage.makeErrorMessage(lip, missing, ((GarvoNex)lip.getParent()).LanguagePack.getString("NoRomAvailableT"), false);
            }
            lip.setVisible(false);

            br.close();
            if (pw != null)
                pw.close();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
