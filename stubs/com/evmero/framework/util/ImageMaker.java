// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageMaker {

    /**
     * {width, height} of the image read from the stream.
     */
    public static int[] dimensions(InputStream in) throws IOException {
        BufferedImage img = read(in);
        return new int[] { img.getWidth(), img.getHeight() };
    }

    /**
     * Scales the image to cover width x height, crops the centre, and encodes it in the format of
     * the file name's extension unless a format is given.
     */
    public static byte[] zoomAndCropCenter(InputStream in, int width, int height, String filename,
            String format) throws IOException {
        BufferedImage src = read(in);
        double scale = Math.max((double) width / src.getWidth(), (double) height / src.getHeight());
        int w = (int) Math.ceil(src.getWidth() * scale);
        int h = (int) Math.ceil(src.getHeight() * scale);
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        if (format == null) {
            format = FileUtils.getFileExtention(filename).toLowerCase();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!ImageIO.write(out, format, bytes)) {
            ImageIO.write(out, "png", bytes);
        }
        return bytes.toByteArray();
    }

    private static BufferedImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) {
            throw new IOException("not an image");
        }
        return img;
    }
}
