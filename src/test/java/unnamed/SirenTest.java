/*
 * Checks what the siren screen draws and the drawing helpers behind it. Screen tests start the
 * host, open the language list with FIRE, Select a country, and paint the shown screen into a
 * WIDTH by HEIGHT pixel array through Host.paint. They compare sets of colours or of whole frames
 * rather than exact images. The GraphicsUtil tests draw into small mutable images and read every
 * pixel back with getRGB, so expected values are packed ARGB ints.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SirenTest {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 220;

    @Test
    public void variantsDrawDifferentColours() throws Exception {
        Host.start();
        Host.press(Canvas.FIRE);
        Set us = colours();
        Host.softKey("Back");
        // Four DOWN presses move from entry 0 to entry 4, which MenusTest expects to use colour
        // scheme 1 instead of 0.
        for (int i = 0; i < 4; i++) {
            Host.press(Canvas.DOWN);
        }
        Set es = colours();
        assertNotEquals(us, es);
    }

    @Test
    public void framesChangeAsThePatternAdvances() throws Exception {
        Host.start();
        Host.press(Canvas.FIRE);
        Host.softKey("Select");
        Set frames = new HashSet();
        // A HashSet of int arrays would compare by identity, so each frame is stored as its
        // Arrays.toString text. The loop ends at three distinct frames or after 40 paints about 50
        // ms apart.
        for (int i = 0; i < 40 && frames.size() < 3; i++) {
            frames.add(Arrays.toString(Host.paint((Screen) Host.shown(), WIDTH, HEIGHT)));
            Thread.sleep(50);
        }
        assertEquals(3, frames.size());
    }

    @Test
    public void newScreenSizeReachesTheBoard() throws Exception {
        Host.start();
        Host.press(Canvas.FIRE);
        Host.softKey("Select");
        SoundScreen screen = (SoundScreen) Host.shown();
        // Index 200 * WIDTH = 35200 is x 0 on row 200, which the full-screen drawing covers with a
        // non-white colour.
        assertNotEquals(0xFFFFFFFF, Host.paint(screen, WIDTH, HEIGHT)[200 * WIDTH]);
        screen.setFullScreenMode(false);
        // The pause gives the running screen time to take up its new, smaller size; afterwards row
        // 200 is expected to stay white.
        Thread.sleep(300);
        assertEquals(0xFFFFFFFF, Host.paint(screen, WIDTH, HEIGHT)[200 * WIDTH]);
    }

    /**
     * Selects the focused country with the frame loop stopped and steps one pattern through:
     * the colours of the middle row.
     */
    private static Set colours() throws Exception {
        Host.softKey("Select");
        // Stopping the loop and waiting 250 ms keeps it from advancing frames while update() steps
        // them by hand, so each paint shows the frame just stepped.
        Engine.stop();
        Thread.sleep(250);
        SoundScreen screen = (SoundScreen) Host.shown();
        Set colours = new HashSet();
        for (int frame = 0; frame < 10; frame++) {
            screen.update();
            int[] pixels = Host.paint(screen, WIDTH, HEIGHT);
            for (int x = 0; x < WIDTH; x++) {
                // Row HEIGHT / 2 = 110 starts at index 110 * 176 = 19360.
                colours.add(new Integer(pixels[HEIGHT / 2 * WIDTH + x]));
            }
        }
        return colours;
    }

    @Test
    public void gradientEndsAndSteps() {
        // A count of 0 gives an empty array and a count of 1 only the start colour. In the
        // three-step case the middle alpha is 0xFF / 2, rounded down to 0x7F.
        assertEquals(0, GraphicsUtil.createGradient(1, 2, 0).length);
        assertArrayEquals(new int[] {0x12345678}, GraphicsUtil.createGradient(0x12345678, 0, 1));
        assertArrayEquals(new int[] {0x00000000, 0x7F000000, 0xFF000000}, GraphicsUtil.createGradient(0, 0xFF000000, 3));
        // Falling channels do not borrow from their neighbours.
        assertArrayEquals(new int[] {0xFFFF0000, 0xFF7F007F, 0xFF0000FF}, GraphicsUtil.createGradient(0xFFFF0000, 0xFF0000FF, 3));
        // Truncated steps leave the last entry short.
        assertEquals(0x63, GraphicsUtil.createGradient(0, 0x64, 4)[3]);
    }

    @Test
    public void clippedPixelsKeepTheirPlaceOnEachSide() throws Exception {
        Host.start();
        // Each source pixel is opaque and uses its own index as its colour, so a read-back pixel
        // shows which source position landed there.
        int[] rgb = new int[10 * 10];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xFF000000 | i;
        }
        // Left, top, right, bottom of the clip 10..29 on both axes.
        int[][] places = {{5, 15}, {15, 5}, {25, 15}, {15, 25}};
        // Each place leaves the 10 by 10 block half outside one side of the clip. For place 0 at
        // (5, 15), screen pixel (10, 15) must hold rgb[5], not rgb[0], so hidden columns are
        // skipped rather than the visible part being shifted.
        for (int p = 0; p < places.length; p++) {
            int[] pixels = drawClipped(rgb, places[p][0], places[p][1]);
            for (int y = 0; y < 40; y++) {
                for (int x = 0; x < 40; x++) {
                    int rx = x - places[p][0];
                    int ry = y - places[p][1];
                    boolean inside = x >= 10 && x < 30 && y >= 10 && y < 30 && rx >= 0 && rx < 10 && ry >= 0 && ry < 10;
                    // Pixels outside the clip or outside the block must keep the white of a fresh
                    // mutable image.
                    assertEquals("place " + p + " at " + x + "," + y, inside ? rgb[ry * 10 + rx] : 0xFFFFFFFF, pixels[y * 40 + x]);
                }
            }
        }
        // At x 31 the block starts right of the clip, which ends at column 29, so nothing may be
        // drawn.
        int[] outside = drawClipped(rgb, 31, 0);
        for (int i = 0; i < outside.length; i++) {
            assertEquals(0xFFFFFFFF, outside[i]);
        }
    }

    private static int[] drawClipped(int[] rgb, int x, int y) {
        Image image = Image.createImage(40, 40);
        Graphics g = image.getGraphics();
        g.setClip(10, 10, 20, 20);
        GraphicsUtil.drawRgbClipped(rgb, x, y, 10, 10, true, g);
        int[] pixels = new int[40 * 40];
        image.getRGB(pixels, 0, 40, 0, 0, 40, 40);
        return pixels;
    }

    @Test
    public void axisAlignedLinesAreFilledAndSlopedLinesDrawn() throws Exception {
        Host.start();
        Image image = Image.createImage(10, 10);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // Given end first; an axis-aligned line covers its start up to, not including, its end.
        GraphicsUtil.drawLine(0x80FF0000, 7, 1, 2, 1, g);
        GraphicsUtil.drawLine(0x800000FF, 8, 8, 8, 3, g);
        // With start and end equal, the single pixel (9, 9) is still drawn.
        GraphicsUtil.drawLine(0x8000FF00, 9, 9, 9, 9, g);
        // The axis-aligned lines leave the Graphics colour at 0, while the sloped line below sets
        // it to its RGB.
        assertEquals(0, g.getColor());
        GraphicsUtil.drawLine(0x80FF00FF, 3, 9, 0, 6, g);
        assertEquals(0xFF00FF, g.getColor() & 0xFFFFFF);
        int[] pixels = new int[100];
        image.getRGB(pixels, 0, 10, 0, 0, 10, 10);
        for (int i = 0; i < 10; i++) {
            // Row 1 must be red for x 2 to 6 and column 8 blue for rows 3 to 7. The 0x80 alpha
            // byte gives no blend with the white, since the masked RGB must match exactly.
            assertEquals(i >= 2 && i < 7 ? 0xFF0000 : 0xFFFFFF, pixels[10 + i] & 0xFFFFFF);
            assertEquals(i >= 3 && i < 8 ? 0x0000FF : 0xFFFFFF, pixels[i * 10 + 8] & 0xFFFFFF);
        }
        assertEquals(0x00FF00, pixels[99] & 0xFFFFFF);
        // Index 60 is (0, 6) and index 93 is (3, 9), the two ends of the sloped line.
        assertEquals(0xFF00FF, pixels[60] & 0xFFFFFF);
        assertEquals(0xFF00FF, pixels[93] & 0xFFFFFF);
    }
}
