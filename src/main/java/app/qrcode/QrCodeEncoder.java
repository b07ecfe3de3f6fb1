/*
 * Turns text into QR code bitmaps with ZXing in several styles: plain two-colour, image-filled,
 * faded background, checkered, coloured finder corners with a centre image, and a centred logo.
 * The plain entry points round each side down with calculateModuleSize, which uses getQrVersion,
 * and then call createQrBitmap, which builds encoder hints only from nonempty strings. The styled
 * methods encode at level H with no margin, colour an int array pixel by pixel from the BitMatrix,
 * and copy it into a new Bitmap. The static moduleSize is shared state; the finder and logo
 * methods set it before reading it as half the side of the centre image. A WriterException is
 * printed and the method returns null.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * 二维码编码
 */
public class QrCodeEncoder {
    /**
     * Half the side, in pixels, of the centre image square; each method that reads it overwrites
     * it first, so this starting value only lasts until the first styled or logo call.
     */
    private static int moduleSize = 50;

    /**
     * 根据数字生成带余白边距的二维条码
     *
     * @param content    信息内容
     * @param widthPix   条码图片宽度
     * @param heightPix  条码图片高度
     * @param blankWidth 余白边距
     **/
    public static Bitmap createQrBitmapWithMargin(String content, int widthPix, int heightPix, String blankWidth) {
        // Each side is rounded down to a whole multiple of the module count so every module gets
        // the same number of pixels; for content needing 25 modules, 310 becomes 300.
        int widthPixValue = widthPix;
        int heightPixValue = heightPix;
        // With equal sides the rounding is done once and reused, so the result stays square.
        if (widthPix == heightPix) {
            widthPixValue = calculateModuleSize(content, widthPix);
            heightPixValue = widthPixValue;
        } else {
            widthPixValue = calculateModuleSize(content, widthPix);
            heightPixValue = calculateModuleSize(content, heightPix);
        }
        // Uses UTF-8, level L and black on white, with blankWidth as the margin; the empty version
        // string is skipped when hints are built, so the encoder picks the version.
        return createQrBitmap(content, widthPixValue, heightPixValue, "UTF-8", "L", "", blankWidth, Color.BLACK, Color.WHITE);
    }

    /**
     * 生成带背景图片的二维码
     *
     * @param contents      内容
     * @param heightPix     二维码高度
     * @param backgroundImg 背景图片内容
     */
    public static Bitmap createImageFilledQrBitmap(String contents, int heightPix, Bitmap backgroundImg) {
        try {
            // Only sets the shared half-size to a tenth of the side; this method does not read it.
            moduleSize = heightPix / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//H最高
            // A zero margin lets the code fill the whole requested square so it lines up with the
            // scaled background pixel for pixel.
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
            // Scaling the background to the same square lets getPixel(x, y) read the colour at the
            // exact spot of each code pixel.
            Bitmap newImgBg = Bitmap.createScaledBitmap(backgroundImg, heightPix, heightPix, false);
            //用于存放新的矩阵
            int[] pixels = new int[heightPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < heightPix; x++) {
                    // Dark pixels take the background's colour and light pixels stay white, so the
                    // picture shows only through the dark modules.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * heightPix + x] = newImgBg.getPixel(x, y);
                    } else {
                        pixels[y * heightPix + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 stores no alpha, so any transparency in the background pixels is dropped
            // here.
            Bitmap bitmap = Bitmap.createBitmap(heightPix, heightPix, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, heightPix, 0, 0, heightPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // Only a WriterException is caught; it is printed and the method returns null, while
            // other exceptions propagate.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成背景半透面板的二维码
     *
     * @param contents      内容
     * @param heightPix     二维码高度
     * @param backgroundImg 背景图片
     */
    public static Bitmap createFadedQrBitmap(String contents, int heightPix, Bitmap backgroundImg) {
        try {
            moduleSize = heightPix / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//H最高
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
            Bitmap newImgBg = Bitmap.createScaledBitmap(backgroundImg, heightPix, heightPix, false);
            //用于存放新的矩阵
            int[] pixels = new int[heightPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < heightPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark pixels all get one fixed colour constant; the background only shows
                        // through the light pixels.
                        pixels[y * heightPix + x] = 0xfff92736;
                    } else {
                        int rgb = newImgBg.getPixel(x, y);
                        // This keeps the background's RGB and forces the alpha byte to 0x66. The
                        // ARGB_8888 bitmap created below keeps that alpha channel.
                        pixels[y * heightPix + x] = 0x66FFFFFF & rgb;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(heightPix, heightPix, Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, heightPix, 0, 0, heightPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成黑白格子图片的二维码
     *
     * @param contents      内容
     * @param heightPix     二维码高度
     * @param backgroundImg 背景图片
     */
    public static Bitmap createCheckeredQrBitmap(String contents, int heightPix, Bitmap backgroundImg) {
        try {
            moduleSize = heightPix / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//H最高
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
            Bitmap newImgBg = Bitmap.createScaledBitmap(backgroundImg, heightPix, heightPix, false);
            //用于存放新的矩阵
            int[] pixels = new int[heightPix * heightPix];

            // The flag is set once and never reset, so it alternates over all dark pixels in scan
            // order, across module and row edges; the first dark pixel is black, the second takes
            // the background colour, the third is black again.
            int colorFlag = 1;
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < heightPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The flag flips per pixel rather than per module, so a run of 12 dark
                        // pixels in a row shows six black and six image pixels in turn.
                        if (colorFlag == 1) {
                            pixels[y * heightPix + x] = 0xFF000000;
                            colorFlag = 0;
                        } else {
                            // 每隔一个像素，使用背景图颜色
                            pixels[y * heightPix + x] = newImgBg.getPixel(x, y);
                            colorFlag = 1;
                        }
                    } else {
                        // 空白区域为白色
                        pixels[y * heightPix + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 drops the alpha of the background pixels.
            Bitmap bitmap = Bitmap.createBitmap(heightPix, heightPix, Config.RGB_565);
            bitmap.setPixels(pixels, 0, heightPix, 0, 0, heightPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成定位点样式的二维码
     *
     * @param contents      内容
     * @param heightPix     二维码高度
     * @param backgroundImg 中心图片
     */
    public static Bitmap createFinderStyledQrBitmap(String contents, int heightPix, Bitmap backgroundImg) {
        try {
            // For a side of 300 this makes moduleSize 30, so the centre image is about 60 pixels
            // across.
            moduleSize = heightPix / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//H最高
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
            Bitmap newImgBg = Bitmap.createScaledBitmap(backgroundImg, heightPix, heightPix, false);
            // The centre image is placed at the midpoint of the matrix, half its width and half
            // its height.
            int widthPix = bitMatrix.getWidth();
            int heightPix2 = bitMatrix.getHeight();
            int pixOffsetWidth = widthPix / 2;
            int pixOffsetHeight = heightPix2 / 2;

            // Finder patterns span 7 modules, placed after the writer's centering padding.
            int qrSize = Encoder.encode(contents, ErrorCorrectionLevel.H, hints).getVersion().getDimensionForVersion();
            // Pixels per module is widthPix / qrSize, and the leftover width is split evenly as
            // padding; for widthPix 310 and 25 modules that is 12 pixels per module and a pad of
            // 5.
            int finderPad = (widthPix - (widthPix / qrSize) * qrSize) / 2;
            // A finder square spans 7 modules from the padded edge, so in that example finderPix
            // is 89 and farFinderPix, where the far squares start, is 5 + 18 × 12 = 221.
            int finderPix = finderPad + 7 * (widthPix / qrSize);
            int farFinderPix = finderPad + (qrSize - 7) * (widthPix / qrSize);

            Matrix matrix = new Matrix();
            // The factor is taken against newImgBg, which is already heightPix across, so the
            // result is about 2 × moduleSize pixels per side.
            float scaleWidth = ((float) moduleSize * 2 / (float) newImgBg.getWidth());
            float scaleHeight = ((float) moduleSize * 2 / (float) newImgBg.getHeight());
            matrix.setScale(scaleWidth, scaleHeight);
            Bitmap bitmap = Bitmap.createBitmap(newImgBg, 0, 0, newImgBg.getWidth(), newImgBg.getHeight(), matrix, false);
            //用于存放新的矩阵
            int[] pixels = new int[heightPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < heightPix; x++) {
                    // The bounds are open, so the centre square is 2 × moduleSize − 1 pixels per
                    // side; with a midpoint of 150 and moduleSize 30, x runs from 121 to 179.
                    if (x > pixOffsetWidth - moduleSize && x < (pixOffsetWidth + moduleSize) && y > (pixOffsetHeight - moduleSize) && y < pixOffsetHeight + moduleSize) {
                        // Subtracting the midpoint and adding moduleSize maps that window onto the
                        // small image, giving source offsets 1 to 59 in the example; the modules
                        // under it are not drawn.
                        int pixColor = bitmap.getPixel(x - pixOffsetWidth + moduleSize, y - pixOffsetHeight + moduleSize);
                        pixels[y * widthPix + x] = pixColor;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            // Dark pixels start as a near-black constant, then the tests below
                            // recolour those inside the finder corners.
                            pixels[y * heightPix + x] = 0xff111111;
                            //    4个角定位角斑点
                            if ((x < finderPix) && (y < finderPix || y >= farFinderPix)) {
                                pixels[y * heightPix + x] = 0xfff92736;
                            } else if ((y < finderPix) && (x >= farFinderPix)) {
                                pixels[y * heightPix + x] = 0xfff92736;
                            }
                        } else {
                            // 空白区域为白色
                            pixels[y * heightPix + x] = 0xffffffff;
                        }

                    }
                }
            }
            // RGB_565 drops any alpha from the centre image.
            Bitmap newBitmap = Bitmap.createBitmap(heightPix, heightPix, Config.RGB_565);
            newBitmap.setPixels(pixels, 0, heightPix, 0, 0, heightPix, heightPix);
            return newBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据数字生成带Version的二维条码
     *
     * @param content  信息内容
     * @param widthPix 条码图片宽度
     * @param charset  二维码的版本号
     * @param ver      白边大小
     */
    public static Bitmap createQrBitmapWithVersion(String content, int widthPix, int heightPix, String charset, String ver) {
        // Same side rounding as createQrBitmapWithMargin.
        int widthPixValue = widthPix;
        int heightPixValue = heightPix;
        if (widthPix == heightPix) {
            widthPixValue = calculateModuleSize(content, widthPix);
            heightPixValue = widthPixValue;
        } else {
            widthPixValue = calculateModuleSize(content, widthPix);
            heightPixValue = calculateModuleSize(content, heightPix);
        }
        // The fourth argument fills the version slot and the fifth the margin slot of
        // createQrBitmap, whatever their names say.
        return createQrBitmap(content, widthPixValue, heightPixValue, "UTF-8", "L", charset, ver, Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码
     *
     * @param content         内容
     * @param widthPixValue   二维码宽度
     * @param heightPixValue  二维码高度
     * @param characterSet    二维码编码
     * @param errorCorrection 纠错级别, 接受的参数: L，M，Q，H
     * @param qrVersion       二维码的版本号
     * @param blankSize       白边大小
     * @param blackValue      黑色的色值
     * @param whiteValue      白色的色值
     * @return Bitmap
     */
    public static Bitmap createQrBitmap(String content, int widthPixValue, int heightPixValue, String characterSet, String errorCorrection,
                                        String qrVersion, String blankSize, int blackValue, int whiteValue) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (widthPixValue < 0 || heightPixValue < 0) {
            // A zero size passes this check; only negative sizes return null here.
            return null;
        }

        // Each hint below is added only for a nonempty string, so an empty or null argument leaves
        // ZXing's default for that setting.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            // 容错级别设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(blankSize)) {
                hints.put(EncodeHintType.MARGIN, blankSize);
            }
            // 二维码版本设置
            if (!TextUtils.isEmpty(qrVersion)) {
                // A version hint makes the encoder use that version instead of the smallest that
                // fits.
                hints.put(EncodeHintType.QR_VERSION, qrVersion);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPixValue, heightPixValue, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPixValue * heightPixValue];
            // The loops cover only the requested area; the writer's matrix is at least that large,
            // so any extra cells are not drawn.
            for (int y = 0; y < heightPixValue; y++) {
                for (int x = 0; x < widthPixValue; x++) {
                    // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPixValue + x] = blackValue;// 设置页面前景元素颜色
                    } else {
                        pixels[y * widthPixValue + x] = whiteValue;// 设置页面背景元素颜色
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值 */
            Bitmap bitmap = Bitmap.createBitmap(widthPixValue, heightPixValue, Config.ARGB_8888);
            // The stride equals the width because the array holds rows back to back with no gap.
            bitmap.setPixels(pixels, 0, widthPixValue, 0, 0, widthPixValue, heightPixValue);
            /** 5.返回Bitmap对象 */
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据当前Content和条码的宽度计算出同一Version的条码宽度
     *
     * @param content       信息内容
     * @param widthPixValue 条码图片宽度
     * @return 调整后的条码宽度
     **/
    private static int calculateModuleSize(String content, int widthPixValue) {
        // Uses level L and UTF-8, the same settings the plain entry points pass to createQrBitmap.
        Version qrversion = getQrVersion(content);
        int moduleCount = 0;
        if (qrversion != null) {
            // The dimension is 17 + 4 × version, for example 25 modules for version 2; moduleCount
            // stays 0 when no version was found.
            moduleCount = qrversion.getDimensionForVersion();
        }
        // Rounds down to the nearest multiple of the module count: 310 % 25 is 10, so 300 is
        // returned, while 300 % 25 is 0, so 300 is returned as it is.
        float remainder = 1.0f * widthPixValue % moduleCount;
        if (remainder == 0f) {
            return widthPixValue;
        } else {
            return (int) Math.floor(widthPixValue - remainder);
        }
    }

    /**
     * Returns the smallest version that holds the content at level L in UTF-8, or null after
     * printing any exception thrown by the encoder.
     */
    public static Version getQrVersion(String content) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
            return Encoder.encode(content, ErrorCorrectionLevel.L, hints).getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带Logo的二维码
     *
     * @param content          内容
     * @param widthPixValue    二维码宽度
     * @param logoSourceBitmap 二维码Logo
     * @return Bitmap
     */
    public static Bitmap createLogoQrBitmap(String content, int widthPixValue, Bitmap logoSourceBitmap) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (widthPixValue < 0) {
            return null;
        }

        try {
            /** 1.根据内容长度计算二维码宽高 */
            int calculateWidth = calculateModuleSize(content, widthPixValue);
            // With calculateWidth 300, moduleSize becomes 300 / 4 / 2 = 37.5, cut to 37, so the
            // logo is scaled to about 74 pixels and the window around midpoint 150 spans x 114 to
            // 186.
            float logoSizeRatio = 4.0f;
            //Logo占二维码的比例，默认为4，则表示Logo占二维码的总面积的16分之一，
            moduleSize=(int)(calculateWidth / logoSizeRatio / 2.0f);

            /** 2.设置二维码相关配置 */
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 字符转码格式设置
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            //容错率，如果二维码有遮挡，调高容错率，扫描起来还可以。
            hints.put(EncodeHintType.ERROR_CORRECTION, "H");

            //空白边距设置
            hints.put(EncodeHintType.MARGIN, "0");

            /** 3.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, calculateWidth, calculateWidth, hints);

            /** 4.计算Logo大小，并调整大小 */
            Bitmap newImgBg = Bitmap.createScaledBitmap(logoSourceBitmap, calculateWidth, calculateWidth, false);
            /** 5.设置Logo位置 */
            int widthPix = bitMatrix.getWidth();
            int heightPix2 = bitMatrix.getHeight();
            int pixOffsetWidth = widthPix / 2;
            int pixOffsetHeight = heightPix2 / 2;

            Matrix matrix = new Matrix();
            float scaleWidth = ((float) moduleSize * 2 / (float) newImgBg.getWidth());
            float scaleHeight = ((float) moduleSize * 2 / (float) newImgBg.getHeight());
            matrix.setScale(scaleWidth, scaleHeight);
            // The matrix shrinks the side-sized logo copy to about 2 × moduleSize pixels, matching
            // the window used in the loop below.
            Bitmap newLogoSourceBitmap = Bitmap.createBitmap(newImgBg, 0, 0, newImgBg.getWidth(), newImgBg.getHeight(), matrix, false);

            /** 5.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值，留出间隙设置Logo */
            int[] pixels = new int[calculateWidth * calculateWidth];
            for (int y = 0; y < calculateWidth; y++) {
                for (int x = 0; x < calculateWidth; x++) {
                    // Pixels inside the open window take the logo's colour in place of the module
                    // beneath it; all other pixels are plain black or white.
                    if(x > pixOffsetWidth - moduleSize && x < (pixOffsetWidth + moduleSize)
                            && y > (pixOffsetHeight - moduleSize) && y < pixOffsetHeight + moduleSize) {
                        int pixColor = newLogoSourceBitmap.getPixel(x - pixOffsetWidth + moduleSize,y - pixOffsetHeight + moduleSize);
                        pixels[y * widthPix + x] = pixColor;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                            pixels[y * calculateWidth + x] = 0xFF000000;// 设置页面前景元素颜色，黑色
                        } else {
                            pixels[y * calculateWidth + x] = 0xFFFFFFFF;// 设置页面背景元素颜色，白色
                        }
                    }
                }
            }

            /** 6.创建Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(calculateWidth, calculateWidth, Config.ARGB_8888);
            /** 7.根据像素数组设置Bitmap每个像素点的颜色值，之后返回Bitmap对象 */
            bitmap.setPixels(pixels, 0, calculateWidth, 0, 0, calculateWidth, calculateWidth);
            return bitmap;
        } catch (WriterException e) {
            // A WriterException is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

}
