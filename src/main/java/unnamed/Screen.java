package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of a title, wrapped labels and selectable options. Up and down move the selection,
 * fire runs the selected option's command, and a soft key's command goes through dispatch.
 */
public class Screen extends Item implements GameState {
    private static final int MARGIN = 4;
    private final Font font = Font.getDefaultFont();
    private final String title;
    private final Vector labels = new Vector();
    private final Vector options = new Vector();
    private CommandListener listener;
    private Command lastCommand;
    private int selected;
    /**
     * The labels as layoutItems last wrapped them.
     */
    LineSink labelLines = new LineSink();

    public Screen(String title, int style) {
        this.title = title;
        setFullScreenMode(style == Screens.MENU);
        super.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
                dispatch((Command) command);
            }
        });
    }

    public void addLabel(String text, int style) {
        labels.addElement(text);
    }

    public void append(Option option) {
        options.addElement(option);
    }

    public void setSelectedIndex(int index) {
        selected = index;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void addCommand(javax.microedition.lcdui.Command command) {
        super.addCommand(command);
        lastCommand = (Command) command;
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * A command goes to the selected option's Handler when that option holds it, else to the
     * screen's CommandListener.
     */
    public void dispatch(Command command) {
        Option option = selected < options.size() ? (Option) options.elementAt(selected) : null;
        if (option != null && option.commands.contains(command)) {
            option.handler.handle(command, option);
        } else if (listener != null) {
            listener.handleCommand(command, this);
        }
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP && selected > 0) {
            selected--;
        } else if (action == DOWN && selected < options.size() - 1) {
            selected++;
        } else if (action == FIRE && selected < options.size()) {
            Option option = (Option) options.elementAt(selected);
            option.handler.handle((Command) option.commands.elementAt(0), option);
        } else if (action == 0 && keyCode < 0 && lastCommand != null) {
            // In full screen the host shows no commands and hands a soft key over as a key of
            // its own (a negative code): it runs the command added last.
            dispatch(lastCommand);
        }
        repaint();
    }

    /**
     * The frame step. A plain screen has nothing to advance, so nothing changed.
     */
    public boolean update() {
        return false;
    }

    /**
     * Wraps the labels to the current width.
     */
    public void layoutItems() {
        LineSink lines = new LineSink();
        int width = getWidth() - 2 * MARGIN;
        for (int i = 0; i < labels.size(); i++) {
            TextUtil.wrapText((String) labels.elementAt(i), font, width, width, Integer.MAX_VALUE, null, 0, lines);
        }
        labelLines = lines;
    }

    public void paint(Graphics g) {
        layoutItems();
        int width = getWidth();
        int lineHeight = font.getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, getHeight());
        g.setFont(font);
        g.setColor(0xFFFFFF);
        int y = MARGIN;
        if (title.length() > 0) {
            g.drawString(title, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += lineHeight + MARGIN;
        }
        LineSink lines = labelLines;
        for (int i = 0; i < lines.lines.count; i++) {
            g.drawString((String) lines.lines.get(i), MARGIN, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
        }
        for (int i = 0; i < options.size(); i++) {
            if (i == selected) {
                g.setColor(0x3050C0);
                g.fillRect(0, y, width, lineHeight + MARGIN);
            }
            g.setColor(0xFFFFFF);
            g.drawString(((Option) options.elementAt(i)).text, MARGIN, y + MARGIN / 2, Graphics.TOP | Graphics.LEFT);
            y += lineHeight + MARGIN;
        }
    }
}
