/*
 * Loads a puzzle template on a worker thread. It reads template_<photoCount>.json from assets or
 * from disk, turns each element into a PuzzleViewDataItem in activity.puzzleItems and sorts the
 * items by level. It then loads the background and any template bitmaps, scaling each by
 * activity.scale. It calls getPuzzlePhoto if photoBitmaps is still null and finally sends message
 * 1 to uiHandler; read or parse failures send message 2 instead.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.view.ImageViewTouch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class TemplateLoadThread extends Thread {
    final PuzzleActivity activity;
    private final String basePath;
    private final boolean fromAssets;

    TemplateLoadThread(PuzzleActivity activity, boolean fromAssets, String basePath) {
        this.activity = activity;
        this.fromAssets = fromAssets;
        this.basePath = basePath;
    }

    @Override
    public void run() {
        Bitmap bmp;
        String highestScriptBead = null;
        JSONObject jobj;
        try {
            if (fromAssets) {
                // basePath is joined to file names by plain concatenation, so it must end with a
                // separator: basePath "t/" with photoCount 4 reads "t/template_4.json".
                highestScriptBead = FileUtils.readStreamToString(activity.getAssets().open(
                        basePath + "template_" + activity.photoCount + ".json"));
            } else {
                highestScriptBead = FileUtils.readTextFile(basePath + "template_" + activity.photoCount + ".json");
            }
        } catch (IOException e) {
            // After a read failure the text stays null, so the rest of run is skipped and message
            // 1 is never sent.
            activity.uiHandler.sendEmptyMessage(2);
        }
        if (highestScriptBead != null) {
            String bg = null;
            try {
                // The file must hold one JSON object; "bg" and "elements" are required, and a
                // missing key throws JSONException, which sends message 2 below.
                jobj = (JSONObject) new JSONTokener(highestScriptBead).nextValue();
                if (jobj == null) {
                    return;
                }
                bg = jobj.getString("bg");
                JSONArray jElms = jobj.getJSONArray("elements");
                if ((jElms == null) || (jElms.length() == 0))
                    return;
                // Both lists are replaced before parsing starts; touchViews is left empty here.
                activity.puzzleItems = new ArrayList<PuzzleViewDataItem>();
                activity.touchViews = new ArrayList<ImageViewTouch>();
                int photoCnt = 0;
                // Each element needs type, width, height, level, x, y and param. Sizes and
                // positions are scaled and truncated: width 300 becomes 450 at scale 1.5 and 225
                // at scale 0.75.
                for (int i = 0; i < jElms.length(); i++) {
                    JSONObject jElm = (JSONObject) jElms.opt(i);
                    if (jElm != null) {
                        PuzzleViewDataItem item = new PuzzleViewDataItem();
                        int type = jElm.getInt("type");

                        item.setType(type);
                        item.setWidth((int) (jElm.getInt("width") * activity.scale));
                        item.setHeight((int) (jElm.getInt("height") * activity.scale));
                        item.setLevel(jElm.getInt("level"));
                        item.setX((int) (jElm.getInt("x") * activity.scale));
                        item.setY((int) (jElm.getInt("y") * activity.scale));
                        JSONObject param = jElm.getJSONObject("param");
                        // Type 0 is a photo slot: the n-th slot's scaled size goes into photoSizes
                        // at 2n and 2n+1, so the second slot fills indices 2 and 3. Its "image"
                        // object then supplies a point list (image type 0), an image path later
                        // loaded as an alpha mask (1), or a corner radius (2).
                        if (type == 0) {
                            JSONObject image = param.getJSONObject("image");
                            activity.photoSizes[photoCnt * 2] = item.getWidth();
                            activity.photoSizes[photoCnt * 2 + 1] = item.getHeight();
                            photoCnt++;
                            int imageType = image.getInt("type");
                            item.setImageType(imageType);
                            if (imageType == 0) {
                                JSONArray list = image.getJSONArray("list");
                                int[] xPoints = new int[list.length()], yPoints = new int[list
                                        .length()];
                                for (int ii = 0; ii < list.length(); ii++) {
                                    JSONObject obj = (JSONObject) list.opt(ii);
                                    xPoints[ii] = (int) (obj.getInt("x") * activity.scale);
                                    yPoints[ii] = (int) (obj.getInt("y") * activity.scale);
                                }
                                item.setxPoints(xPoints);
                                item.setyPoints(yPoints);
                            } else if (imageType == 1) {
                                item.setPath(param.getJSONObject("image").getString("path"));
                            } else if (imageType == 2) {
                                item.setCornerradius(image.getInt("cornerradius"));
                            }
                        } else if (type == 1) {
                            item.setPath(param.getString("path"));
                        } else if (type == 2) {
                            item.setFill(param.getString("fill"));
                            item.setCornerradius(param.getInt("cornerradius"));
                        } else if (type == 3) {
                            item.setFill(param.getString("fill"));
                            JSONArray list = param.getJSONArray("list");
                            int[] xPoints = new int[list.length()], yPoints = new int[list.length()];
                            for (int ii = 0; ii < list.length(); ii++) {
                                JSONObject obj = (JSONObject) list.opt(ii);
                                xPoints[ii] = (int) (obj.getInt("x") * activity.scale);
                                yPoints[ii] = (int) (obj.getInt("y") * activity.scale);
                            }
                            item.setxPoints(xPoints);
                            item.setyPoints(yPoints);
                        }

                        activity.puzzleItems.add(item);
                    }
                }
            }catch(JSONException e1){
                activity.uiHandler.sendEmptyMessage(2);
                return;
            }
            if (activity.puzzleItems != null) {
                // Sorted in ascending level through itemComparator, so items later in the list
                // have higher levels.
                Collections.sort(activity.puzzleItems, activity.itemComparator);
            }
            try {
                // bg is either a colour or an image file relative to basePath; for example
                // "#11223344" is reordered to "#44112233". Errors here are only printed, and
                // loading goes on without a background.
                if (bg != null) {
                    if (bg.startsWith("#")) {
                        // #RRGGBBAA 转为 Android 的 #AARRGGBB
                        activity.backgroundColor = "#" + bg.substring(7) + bg.substring(1, 7);
                    } else {
                        if (fromAssets) {
                            activity.backgroundBitmap = BitmapFactory.decodeStream(activity.getAssets()
                                    .open(basePath + bg));
                        } else {
                            activity.backgroundBitmap = BitmapFactory.decodeFile(basePath + bg);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Only items with image type 1, or of type 1, carry a path to load; a file that fails
            // to decode leaves the item without a bitmap.
            for (int i = 0; i < activity.puzzleItems.size(); i++) {
                PuzzleViewDataItem item = activity.puzzleItems.get(i);
                if (item != null
                        && (item.getImageType() == 1 || item.getType() == 1)) {
                    try {
                        if (fromAssets) {
                            bmp = BitmapFactory.decodeStream(activity.getAssets().open(
                                    basePath + item.getPath()));
                        } else {
                            bmp = BitmapFactory.decodeFile(basePath + item.getPath());
                        }
                        if (bmp != null) {
                            // Photo slots keep only the alpha channel of their image.
                            if (item.getType() == 0) {
                                bmp = bmp.extractAlpha();
                            }
                            // Scaled copies are at least 1x1: a width of 1 at scale 0.5 truncates
                            // to 0 and is raised to 1. The unscaled bitmap is recycled after
                            // scaling.
                            if (activity.scale != 1.0) {
                                Bitmap tem = bmp;
                                bmp = null;
                                if ((tem.getWidth() > 0) && (tem.getHeight() > 0)) {
                                    int w = (int) (tem.getWidth() * activity.scale);
                                    if (w < 1) {
                                        w = 1;
                                    }
                                    int h = (int) (tem.getHeight() * activity.scale);
                                    if (h < 1) {
                                        h = 1;
                                    }
                                    bmp = Bitmap.createScaledBitmap(tem, w, h, false);
                                }
                                tem.recycle();
                            }
                            item.setBitmap(bmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Photos are fetched on this thread only when photoBitmaps is still null; message 1 is
            // sent after that once loading finishes.
            if (activity.photoBitmaps == null) {
                activity.getPuzzlePhoto();
            }
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
};
