/*
 * Wraps one String in a public field that callers read and replace.
 */
package garvonex.tools;

public class StringHelper
{
    public String string;

    public StringHelper(String string)
    {
        this.string = string;
    }
}
