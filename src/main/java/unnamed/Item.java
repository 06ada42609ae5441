package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * What the display shows: a host Canvas.
 */
public abstract class Item extends Canvas {
}
