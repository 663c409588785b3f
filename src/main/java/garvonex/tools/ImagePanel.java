/*
 * Paints one image from the panel's top-left corner, either at its own size or, with stretch set,
 * scaled to fill the panel.
 */
package garvonex.tools;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
    Image image;
    boolean stretch = false;

    public void setStretch(boolean stretch)
    {
        this.stretch = stretch;
    }

    public boolean getStretch()
    {
        return (this.stretch);
    }

    public ImagePanel(Image image)
    {
        this.image = image;
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Stretching uses the current bounds, so a 100x50 image in a 400x300 panel is drawn at
        // 400x300.
        if (stretch)
            g.drawImage(image, 0, 0, getBounds().width, getBounds().height, this);
        else
            g.drawImage(image, 0, 0, this);
    }

    public void setGrafik(Image i)
    {
        image = i;
    }

    public Rectangle getDimensions()
    {
        return new Rectangle(0, 0, 400, 400);
    }
}
