/*
 * Checks that app data saved by the running MIDlet is replaced in place and survives a restart,
 * that SerialCodec gives back scalars, arrays, containers, host objects and Persistable nodes,
 * that CompositeNode orders its children's calls, and that bad codec input fails with IOException.
 * Tests that need a device start Main through Host; codec tests go through write and read over
 * in-memory streams. The nodes A and B log each call into one static buffer, which a test clears
 * before it checks the order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import de.vcbasic.ultimatepolicesounds.Main;

public class DataTest {

    @Test
    public void appDataComesBackAndIsNullWhenNothingWasSaved() throws Exception {
        Main app = Host.start();
        assertNull(app.loadAppData());
        Hashtable data = new Hashtable();
        data.put("entry", new Integer(3));
        assertTrue(app.saveAppData(data));
        assertTrue(app.saveAppData("replaced"));
        assertEquals("replaced", app.loadAppData());
        // Saving twice leaves one record in the appData store, so the second save replaced the
        // first rather than adding a record.
        assertEquals(1, RecordStore.openRecordStore("appData", false).getNumRecords());
    }

    @Test
    public void languageChosenBeforeExitIsSelectedAfterRestart() throws Exception {
        Host.start();
        // After three downs on the first entry's screen, Back returns to the main menu, then down
        // and fire there reach the exit screen, whose Exit soft key is pressed.
        Host.press(Canvas.FIRE);
        Host.press(Canvas.DOWN);
        Host.press(Canvas.DOWN);
        Host.press(Canvas.DOWN);
        Host.softKey("Back");
        Host.press(Canvas.DOWN);
        Host.press(Canvas.FIRE);
        Host.softKey("Exit");
        // Restart keeps the record stores, so a selection of 3 on the reopened screen can only
        // have come back through app data.
        Host.restart();
        Host.press(Canvas.FIRE);
        assertEquals(3, ((Screen) Host.shown()).getSelectedIndex());
    }

    @Test
    public void commandForwarderHandsCommandsToItsScreen() throws Exception {
        Main app = Host.start();
        Host.press(Canvas.FIRE);
        Host.press(Canvas.DOWN);
        // Back goes straight to a CommandForwarder around the shown screen with a null item; after
        // one down the test expects the main menu back and entry 1 stored.
        new CommandForwarder((Screen) Host.shown()).handleCommand(Host.command("Back"), null);
        assertTrue(Host.shown() instanceof MainMenu);
        assertEquals(1, app.soundMenuEntry);
    }

    @Test
    public void scalarsAndTextRoundTrip() {
        Object[] values = {new Byte((byte) -3), new Short((short) 300), new Integer(-70000), new Long(1L << 40),
            new Float(1.5f), new Double(-2.25), "text", new Character('x'), Boolean.TRUE, new Date(123456789L)};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], roundTrip(values[i]));
        }
        // StringBuffer has no value equals, so its text is compared; a Calendar is compared by its
        // time.
        assertEquals("buffer", roundTrip(new StringBuffer("buffer")).toString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(987654321L));
        assertEquals(new Date(987654321L), ((Calendar) roundTrip(calendar)).getTime());
    }

    @Test
    public void arraysRoundTrip() {
        assertArrayEquals(new byte[] {1, -2}, (byte[]) roundTrip(new byte[] {1, -2}));
        assertArrayEquals(new short[] {3, -4}, (short[]) roundTrip(new short[] {3, -4}));
        assertArrayEquals(new int[] {5, -6}, (int[]) roundTrip(new int[] {5, -6}));
        assertArrayEquals(new long[] {7, -8}, (long[]) roundTrip(new long[] {7, -8}));
        // A delta of 0 makes the float and double checks exact.
        assertArrayEquals(new float[] {9.5f}, (float[]) roundTrip(new float[] {9.5f}), 0);
        assertArrayEquals(new double[] {-10.5}, (double[]) roundTrip(new double[] {-10.5}), 0);
        assertArrayEquals(new char[] {'a', 'b'}, (char[]) roundTrip(new char[] {'a', 'b'}));
        assertTrue(((boolean[]) roundTrip(new boolean[] {false, true}))[1]);
        assertArrayEquals(new String[] {"x", "y"}, (Object[]) roundTrip(new String[] {"x", "y"}));
        // Nested arrays and null elements, at both levels, must come back equal element by
        // element.
        Object[] nested = {null, new Object[] {"in", null}, new Integer(1)};
        assertArrayEquals(nested, (Object[]) roundTrip(nested));
    }

    @Test
    public void containersRoundTrip() {
        Hashtable table = new Hashtable();
        table.put("a", new Integer(1));
        table.put(new Integer(2), new Vector());
        assertEquals(table, roundTrip(table));
        Vector vector = new Vector();
        vector.addElement("v");
        vector.addElement(null);
        Object back = roundTrip(vector);
        assertEquals(vector, back);
        // Stack extends Vector, so the class check shows a plain Vector is not read back as some
        // other class.
        assertEquals(Vector.class, back.getClass());
        Stack stack = new Stack();
        stack.push("bottom");
        stack.push("top");
        Stack stackBack = (Stack) roundTrip(stack);
        // peek and size show both elements came back with their order kept.
        assertEquals("top", stackBack.peek());
        assertEquals(2, stackBack.size());
    }

    @Test
    public void hostObjectsRoundTrip() throws Exception {
        Host.start();
        // The pixels include partial and zero alpha and the image is made with alpha, so getting
        // the exact values back shows alpha survives.
        int[] rgb = {0xFF102030, 0x80405060, 0xFFFFFFFF, 0x00000000, 0xFF000000, 0xFF00FF00};
        Image image = (Image) roundTrip(Image.createRGBImage(rgb, 3, 2, true));
        int[] back = new int[6];
        image.getRGB(back, 0, 3, 0, 0, 3, 2);
        assertEquals(3, image.getWidth());
        assertArrayEquals(rgb, back);
        Font font = (Font) roundTrip(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        assertEquals(Font.STYLE_BOLD, font.getStyle());
        assertEquals(Font.SIZE_LARGE, font.getSize());
        // Type 2 is Command.BACK; label, type and priority must all survive.
        Command command = (Command) roundTrip(new Command("Back", 2, 7));
        assertEquals("Back", command.getLabel());
        assertEquals(2, command.getCommandType());
        assertEquals(7, command.getPriority());
    }

    @Test
    public void persistableArrayNamesEachClassOnce() throws Exception {
        Persistable[] nodes = {new A(1), new B(2), new A(3), new B(4)};
        byte[] bytes = write(nodes);
        // ISO-8859-1 maps each byte to one char, so counting A's class name in the bytes shows it
        // is written once though two A nodes are stored; B's name does not contain it.
        assertEquals(1, count(new String(bytes, "ISO-8859-1"), A.class.getName()));
        Persistable[] back = (Persistable[]) read(bytes);
        assertEquals(4, back.length);
        for (int i = 0; i < 4; i++) {
            assertSame(nodes[i].getClass(), back[i].getClass());
            // Each B is also an A, so every level can be read through A.
            assertEquals(i + 1, ((A) back[i]).level);
        }
    }

    @Test
    public void compositeNodeComesBackWithItsChildren() throws Exception {
        CompositeNode node = new CompositeNode(new A(1), new B(2));
        node.level = 5;
        CompositeNode back = (CompositeNode) roundTrip(node);
        assertEquals(5, back.level);
        A.order.setLength(0);
        back.paint(0, 0, 1, 1, null);
        // After the round trip the children are back and paint in reverse order, second child
        // first.
        assertEquals("paint 2 paint 1 ", A.order.toString());
    }

    @Test
    public void compositeNodePaintsSecondFirstAndUpdatesFirstFirst() {
        CompositeNode node = new CompositeNode(new A(1), new B(2));
        A.order.setLength(0);
        node.paint(0, 0, 1, 1, null);
        node.update(null, null, 0, null);
        node.reset();
        assertEquals("paint 2 paint 1 update 1 update 2 reset 1 reset 2 ", A.order.toString());
    }

    @Test
    public void unknownTagAndNonPersistableClassFail() throws Exception {
        // The input is built by hand; the test expects its last byte to be reported as an unknown
        // type.
        assertFails(new byte[] {1, 0, 99}, "Unknown type: 99");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        // The same first two bytes, a different last one, then a class name: the test expects a
        // class that is not Persistable to be refused by name.
        output.write(new byte[] {1, 0, 0});
        output.writeUTF("java.lang.String");
        assertFails(bytes.toByteArray(), "Not persistable: java.lang.String");
    }

    private static void assertFails(byte[] bytes, String message) {
        // fail() throws AssertionError, an Error the catch below does not take, so a read that
        // succeeds still fails the test; the failure message is the exception's own.
        try {
            read(bytes);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    /**
     * A node that logs what is done to it, by level.
     */
    public static class A extends SceneNode {
        static final StringBuffer order = new StringBuffer();

        /**
         * The public no-arg constructor is what lets the codec rebuild an A, as Persistable
         * requires.
         */
        public A() {
        }

        A(int level) {
            this.level = level;
        }

        public void paint(int x, int y, int width, int height, Graphics g) {
            order.append("paint " + level + " ");
        }

        public void update(GameState world, Context context, long time, Input input) {
            order.append("update " + level + " ");
        }

        public void reset() {
            order.append("reset " + level + " ");
        }
    }

    public static class B extends A {
        public B() {
        }

        B(int level) {
            super(level);
        }
    }

    private static Object roundTrip(Object value) {
        return read(write(value));
    }

    private static byte[] write(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerialCodec.writeObject(value, new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private static Object read(byte[] bytes) {
        return SerialCodec.readObject(new DataInputStream(new ByteArrayInputStream(bytes)));
    }

    private static int count(String text, String part) {
        int count = 0;
        // Each search restarts one past the last match, so overlapping matches count too.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            count++;
        }
        return count;
    }
}
