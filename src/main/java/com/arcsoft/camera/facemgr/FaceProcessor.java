/*
 * Keeps the most recent face result, tracks its widest face as the default, and hit-tests points
 * against it, recording the chosen face as the highlight index. Public methods are synchronized on
 * the instance, so update and the queries do not interleave.
 */
package com.arcsoft.camera.facemgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.MathUtils;

public class FaceProcessor {
    // data members
    private int largestFaceIndex = -1;
    /**
     * Index of the face last returned by findFaceAt; update does not reset it.
     */
    private int highLightFaceIndex = -1;
    private Rect defaultFace = new Rect();
    private Rect lastFace = new Rect();
    private MFaceResult faceResult = null;

    // constructor & initializers
    public FaceProcessor() {
    }

    // public methods
    synchronized public void update(MFaceResult faces) {
        faceResult = faces;
        // A null result and a zero-face result both empty the default face, so getDefaultFace then
        // returns null.
        if (faces != null && faces.facenumber != 0) {
            Rect biggest = findLargestFace(faces);
            defaultFace.set(biggest);
        } else {
            defaultFace.setEmpty();
            largestFaceIndex = -1;
        }
    }

    synchronized public Rect findFaceAt(int x, int y) {
        Rect face = findFaceAtPoint(x, y);
        // A point outside every face falls back to the widest face and makes it the highlight.
        return (face == null ? getDefaultFace() : face);
    }

    synchronized public int getHighLightFaceIndex() {
        return highLightFaceIndex;
    }

    synchronized public boolean hasFaces() {
        return (faceResult != null && faceResult.facenumber != 0);
    }

    // private methods
    private Rect findLargestFace(MFaceResult faces) {
        // The strict greater-than keeps the first face on ties; e.g. widths 100, 150, 150 give
        // index 1, and all-zero widths leave index 0.
        int max = 0;
        int index = 0;
        for (int i = 0; i < faces.facenumber; ++i) {
            int width = faces.face[i].width();
            if (width > max) {
                max = width;
                index = i;
            }
        }
        largestFaceIndex = index;
        return faces.face[largestFaceIndex];
    }

    private Rect findFaceAtPoint(int x, int y) {
        if (faceResult == null || faceResult.facenumber == 0) {
            return null;
        }

        for (int i = 0; i < faceResult.facenumber; ++i) {
            if (MathUtils.containsPoint(faceResult.face[i], x, y)) {
                highLightFaceIndex = i;
                lastFace.set(faceResult.face[highLightFaceIndex]);
                // A copy is returned, so callers cannot change lastFace.
                return new Rect(lastFace);
            }
        }

        return null;
    }

    private Rect getDefaultFace() {
        highLightFaceIndex = largestFaceIndex;
        lastFace.set(defaultFace);
        // With no faces the default is empty, so null is returned and the highlight index becomes
        // -1 through largestFaceIndex.
        return (lastFace.isEmpty() ? null : new Rect(lastFace));
    }
}
