/*
 * Reads a picture with ImageIO, draws a smoothly scaled copy onto a white RGB canvas and writes it
 * out. The output is PNG when the target name ends in .png in any case, otherwise JPEG. An
 * unreadable source raises IOException before anything is written.
 */
package com.brivitra.merchant.orderonline.common.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Picture work for goods pictures and table codes, written as JPEG or PNG by the target's suffix.
 */
public class ImageUtil {

    /** Scales the picture to exactly width x height pixels. */
    public static void zipWidthHeightImageFile(File src, File target, int width, int height) throws IOException {
        BufferedImage in = ImageIO.read(src);
        if (in == null) {
            throw new IOException("not a picture: " + src.getName());
        }
        // TYPE_INT_RGB has no alpha, so transparent areas show the white fill. The aspect ratio is
        // not kept.
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        ImageIO.write(out, format(target), target);
    }

    /** Scales the picture to the width and writes the title, centred, in a white band below it. */
    public static void addTitleBottom(File src, File target, String title, int width) throws IOException {
        BufferedImage in = ImageIO.read(src);
        if (in == null) {
            throw new IOException("not a picture: " + src.getName());
        }
        // The height keeps the aspect ratio using integer division: 300x200 at width 150 gives
        // 100. max(1, ...) prevents division by zero.
        int height = in.getHeight() * width / Math.max(1, in.getWidth());
        // The band is width/8 but at least 40 px: width 400 gives 50 and width 200 gives 40. The
        // font size is half the band.
        int band = Math.max(40, width / 8);
        BufferedImage out = new BufferedImage(width, height + band, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height + band);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, band / 2));
        FontMetrics fm = g.getFontMetrics();
        String text = title == null ? "" : title;
        // x centres the text, clamped to 0 when the text is wider than the picture. y sets the
        // baseline near mid-band: band 50 with ascent 20 gives height + 33.
        g.drawString(text, Math.max(0, (width - fm.stringWidth(text)) / 2), height + (band + fm.getAscent()) / 2 - 2);
        g.dispose();
        ImageIO.write(out, format(target), target);
    }

    /**
     * Only a .png suffix maps to png. .jpeg, .gif or no suffix all give jpg.
     */
    private static String format(File f) {
        String n = f.getName().toLowerCase();
        return n.endsWith(".png") ? "png" : "jpg";
    }
}
