/*
 * Filters a file chooser to directories, so the user can still browse, and to files ending in a
 * dot plus the given extension, matched case-sensitively ("txt" takes a.txt but not a.TXT),
 * labelled with the given description.
 */
package garvonex.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MiAFormularFileFilter extends FileFilter
{

    String fileType;
    String bez;

    public MiAFormularFileFilter(String fileType, String Bezeichnung)
    {
        this.fileType = fileType;
        this.bez = Bezeichnung;
    }

    public boolean accept(File file)
    {
        if (file.getName().endsWith("." + fileType))
            return (true);
        if (file.isDirectory())
            return (true);
        return (false);
    }

    public String getDescription()
    {
        return (bez);
    }
}
