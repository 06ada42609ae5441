/*
 * Drawing helpers for MIDP Graphics: a per-channel ARGB gradient table, lines where horizontal and
 * vertical ones go through drawRGB so the colour's alpha applies, and a drawRGB call trimmed to
 * the current clip with the source offset adjusted to match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
    /**
     * Linear ARGB gradient in 8.8 fixed point, with entry 0 exactly fromColor. Alpha 0 to 255 over 3
     * entries: step 65280/2 = 32640, giving alphas 0, 127, 255. Truncated steps can leave the last
     * entry short of to.
     */
    public static int[] createGradient(int fromColor, int toColor, int count) {
        if (count <= 0) {
            return new int[0];
        }
        int[] out = new int[count];
        int length;
        if ((length = out.length) != 0) {
            if (length == 1) {
                out[0] = fromColor;
            } else {
                int fromA = fromColor >>> 24;
                int fromR = fromColor >>> 16 & 255;
                int fromG = fromColor >>> 8 & 255;
                int fromB = fromColor & 255;
                int toA = toColor >>> 24;
                int toR = toColor >>> 16 & 255;
                int toG = toColor >>> 8 & 255;
                int toB = toColor & 255;
                // Each channel step is the 8.8 fixed-point difference spread over length - 1 gaps;
                // a falling channel gives a negative step, and division truncates toward zero.
                int stepA = (toA - fromA << 8) / (length - 1);
                int stepR = (toR - fromR << 8) / (length - 1);
                int stepG = (toG - fromG << 8) / (length - 1);
                int stepB = (toB - fromB << 8) / (length - 1);
                int accA = fromA << 8;
                int accR = fromR << 8;
                int accG = fromG << 8;
                int accB = fromB << 8;
                out[0] = fromColor;
                for (int k = 1; k < length; k++) {
                    accA += stepA;
                    accR += stepR;
                    accG += stepG;
                    accB += stepB;
                    // The accumulators keep the integer part in bits 8 to 15, so shifts of 16, 8,
                    // 0 and -8 move each channel into place and the masks drop the fraction bits.
                    out[k] = accA << 16 & 0xFF000000 | accR << 8 & 0xFF0000 | accG & 0xFF00 | accB >>> 8;
                }
            }
        }
        return out;
    }

    public static void drawLine(int color, int x1, int y1, int x2, int y2, Graphics g) {
        // Endpoints are ordered independently on each axis, so afterwards x1 <= x2 and y1 <= y2.
        if (y2 < y1) {
            int tmp = y2;
            y2 = y1;
            y1 = tmp;
        }
        if (x2 < x1) {
            int tmp = x2;
            x2 = x1;
            x1 = tmp;
        }
        if (x1 == x2 || y1 == y2) {
            int dx;
            if ((dx = x2 - x1) == 0) {
                dx = 1;
            }
            int dy;
            if ((dy = y2 - y1) == 0) {
                dy = 1;
            }
            // One of dx and dy is 1 here, so the buffer holds exactly dx * dy pixels; a horizontal
            // line from x 2 to 7 fills 5 pixels at x 2 to 6.
            int[] pixels = new int[Math.max(dx, dy)];
            for (int k = 0; k < pixels.length; k++) {
                pixels[k] = color;
            }
            g.drawRGB(pixels, 0, dx, x1, y1, dx, dy, true);
            return;
        }
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawRgbClipped(int[] rgb, int x, int y, int width, int height, boolean processAlpha, Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int w = g.getClipWidth();
        int h = g.getClipHeight();
        int rh = height;
        int ry = y;
        int rx = x;
        // Returns early when the image rectangle lies wholly outside the clip.
        if (rx + width < cx || rx > cx + w || ry + rh < cy || ry > cy + h) {
            return;
        }
        int xoff = 0;
        if (rx < cx) {
            xoff = cx - rx;
            rx = cx;
        }
        int stride = width;
        int drawW = width - xoff;
        if (rx + drawW > cx + w) {
            drawW = cx + w - rx;
        }
        if (drawW <= 0) {
            return;
        }
        // Rows clipped off the top move the source offset by whole scanlines: width 10, y 5 and
        // clip top 8 add 30 to the offset and drop 3 rows.
        if (ry < cy) {
            xoff += (cy - ry) * stride;
            rh -= cy - ry;
            ry = cy;
        }
        if (ry + rh > cy + h) {
            rh = cy + h - ry;
        }
        if (rh > 0) {
            g.drawRGB(rgb, xoff, stride, rx, ry, drawW, rh, processAlpha);
        }
    }
}
