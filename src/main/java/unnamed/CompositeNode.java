/*
 * Combines two scene nodes into one, forwarding painting, updates, resets and state persistence to
 * both children; the show and hide hooks do nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class CompositeNode extends SceneNode {
    private SceneNode first;
    private SceneNode second;

    public CompositeNode(SceneNode first, SceneNode second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The second child paints first, so the first child is drawn over it.
     */
    public final void paint(int x, int y, int width, int height, Graphics g) {
        second.paint(x, y, width, height, g);
        first.paint(x, y, width, height, g);
    }

    /**
     * Updates run in the opposite order to painting: first child, then second.
     */
    public final void update(GameState world, Context context, long time, Input input) {
        first.update(world, context, time, input);
        second.update(world, context, time, input);
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void reset() {
        first.reset();
        second.reset();
    }

    public CompositeNode() {
    }

    /**
     * After the inherited level, children are read in the same order writeState writes them,
     * second then first; changing either order breaks saved data.
     */
    public final void readState(DataInputStream stream) throws IOException {
        super.readState(stream);
        second = (SceneNode) SerialCodec.readObject(stream);
        first = (SceneNode) SerialCodec.readObject(stream);
    }

    public final void writeState(DataOutputStream stream) throws IOException {
        super.writeState(stream);
        SerialCodec.writeObject(second, stream);
        SerialCodec.writeObject(first, stream);
    }
}
