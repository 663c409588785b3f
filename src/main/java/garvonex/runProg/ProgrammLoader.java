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
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec(cmd);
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
