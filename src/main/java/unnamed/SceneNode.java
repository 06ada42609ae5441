/*
 * Base for scene elements, with no-op update, reset and visibility hooks and an abstract paint;
 * its only persisted state is level, written and read as one int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class SceneNode implements Persistable {
    public int level = 0;

    public void update(GameState world, Context context, long time, Input input) {
    }

    public abstract void paint(int x, int y, int width, int height, Graphics g);

    public void reset() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Subclasses call this first, so level comes before their own fields in the stream.
     */
    public void readState(DataInputStream stream) throws IOException {
        level = stream.readInt();
    }

    public void writeState(DataOutputStream stream) throws IOException {
        stream.writeInt(level);
    }
}
