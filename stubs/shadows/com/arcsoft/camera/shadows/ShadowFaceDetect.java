package com.arcsoft.camera.shadows;

import android.graphics.Rect;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.facial.FaceDetect;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native face detector (libfacial) behind com.arcsoft.camera.facial.FaceDetect.
 * FD_Process looks at the NV21 preview frame in 8x8 blocks, marks the blocks whose colour stands
 * apart from the frame's border, and reports each joined patch of them (at least 16 blocks, at
 * most 10 patches) as a face box in frame pixels. A flat frame has no such patch and finds none.
 */
@Implements(FaceDetect.class)
public class ShadowFaceDetect {
  private static final int BLOCK = 8;
  private static final int MIN_BLOCKS = 16;
  private static final int MAX_FACES = 10;
  private static final int THRESHOLD = 40;
  private static int lastHandle = 0;

  @Implementation
  protected static synchronized int FD_Create() {
    return ++lastHandle;
  }

  @Implementation
  protected static int FD_Destroy(int handle) {
    return 0;
  }

  @Implementation
  protected static MFaceResult FD_Process(int handle, byte[] nv21, int width, int height) {
    int cols = width / BLOCK;
    int rows = height / BLOCK;
    int[][] colour = new int[rows * cols][];
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++) {
        int x = c * BLOCK + BLOCK / 2;
        int y = r * BLOCK + BLOCK / 2;
        int uv = width * height + (y / 2) * width + (x & ~1);
        colour[r * cols + c] =
            new int[] {nv21[y * width + x] & 0xff, nv21[uv] & 0xff, nv21[uv + 1] & 0xff};
      }
    }
    // the border's mean colour is taken as the background
    int[] background = new int[3];
    int count = 0;
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++) {
        if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
          for (int k = 0; k < 3; k++) {
            background[k] += colour[r * cols + c][k];
          }
          count++;
        }
      }
    }
    boolean[] marked = new boolean[rows * cols];
    for (int i = 0; i < marked.length; i++) {
      int distance = 0;
      for (int k = 0; k < 3; k++) {
        distance += Math.abs(colour[i][k] - background[k] / Math.max(count, 1));
      }
      marked[i] = distance > THRESHOLD;
    }
    List<Rect> faces = new ArrayList<>();
    int[] stack = new int[rows * cols];
    for (int start = 0; start < marked.length && faces.size() < MAX_FACES; start++) {
      if (!marked[start]) {
        continue;
      }
      marked[start] = false;
      int top = 0;
      stack[top++] = start;
      int blocks = 0;
      Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
      while (top > 0) {
        int i = stack[--top];
        int r = i / cols;
        int c = i % cols;
        blocks++;
        box.union(c * BLOCK, r * BLOCK, (c + 1) * BLOCK, (r + 1) * BLOCK);
        int[] next = {r > 0 ? i - cols : -1, r < rows - 1 ? i + cols : -1,
            c > 0 ? i - 1 : -1, c < cols - 1 ? i + 1 : -1};
        for (int n : next) {
          if (n >= 0 && marked[n]) {
            marked[n] = false;
            stack[top++] = n;
          }
        }
      }
      if (blocks >= MIN_BLOCKS) {
        faces.add(box);
      }
    }
    MFaceResult result = new MFaceResult();
    result.facenumber = faces.size();
    result.face = faces.toArray(new Rect[0]);
    return result;
  }
}
