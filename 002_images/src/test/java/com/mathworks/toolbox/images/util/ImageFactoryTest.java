/*
 * Checks the image factory: grayscale, interleaved RGB and indexed images built from byte or short
 * pixel arrays read back the given samples and colours, and a same-type copy keeps the source's
 * transfer type and colour model class at a new size.
 */
package com.mathworks.toolbox.images.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

import org.junit.Test;

public class ImageFactoryTest {

    /**
     * Packed r,g,b triples for indices 0 to 2; the tests below expect index 1 as opaque red and
     * index 2 as opaque blue.
     */
    private static final byte[] CMAP = { 0, 0, 0, (byte) 255, 0, 0, 0, 0, (byte) 255 };

    @Test
    public void grayscaleFromByteAndShortData() {
        BufferedImage b = ImageFactory.createGrayscaleImage(3, 2, new byte[] { 0, 10, 20, 30, 40, (byte) 250 });
        // Pixels run row by row, so (2,1) is the sixth byte, read unsigned as 250.
        assertEquals(250, b.getRaster().getSample(2, 1, 0));
        assertEquals(0xff000000, b.getRGB(0, 0));
        // (short) 60000 is negative as a Java short but reads back as 60000 from an unsigned-short
        // raster.
        BufferedImage s = ImageFactory.createGrayscaleImage(3, 2, new short[] { 0, 1, 2, 3, 4, (short) 60000 });
        assertEquals(60000, s.getRaster().getSample(2, 1, 0));
        assertEquals(DataBuffer.TYPE_USHORT, s.getRaster().getTransferType());
    }

    @Test
    public void interleavedRGBFromByteAndShortData() {
        // Three samples per pixel in r,g,b order.
        BufferedImage b = ImageFactory.createInterleavedRGBImage(2, 1,
                new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 });
        assertEquals(0xffff0000, b.getRGB(0, 0));
        assertEquals(0xff0000ff, b.getRGB(1, 0));
        BufferedImage s = ImageFactory.createInterleavedRGBImage(2, 1,
                new short[] { 0, (short) 65535, 0, 1, 2, 3 });
        // 65535 is full green in the short form.
        assertEquals(0xff00ff00, s.getRGB(0, 0));
        assertEquals(3, s.getRaster().getSample(1, 0, 2));
    }

    @Test
    public void indexedFromByteAndShortDataWithAColourMap() {
        // Indices run row by row: (1,0) holds 1 and (0,1) holds 2.
        BufferedImage b = ImageFactory.createIndexedImage(2, 2, new byte[] { 0, 1, 2, 0 }, 3, CMAP);
        assertEquals(0xffff0000, b.getRGB(1, 0));
        assertEquals(0xff0000ff, b.getRGB(0, 1));
        BufferedImage s = ImageFactory.createIndexedImage(2, 2, new short[] { 0, 1, 2, 0 }, 3, CMAP);
        assertEquals(2, s.getRaster().getSample(0, 1, 0));
        assertEquals(0xff0000ff, s.getRGB(0, 1));
    }

    @Test
    public void sameTypeImageForIndexedGrayscaleAndRGBSources() {
        // A gray-with-alpha source not made by the factory.
        ComponentColorModel grayAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY),
                true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        BufferedImage[] sources = {
            ImageFactory.createIndexedImage(2, 2, new byte[4], 3, CMAP),
            ImageFactory.createGrayscaleImage(2, 2, new byte[4]),
            ImageFactory.createGrayscaleImage(2, 2, new short[4]),
            ImageFactory.createInterleavedRGBImage(2, 2, new short[12]),
            new BufferedImage(grayAlpha, grayAlpha.createCompatibleWritableRaster(2, 2), false, null)
        };
        for (BufferedImage source : sources) {
            BufferedImage copy = ImageFactory.createSameTypeBufferedImage(source, 5, 3);
            assertEquals(5, copy.getWidth());
            assertEquals(3, copy.getHeight());
            assertEquals(source.getRaster().getTransferType(), copy.getRaster().getTransferType());
            assertEquals(source.getColorModel().getClass(), copy.getColorModel().getClass());
        }
        // The grayscale copy shares the source's colour model object rather than a new one.
        assertSame(sources[1].getColorModel(), ImageFactory.createSameTypeBufferedImage(sources[1], 1, 1).getColorModel());
        // A zero width or height gives null, not an exception.
        assertNull(ImageFactory.createSameTypeBufferedImage(sources[0], 0, 3));
        assertNull(ImageFactory.createSameTypeBufferedImage(sources[0], 3, 0));
    }
}
