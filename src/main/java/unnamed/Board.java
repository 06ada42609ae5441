package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The flashing light bar of a siren screen. Each update moves one step along the pattern; the
 * value there is the light that is lit, and a value past the last light (4) lights none.
 */
public final class Board {
    private static final int LIGHTS = 4;
    private static final int DARK = 0xFF101010;
    /**
     * The colours of the even and the odd lights, by colour scheme.
     */
    private static final int[][] SCHEMES = {{0xFF2040FF, 0xFF2040FF}, {0xFFFF2020, 0xFF2040FF}, {0xFF2040FF, 0xFFFFFFFF}};
    private final int[] scheme;
    private final int[] pattern;
    private int step;
    private int width;
    private int height;
    private int[] pixels;

    public Board(String fileName, int colorScheme, int[] pattern, int width, int height) {
        scheme = SCHEMES[colorScheme];
        this.pattern = pattern;
        realloc(width, height);
    }

    public synchronized void update() {
        step = (step + 1) % pattern.length;
        render();
    }

    /**
     * Takes a new size, allocating only when it changed.
     */
    public synchronized void realloc(int width, int height) {
        if (pixels != null && width == this.width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        render();
    }

    public synchronized void paint(Graphics g) {
        GraphicsUtil.drawRgbClipped(pixels, 0, 0, width, height, false, g);
    }

    /**
     * Each light is a column that glows from its dark ends to its colour in the middle.
     */
    private void render() {
        for (int light = 0; light < LIGHTS; light++) {
            int color = light == pattern[step] ? scheme[light % 2] : DARK;
            int[] glow = GraphicsUtil.createGradient(DARK, color, (height + 1) / 2);
            for (int y = 0; y < height; y++) {
                int rowColor = glow[Math.min(y, height - 1 - y)];
                int row = y * width;
                for (int x = light * width / LIGHTS; x < (light + 1) * width / LIGHTS; x++) {
                    pixels[row + x] = rowColor;
                }
            }
        }
    }
}
