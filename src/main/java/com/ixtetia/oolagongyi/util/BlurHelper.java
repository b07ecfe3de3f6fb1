/*
 * Blurs bitmaps with the RenderScript blur intrinsic through one RenderScript context created in
 * the constructor. blur() builds and releases its own allocations and script on each call, so it
 * can run many times per instance. destroy() releases the shared context and must be the last
 * call.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

/**
 * Blur image util
 */
public class BlurHelper {

    private RenderScript renderScript;

    public BlurHelper(Context context) {
        renderScript = RenderScript.create(context);
    }

    /**
     * Image blur
     */
    public Bitmap blur(float radius, Bitmap bitmap) {

        // The blurred pixels are copied back into outBitmap at the end, so if any step throws, the
        // exception is only printed and outBitmap is returned without the blur.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);

        try {
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, outBitmap);
            Type t = tmpIn.getType();
            Allocation tmpOut = Allocation.createTyped(renderScript, t);

            // Create blur processing objects
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            theIntrinsic.setRadius(radius);   // Radius range 0 < radius <= 25
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outBitmap);

            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            t.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return outBitmap;
    }

    public void destroy() {
        renderScript.destroy();
    }
}
