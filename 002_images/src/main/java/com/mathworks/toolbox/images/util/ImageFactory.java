package com.mathworks.toolbox.images.util;

import com.mathworks.toolbox.images.ImviewResourceBundle;

import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferUShort;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * Collection of static methods for creating images.
 * 
 */
public class ImageFactory {

    /*
     * Constants used to determine the number of x bytes that
     * must be skipped in order to get to the next pixel value.
     */
    private static final int PIXEL_STRIDE_GRAY = 1;  // used for grayscale
    /**
     * Interleaved RGB keeps three samples per pixel side by side, so the next pixel starts three
     * elements on.
     */
    private static final int PIXEL_STRIDE_RGB = 3;
    
    /**
     * Creates a grayscale image using a byte array.
     * @param width      a positive value
     * @param height     a positive value
     * @param image_data single-banded grayscale image data
     */
    public static BufferedImage createGrayscaleImage(int width,
                                                     int height,
                                                     byte[] image_data) {
        // The caller's array backs the image directly, since DataBufferByte does not copy it, so
        // later writes to image_data show in the image.
        return createGrayscaleImage(width,
                                    height,
                                    DataBuffer.TYPE_BYTE,
                                    new DataBufferByte(image_data, width));
    }
    /**
     * Creates a grayscale image using a short array.
     * @param width      a positive value
     * @param height     a positive value
     * @param image_data single-banded grayscale image data
     */
    public static BufferedImage createGrayscaleImage(int width,
                                                     int height,
                                                     short[] image_data) {
        return createGrayscaleImage(width,
                                    height,
                                    DataBuffer.TYPE_USHORT,
                                    new DataBufferUShort(image_data, width));
    }

    private static BufferedImage createGrayscaleImage(int width,
                                                      int height,
                                                      int type,
                                                      DataBuffer data) {

        ComponentColorModel colorModel;
        ComponentSampleModel sampleModel;
        WritableRaster raster;
    
        colorModel = getGrayColorModel(type);
        sampleModel = getGraySampleModel(width, height, type);

        // A null buffer or sample model is rejected here, before raster creation can report it as
        // out of memory.
        if (data == null || sampleModel == null) {
            throw new NullPointerException();
        }

        try {
            // Both a NullPointerException and an OutOfMemoryError from raster creation leave as
            // OutOfMemoryError with the localized message, so callers handle one type; the
            // original cause is not attached.
            raster = Raster.createWritableRaster(sampleModel, data, new Point(0, 0));
        }
        catch (NullPointerException npe) {
            // Create common message for
            // "out of memory" errors.
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        catch (OutOfMemoryError ome) {
            // Create common message for
            // "out of memory" errors.
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }

        // The raster is not premultiplied, matching the alpha-free color model; the property table
        // is empty.
        return new BufferedImage(colorModel, raster, false, new Hashtable());
    }

    private static ComponentColorModel getGrayColorModel(int type) {

        ColorSpace cs;
        int imageDepth;
        int[] bitsPerSample;
        boolean hasAlpha;
        boolean isAlphaPremultiplied;
        int transparency;

        // Bits per sample follow the buffer type: 8 for bytes, 16 for unsigned shorts.
        imageDepth = getImageDepth(type);
        cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        bitsPerSample = new int[] { imageDepth };
        hasAlpha = false;
        isAlphaPremultiplied = false;
        transparency = Transparency.OPAQUE;

        return new ComponentColorModel(cs,
                                       bitsPerSample,
                                       hasAlpha,
                                       isAlphaPremultiplied,
                                       transparency,
                                       type);
    }

    private static ComponentSampleModel getGraySampleModel(int width,
                                                           int height,
                                                           int type) {
        int pixelStride;
        int scanlineStride;
        int[] bandOffsets;

        pixelStride = PIXEL_STRIDE_GRAY;
        // Scanline stride equals width, so rows are packed with no padding and sample (x, y) sits
        // at index y*width + x.
        scanlineStride = width;
        bandOffsets = new int[] { 0 }; 

        return new ComponentSampleModel(type,
                                        width,
                                        height,
                                        pixelStride,
                                        scanlineStride,
                                        bandOffsets);
    }

    public static BufferedImage createInterleavedRGBImage(int width,
                                                          int height,
                                                          short[] image_data) {
        return createInterleavedRGBImage(width,
                                         height,
                                         DataBuffer.TYPE_USHORT,
                                         new DataBufferUShort(image_data, width * height * PIXEL_STRIDE_RGB));
    }

    public static BufferedImage createInterleavedRGBImage(int width,
                                                          int height,
                                                          byte[] image_data) {
        return createInterleavedRGBImage(width,
                                         height,
                                         DataBuffer.TYPE_BYTE,
                                         new DataBufferByte(image_data, width * height * PIXEL_STRIDE_RGB));
    }

    private static BufferedImage createInterleavedRGBImage(int width,
                                                           int height,
                                                           int type,
                                                           DataBuffer data) {
        ComponentColorModel colorModel;
        PixelInterleavedSampleModel sampleModel;
        WritableRaster raster;

        colorModel = getSRGBColorModel(type);
        sampleModel = getRGBSampleModel(width, height, type);

        if (data == null || sampleModel == null) {
            throw new NullPointerException();
        }

        try {
            raster = Raster.createWritableRaster(sampleModel, data, new Point(0, 0));
        }
        catch (NullPointerException npe) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        catch (OutOfMemoryError ome) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        return new BufferedImage(colorModel, raster, false, new Hashtable());
    }

    private static ComponentColorModel getSRGBColorModel(int type) {

        ColorSpace cs;
        int imageDepth;
        int[] bitsPerSample;
        boolean hasAlpha;
        boolean isAlphaPremultiplied;
        int transparency;

        imageDepth = getImageDepth(type);
        cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        bitsPerSample = new int[3];
        for (int i = 0; i < 3; i++) {
            bitsPerSample[i] = imageDepth;
        }
        hasAlpha = false;
        isAlphaPremultiplied = false;
        transparency = Transparency.OPAQUE;

        return new ComponentColorModel(cs,
                                       bitsPerSample,
                                       hasAlpha,
                                       isAlphaPremultiplied,
                                       transparency,
                                       type);
    }

    private static PixelInterleavedSampleModel getRGBSampleModel(int width,
                                                                 int height,
                                                                 int type) {
        int pixelStride;
        int scanlineStride;
        int[] bandOffsets;

        pixelStride = PIXEL_STRIDE_RGB;  // up to 3x as big as with GRAY
        // Worked example: width 4 gives a 12-element row; pixel (x, y) has red at y*12 + 3x, green
        // one after, blue two after.
        scanlineStride = pixelStride * width;  // up to 3x as big as with GRAY
        // Offsets 0, 1, 2 fix the in-pixel order as red, green, blue, matching the sRGB color
        // model's band order.
        bandOffsets = new int[3];
        for (int i = 0; i < 3; i++) {
            bandOffsets[i] = i;
        }

        return new PixelInterleavedSampleModel(type,
                                               width,
                                               height,
                                               pixelStride,
                                               scanlineStride,
                                               bandOffsets);
    }

    /**
     * Returns the number of bits per sample for the given data buffer type.
     */
    private static int getImageDepth(int type) {
        // Any type other than byte, unsigned short or int prints a warning and falls back to 8
        // bits.
        int result = 8;

        if (type == DataBuffer.TYPE_BYTE) {
            result = 8;
        }
        else if (type == DataBuffer.TYPE_USHORT) {
            result = 16;
        }
        else if (type == DataBuffer.TYPE_INT) {
            result = 32;
        }
        else {
           System.err.println("Unknown image depth.");
        }
        return result;
    }
    /**
     * Creates an indexed image using a byte[width*height] array.
     * 
     * @param width      a positive value
     * @param height     a positive value
     * @param image_data a single-banded image of size width*height
     * @param size       the number of elements in the red, green, and blue color map arrays
     * @param cmap       a 1-D array of color map values ordered rgb,rgb,...,rgb
     */
    public static BufferedImage createIndexedImage(int width,
                                                   int height,
                                                   byte[] image_data,
                                                   int size,
                                                   byte[] cmap) {

        IndexColorModel colorModel;
        DataBufferByte data;
        WritableRaster raster;

        int imageDepth = getImageDepth(DataBuffer.TYPE_BYTE);

        // cmap is read from offset 0 as rgb triples without alpha, so it must hold at least 3*size
        // bytes.
        colorModel = new IndexColorModel(imageDepth, size, cmap, 0, false);

        data = new DataBufferByte(image_data, width);
    
        if (data == null) {
            throw new NullPointerException();
        }
        try {
            // A packed raster with 8 bits per pixel stores one index per byte, in row order.
            raster = Raster.createPackedRaster(data,
                                               width,
                                               height,
                                               imageDepth,
                                               new Point(0, 0));
        }
        catch (NullPointerException npe) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        catch (OutOfMemoryError ome) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }

        return new BufferedImage(colorModel, raster, false, new Hashtable());
    }
    /**
     * Creates an indexed image using a short[width*height] array.
     * 
     * @param width      a positive value
     * @param height     a positive value
     * @param image_data a single-banded image of size width*height
     * @param size       the number of elements in the red, green, and blue color map arrays
     * @param cmap       a 1-D array of color map values ordered rgb,rgb,...,rgb
     */
    public static BufferedImage createIndexedImage(int width,
                                                   int height,
                                                   short[] image_data,
                                                   int size,
                                                   byte[] cmap) {
        int type;
        int imageDepth;
        IndexColorModel colorModel;

        type = DataBuffer.TYPE_USHORT;

        // 16-bit depth lets the map use indices up to 65535; each unsigned short holds one pixel
        // index.
        imageDepth = getImageDepth(type);

        colorModel = new IndexColorModel(imageDepth, size, cmap, 0, false);

        return createIndexedImage(width,
                                  height,
                                  type,
                                  new DataBufferUShort(image_data, width),
                                  colorModel);
    }

    private static BufferedImage createIndexedImage(int width,
                                                    int height,
                                                    int type,
                                                    DataBuffer data,
                                                    IndexColorModel colorModel) {

        int imageDepth;
        MultiPixelPackedSampleModel sampleModel;
        WritableRaster raster;

        if (data == null) {
            throw new NullPointerException();
        }

        imageDepth = getImageDepth(type);

        // With the depth equal to the element size, each buffer element holds exactly one pixel.
        sampleModel = new MultiPixelPackedSampleModel(type,
                                                      width,
                                                      height,
                                                      imageDepth);
        try {
            raster = Raster.createWritableRaster(sampleModel, data, new Point(0, 0));
        }
        catch (NullPointerException npe) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        catch (OutOfMemoryError ome) {
            throw new OutOfMemoryError(ImviewResourceBundle.getString("error.outOfMemory"));
        }
        return new BufferedImage(colorModel, raster, false, new Hashtable());
    }

    public static BufferedImage createSameTypeBufferedImage(BufferedImage bim, 
                                                           int width,
                                                           int height) {
        BufferedImage result = null;

        // A zero or negative width or height returns null instead of an image; otherwise bim must
        // not be null.
        if (width > 0 && height > 0) {
            // One band takes the single-band path that reuses the source color model; anything
            // else becomes interleaved RGB.
            if (bim.getSampleModel().getNumBands() == 1) {
                result = createSingleBandSameTypeBufferedImage(bim, width, height);
            }
            else {
                result = createRGBSameTypeBufferedImage(bim, width, height);
            }
        }
        return result;
    }


    private static BufferedImage createSingleBandSameTypeBufferedImage(
                BufferedImage bim, int width, int height) {

        DataBuffer db = null;

        int transferType = bim.getRaster().getTransferType();
        SampleModel sampleModel = bim.getSampleModel().createCompatibleSampleModel(width, height);
        // Byte and unsigned short data get their own arrays; any other transfer type gets the
        // buffer that the sample model makes, so the data keeps its type.
        if (transferType == DataBuffer.TYPE_BYTE) {
            byte[] dataArray = new byte[width*height];
            db = new DataBufferByte(dataArray, width);
        }
        else if (transferType == DataBuffer.TYPE_USHORT) {
            short[] dataArray = new short[width*height];
            db = new DataBufferUShort(dataArray, width);
        }
        else {
            db = sampleModel.createDataBuffer();
        }
        
        // The new array is zero-filled, so the result has the source's type but all pixels set to
        // index or level zero.
        WritableRaster raster = Raster.createWritableRaster( sampleModel, db, new Point(0, 0));
        
        // The source color model is reused; the sample model, made like the source's, keeps the
        // new raster compatible with it, whether the source is indexed or grayscale.
        return new BufferedImage(bim.getColorModel(), raster, false, new Hashtable());
    }

    private static BufferedImage createRGBSameTypeBufferedImage(BufferedImage bim, int width, int height) {
        BufferedImage result = null;

        int transferType = bim.getRaster().getTransferType();
        // The array holds the three bands of the RGB sample model, whatever the source band
        // count; the result gets a fresh sRGB color model, not bim's.
        if (transferType == DataBuffer.TYPE_BYTE) {
            result = createInterleavedRGBImage(width,
                                               height,
                                               new byte[width*height*PIXEL_STRIDE_RGB]);
        }
        else {
            result = createInterleavedRGBImage(width,
                                               height,
                                               new short[width*height*PIXEL_STRIDE_RGB]);
        }
        return result;
    }
}
