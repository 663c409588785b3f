package garvonex.runProg;

import garvonex.LoadInfoPanel;

public class ProgrammLoader
{

    /**
     * Starts cmd as its own process, gives it to the panel and forwards its output there. Any
     * failure, including a command that cannot start, is only printed.
     */
    public ProgrammLoader(String[] cmd, LoadInfoPanel lip)
    {
        try
        {
            // The error stream joins the output, so its lines are shown as well and a full error
            // pipe can't block the program.
            Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            lip.setProcess(proc);
            // forwards the program's output to the info panel
            StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "OUT", lip, proc.getOutputStream(), proc);
            outputGobbler.start();

        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }


}
