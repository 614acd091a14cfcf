/*
 * Background thread that builds word templates from each entry in activity.templateDirs, reading
 * template.json either from assets or from the file system. Each directory whose file parses to an
 * object with a non-empty text array becomes a WordTemplateItemInfo, with icon.png and image.png
 * paths in the same directory. That item is appended to templateItems, sent to the activity
 * handler as message 1 with its index, and, if the GL view exists, loaded into it. Directories
 * that fail to read or parse are skipped and the loop goes on.
 */
package com.velbevik.show;

import android.os.Message;
import android.util.Log;

import com.velbevik.show.server.data.TextItemInfo;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class TemplateLoadThread extends Thread {

    final LandscapeActivity activity;
    /**
     * True reads the template files through the AssetManager, and false reads them as file paths.
     */
    private final boolean fromAssets;

    TemplateLoadThread(LandscapeActivity landscapeactivity, boolean flag) {
        super();
        activity = landscapeactivity;
        fromAssets = flag;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.templateDirs.length; i++) {
            // No separator is added when names are joined to the dir, so "tpl/a/" gives
            // "tpl/a/template.json" while "tpl/a" would give "tpl/atemplate.json".
            String s = activity.templateDirs[i];
            String s1 = null;
            // A failed read leaves s1 null, so this directory is skipped.
            try {
                if (fromAssets) {
                    s1 = FileUtils.readStreamToString(activity.getAssets().open((new StringBuilder(String.valueOf(s))).append("template.json").toString()));
                } else {
                    s1 = FileUtils.readTextFile((new StringBuilder(String.valueOf(s))).append("template.json").toString());
                }
            } catch (IOException ioexception) {
            }
            if (s1 != null) {
                try {
                    JSONTokener jsontokener = new JSONTokener(s1);
                    if (jsontokener != null) {
                        JSONObject jsonobject = null;
                        try {
                            // nextValue returns the first JSON value. A non-object, such as an
                            // array, fails the cast; the raw text is then logged and jsonobject
                            // stays null, so the directory is skipped.
                            jsonobject = (JSONObject) jsontokener.nextValue();
                        } catch (Exception exception) {
                            Log.d("landscape", (new StringBuilder("---------  + string = ")).append(s1).toString());
                        }
                        if (jsonobject != null) {
                            // The icon and image paths are built from the dir before any field is
                            // read and are not checked for existence.
                            WordTemplateItemInfo wordtemplateiteminfo = new WordTemplateItemInfo();
                            wordtemplateiteminfo.setIcon((new StringBuilder(String.valueOf(s))).append("icon.png").toString());
                            wordtemplateiteminfo.setImage((new StringBuilder(String.valueOf(s))).append("image.png").toString());
                            try {
                                // A missing or mistyped id or name only skips that setter call,
                                // and the item is still built.
                                wordtemplateiteminfo.setId(jsonobject.getInt("id"));
                            } catch (JSONException jsonexception) {
                            }
                            try {
                                wordtemplateiteminfo.setName(jsonobject.getString("name"));
                            } catch (JSONException jsonexception1) {
                            }
                            // getJSONArray throws JSONException when text is missing or is not an
                            // array, and the outer catch then skips this directory.
                            JSONArray jsonarray = jsonobject.getJSONArray("text");
                            // An empty text array also skips the directory, so templateItems only
                            // gains entries that have at least one text item.
                            if (jsonarray != null && jsonarray.length() != 0) {
                                ArrayList arraylist = new ArrayList();
                                int k = 0;
                                while (k < jsonarray.length()) {
                                    JSONObject jsonobject1 = (JSONObject) jsonarray.opt(k);
                                    // Each field is read in its own try, so a missing key skips
                                    // only that setter. For example, an item with just type and
                                    // defaultword is still added.
                                    TextItemInfo textitemiteminfo = new TextItemInfo();
                                    try {
                                        textitemiteminfo.setType(jsonobject1.getInt("type"));
                                    } catch (JSONException jsonexception2) {
                                    }
                                    try {
                                        textitemiteminfo.setDefaultword(jsonobject1.getString("defaultword"));
                                    } catch (JSONException jsonexception3) {
                                    }
                                    try {
                                        textitemiteminfo.setRect(jsonobject1.getString("rect"));
                                    } catch (JSONException jsonexception4) {
                                    }
                                    try {
                                        textitemiteminfo.setColor(jsonobject1.getString("color"));
                                    } catch (JSONException jsonexception5) {
                                    }
                                    try {
                                        // getInt converts any JSON number, truncating toward zero,
                                        // so a font of 12.7 becomes 12.
                                        textitemiteminfo.setFont(jsonobject1.getInt("font"));
                                    } catch (JSONException jsonexception6) {
                                    }
                                    try {
                                        textitemiteminfo.setMinfont(jsonobject1.getInt("minfont"));
                                    } catch (JSONException jsonexception7) {
                                    }
                                    try {
                                        textitemiteminfo.setTextalignment(jsonobject1.getInt("textalignment"));
                                    } catch (JSONException jsonexception8) {
                                    }
                                    try {
                                        textitemiteminfo.setShadow(jsonobject1.getInt("shadow"));
                                    } catch (JSONException jsonexception9) {
                                    }
                                    try {
                                        textitemiteminfo.setShadowoffset(jsonobject1.getString("shadowoffset"));
                                    } catch (JSONException jsonexception10) {
                                    }
                                    try {
                                        // shadowalpha is the only field read as a double, so a
                                        // fraction such as 0.5 keeps its value.
                                        textitemiteminfo.setShadowalpha(jsonobject1.getDouble("shadowalpha"));
                                    } catch (JSONException jsonexception11) {
                                    }
                                    try {
                                        textitemiteminfo.setStroke(jsonobject1.getInt("stroke"));
                                    } catch (JSONException jsonexception12) {
                                    }
                                    try {
                                        textitemiteminfo.setStrokewidth(jsonobject1.getInt("strokewidth"));
                                    } catch (JSONException jsonexception13) {
                                    }
                                    try {
                                        textitemiteminfo.setStrokecolor(jsonobject1.getString("strokecolor"));
                                    } catch (JSONException jsonexception14) {
                                    }
                                    arraylist.add(textitemiteminfo);
                                    k++;
                                }
                                wordtemplateiteminfo.setList(arraylist);
                                // The item is appended before the message is built, so arg1, the
                                // size minus one, is its index. For example, the third template
                                // added sends arg1 2.
                                activity.templateItems.add(wordtemplateiteminfo);
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = -1 + activity.templateItems.size();
                                activity.handler.sendMessage(message);
                                // loadImage gets the same index; when wordGLView is null, no image
                                // is loaded here.
                                if (activity.wordGLView != null) {
                                    activity.wordGLView.loadImage(-1 + activity.templateItems.size());
                                }
                            }
                        }
                    }
                } catch (JSONException jsonexception15) {
                }
            }
        }
    }
}
