/*
 * Reports an error either in a message dialog over the given component or as a console line
 * prefixed with "-->", and ends the JVM with status 1 when exitSystem is true.
 */
package garvonex;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ErrorMessage
{
	public static void makeErrorMessage(java.awt.Component view, String errorMessage, String title, boolean exitSystem)
	{
		JOptionPane.showMessageDialog(view,errorMessage,title,JOptionPane.INFORMATION_MESSAGE);
		if (exitSystem)
			{
				System.exit(1);
			}
	}

	public static void makeErrorMessage(String errorMessage, boolean exitSystem)
	{
		System.out.println("--> "+errorMessage);
		if (exitSystem)
			{
				System.exit(1);
			}
	}
}
