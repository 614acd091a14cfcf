/*
 * Converts between Android camera types (Camera.Size, Camera.Area) and MSize/MArea, reads and
 * writes string values in Camera.Parameters, and works on LinkedHashMap<Integer, Object> tables
 * that map integer keys to values. Every method is static, and the class holds no mutable state,
 * only constants. getSupportedValues and getParamValue both read through parseValues, which calls
 * Parameters.get. findKeyWithHint falls back to findKey. filterSupported narrows a key-to-value
 * table down to the values a camera reports as supported.
 */
package com.arcsoft.camera.engine.def;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class for conver android.hal type to our define type
 * ,conver data kind of List to array
 */
public class MParametersHelp {
    /**
     * Sentinel that findKey and findKeyWithHint return when the inputs are null or no entry
     * matches. A hint equal to it means "no hint".
     */
    public static final int   INVALID_VALUE                         = Integer.MIN_VALUE;
    /**
     * Appended to a parameter key to name its list of allowed values, e.g. "focus-mode" becomes
     * "focus-mode-values".
     */
    private static final String VALUES_SUFFIX = new String("-values");

    private static final String TAG = "MParametersHelp ";
    /**
     * convert Camera.Size to MSize[] type
     * @param original list of Camera.Size
     * @return
     */
    public static MSize[] convertSizes(List<Size> original) {
        // Null and empty input both give null rather than an empty array, so callers must
        // null-check the result.
        if (original == null || original.size() == 0)
            return null;
        int count = original.size();
        MSize[] dest = new MSize[count];
        for (int i = 0; i < count; i++) {
            // A null element in the list becomes a null slot in the array.
            dest[i] = convertSize(original.get(i));
        }
        return dest;
    }

    /**
     * convert Camera.Size to MSize type
     * @param original Camera.Size object
     * @return
     */
    public static MSize convertSize(Camera.Size original) {
        if (original == null)
            return null;
        return new MSize(original.width, original.height);
    }

    /**
     * Camera.Area[] to MArea[] type
     * @param original list of Camera.Area
     * @return
     */
    public static MArea[] convertAreas(List<Camera.Area> original) {
        // Same convention as convertSizes: null for null or empty input, and null elements stay
        // null.
        if (original == null || original.size() == 0)
            return null;
        int count = original.size();
        MArea[] dest = new MArea[count];
        for (int i = 0; i < count; i++)
            dest[i] = convertArea(original.get(i));
        return dest;
    }

    /**
     * Camera.Area to MArea
     * @param original Camera.Area object
     * @return
     */
    public static MArea convertArea(Camera.Area original) {
        if (original == null)
            return null;
        MArea dest = new MArea(original.rect, original.weight);
        return dest;
    }

    /**
     * Convert Area[] to List of Camera.Area
     * @param originals Area Array
     * @return
     */
    public static List<Camera.Area> toCameraAreas(MArea[] originals) {
        // Empty or null input gives null, not an empty list. Null elements become null entries.
        if (originals == null || originals.length == 0)
            return null;
        List<Camera.Area> dest = new ArrayList<Camera.Area>();
        for (int i = 0, n = originals.length; i < n; i++) {
            dest.add(toCameraArea(originals[i]));
        }
        return dest;
    }

    /**
     * Area to Camera.Area
     * @param original
     * @return
     */
    public static Camera.Area toCameraArea(MArea original) {
        if (original == null)
            return null;
        Camera.Area dest = new Camera.Area(original.rect, original.weight);
        return dest;
    }

    public static void dumpArray(String where, Object[] objs) {
        LogUtils.logVerbose(TAG, "dumpArray " + where + " <----");
        // A null array counts as length zero, so only the opening and closing marker lines are
        // logged.
        int count = objs != null ? objs.length : 0;
        for (int i = 0; i < count; i++) {
            LogUtils.logVerbose(TAG, "dumpArray: Value = " + objs[i]);
        }
        LogUtils.logVerbose(TAG, "dumpArray " + where + " ---->");
    }

    public static void dumpMap(String where, LinkedHashMap<Integer, Object> map) {
        LogUtils.logVerbose(TAG, "dumpMap " + where + " <----");
        if (map != null) {
            // LinkedHashMap iteration follows insertion order, so entries are logged in the order
            // they were put.
            Iterator<Map.Entry<Integer, Object>> iter = map
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Object> mapElement = iter.next();
                LogUtils.logVerbose(TAG,
                              "dumpMap: Key = " + mapElement.getKey()
                                            + " Value:= "
                                            + mapElement.getValue());
            }
            LogUtils.logVerbose(TAG, "dumpMap " + where + " ---->");
        } else {
            LogUtils.logVerbose(TAG, "dumpMap map == null" + where + " ---->");
        }
    }

    public static int findKey(LinkedHashMap<Integer, Object> map, Object value) {
        if (map == null || value == null)
            return INVALID_VALUE;

        boolean compare = false;
        // Only String or Integer values are ever compared. For any other type, compare stays
        // false, the loop runs to the end and INVALID_VALUE is returned.
        if (value instanceof String || value instanceof Integer) {
            compare = true;
        }
        int ret = INVALID_VALUE;
        Iterator<Map.Entry<Integer, Object>> iter = map
                .entrySet().iterator();
        // Scans in insertion order and stops at the first equal value, so when two keys share a
        // value the earlier-inserted key wins.
        while (iter.hasNext()) {
            Map.Entry<Integer, Object> mapElement = iter.next();
            Object tmp = mapElement.getValue();
            if (compare && tmp.equals(value)) {
                ret = mapElement.getKey();
                break;
            }
        }
        return ret;
    }

    public static int findKeyWithHint(LinkedHashMap<Integer, Object> map,
            Object value, Integer hint) {
        if (map == null || value == null)
            return INVALID_VALUE;

        int ret = INVALID_VALUE;
        // A null hint skips the direct lookup and goes straight to the full scan.
        if (hint == null) {
            ret = findKey(map, value);
        } else {
            boolean find = false;
            // The hint is a guessed key, checked with one map.get. This direct check uses equals
            // for any value type, unlike findKey. For example, with {1:"auto", 2:"macro"} and
            // value "macro", hint 2 returns 2 at once, while hint 1 misses and the scan returns 2.
            if (hint != INVALID_VALUE) {
                Object tmp = map.get(hint);
                if (tmp != null && tmp.equals(value)) {
                    find = true;
                    ret = hint;
                }
            }

            if (!find) {
                ret = findKey(map, value);
            }
        }

        return ret;
    }

    public static Object getValue(LinkedHashMap<Integer, Object> map, int key) {
        if (map == null)
            return null;

        // The int key is boxed to Integer. A missing key gives null, just as a null map does.
        return map.get(key);
    }

    public static Object getValueWithHint(LinkedHashMap<Integer, Object> map, int key,
            Integer hint) {
        // The hint is not used, so the result is always the same as getValue(map, key).
        Object ret = getValue(map, key);
        return ret;
    }

    /**
     * Keep the entries of original whose value is supported, drop the others.
     * MSize values match a supported size within a 2% tolerance and are replaced
     * by it; for array values the first supported element is kept.
     * @param supported supported values
     * @param original  original hashmap
     * @return filtered hashmap, or null if nothing matched
     */
    public static LinkedHashMap<Integer, Object> filterSupported(Object[] supported,
            LinkedHashMap<Integer, Object> original) {
        if (supported == null || original == null)
            return null;

        LinkedHashMap<Integer, Object> ret = null;
        // type is fixed by the first non-null value that is an MSize or an array, and is then
        // applied to every later entry. Values seen before that point, and values of other kinds
        // while type is still 0, are dropped.
        int type = 0; //0x1 for MSize, 0x2 for String[] and Integer[]
        Iterator<Map.Entry<Integer, Object>> iter = original
                .entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<Integer, Object> mapElement = iter.next();
            Object tmp = mapElement.getValue();
            if (tmp == null)
                continue;

            if (type == 0) {
                if (tmp instanceof MSize) {
                    type = 0x1;
                } else if (tmp instanceof String[] || tmp instanceof Integer[]) {
                    type = 0x2;
                }
            }

            // i and n outlive the loops. i equal to n (or j equal to supported.length) after a
            // search means nothing matched.
            int i = 0, n = 0;
            if (type == 0x1) {
                MSize s1 = (MSize) tmp;
                float deltaWidth = 0;
                float deltaHeight = 0;

                for (i = 0, n = supported.length; i < n; i++) {
                    // Each supported element is cast to MSize, so when the values are MSize,
                    // supported must hold only MSize.
                    MSize s2 = (MSize) supported[i];
                    deltaWidth = Math.abs(s2.width - s1.width);
                    deltaHeight = Math.abs(s2.height - s1.height);
                    // The tolerance is relative to the original size, and the first supported size
                    // within it wins. For example, 1920x1080 against 1920x1088 gives 0 and 8/1080
                    // ≈ 0.0074, so it matches and is replaced by 1920x1088. 1280x720 against
                    // 1280x960 gives 240/720, so it does not match. A zero width or height divides
                    // to NaN or Infinity, which never compares below 0.02, so such sizes never
                    // match.
                    if ((deltaWidth / s1.width) < 0.02F
                            &&
                            (deltaHeight / s1.height) < 0.02F) {
                        break;
                    }
                }
                if (i != n) {
                    if (ret == null) {
                        ret = new LinkedHashMap<Integer, Object>();
                    }
                    ret.put(mapElement.getKey(), supported[i]);
                }
            } else if (type == 0x2) {
                // Walks the array in its own order and keeps the first element equal to any
                // supported value. For example, {"continuous","auto"} with supported
                // {"auto","macro"} keeps "auto". Entries with no supported element are left out.
                Object[] a1 = (Object[]) tmp;
                int j = 0;
                for (i = 0; i < a1.length; i++) {
                    for (j = 0; j < supported.length; j++) {
                        if (a1[i].equals(supported[j]))
                            break;
                    }
                    if (j != supported.length) {
                        if (ret == null) {
                            ret = new LinkedHashMap<Integer, Object>();
                        }
                        ret.put(mapElement.getKey(), a1[i]);
                        break;
                    }
                }

            }

        }

        // Null, not an empty map, when no entry survived.
        return ret;
    }

    // Splits the part of the parameter value after '=' at commas
    private static String[] parseValues(Parameters params, String key) {
        if (params == null || key == null)
            return null;
        String value = params.get(key);
        if (value == null)
            return null;
        // Everything up to and including the first '=' is dropped, so "a=b,c" gives ["b","c"].
        // Without '=', the whole string is split. String.split keeps empty pieces between commas
        // but drops trailing empty ones.
        int index = value.indexOf("=");
        if (index >= 0) {
            value = value.substring(index + 1);
        }

        String[] values = null;
        if (value != null) {
            values = value.split(",");
        }
        return values;
    }

    /**
     * get supported value
     * @param params Camera.Parameters object for related camera
     * @param key   parameter key such as focus-mode
     * @return  values like aaa,bbb,ccc, or null
     */
    public static String[] getSupportedValues(Parameters params, String key) {
        if (params == null || key == null)
            return null;
        String[] values = null;
        String postKey = key;
        // Callers may pass either the bare key or the key that already ends with the suffix. Both
        // read the same list.
        if (!key.endsWith(VALUES_SUFFIX)) {
            postKey = key + VALUES_SUFFIX;
        }
        values = parseValues(params, postKey);
        return values;
    }

    /**
     * get parameter value
     * @param params Camera.Parameters object for related camera
     * @param key   parameter key such as focus-mode
     * @return
     */
    public static String getParamValue(Parameters params, String key) {
        if (params == null || key == null)
            return null;

        String value = null;
        // A "-values" key is refused, logged and answered with null, so lists must be read through
        // getSupportedValues. Otherwise only the first comma-separated piece is returned, e.g.
        // "auto,macro" gives "auto".
        if (key.endsWith(VALUES_SUFFIX)) {
            LogUtils.logInfo(TAG,
                             "getParamValue: endwith -values");
        } else {
            String[] values = parseValues(params, key);
            if (values != null && values.length != 0)
                value = values[0];
        }
        return value;
    }

    /**
     * set params key value and return whether it set succss or not
     * @param params Camera.Parameters object for related camera
     * @param key   parameter key such as focus-mode
     * @param value the string value
     * @return  whether it set succss or not
     */
    public static boolean setStringParam(Parameters params, String key, String value) {
        boolean ret = false;
        if (params != null && key != null && value != null) {
            // Parameters.set only stores the value in this object; the camera sees it only after
            // the object is passed to Camera.setParameters. A true result therefore means the
            // arguments were non-null, not that the camera accepted the value.
            params.set(key, value);
            ret = true;
        }
        return ret;
    }

    /**
     * set params key value and return whether it set succss or not
     * @param params Camera.Parameters object for related camera
     * @param key   parameter key such as focus-mode
     * @param value the int value
     * @return  whether it set succss or not
     */
    public static boolean setIntParam(Parameters params, String key, int value) {
        boolean ret = false;
        if (params != null && key != null) {
            params.set(key, value);
            ret = true;
        }
        return ret;
    }

    /**
     * Splits at the first 'x', so "640x480" gives 640 by 480. Parts that are not numbers make
     * Integer.parseInt throw NumberFormatException, which is not caught here. A string without 'x'
     * is logged and gives null.
     */
    public static MSize parseSize(String sizeString) {
        MSize retSize = null;
        if (sizeString != null) {
            int pos = sizeString.indexOf('x');
            if (pos != -1) {
                String width = sizeString.substring(0, pos);
                String height = sizeString.substring(pos + 1);
                retSize = new MSize(Integer.parseInt(width),
                                          Integer.parseInt(height));
            } else {
                LogUtils.logInfo(TAG, "Invalid size parameter string="
                        + sizeString);
            }
        }
        return retSize;
    }

    /**
     * Input map, return its keys as int array
     * @param map map with Integer keys
     * @return int array
     */
    public static int[] keysToArray(LinkedHashMap<Integer, Object> map) {
        if (map == null)
            return null;
        int[] ret = null;
        Set<Integer> set = map.keySet();

        if (set == null || set.isEmpty())
            return ret;

        // Keys are copied in the map's insertion order and unboxed into the int array. An empty
        // map returns null, like a null map.
        Integer[] tmpArray = set.toArray(new Integer[set.size()]);
        ret = new int[tmpArray.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = tmpArray[i];
        }
        return ret;
    }

    public static boolean areasChanged(MArea[] newLI,
            MArea[] oldLI) {
        // Both null means unchanged. One null, or a different length, means changed. Equal lengths
        // are compared position by position, so the same areas in another order count as changed,
        // and a null slot on either side counts as changed even when both slots are null.
        boolean changed = true;
        if (newLI == null && oldLI == null) {
            changed = false;
        } else if (newLI != null && oldLI != null
                && newLI.length == oldLI.length) {
            int count = oldLI.length;
            changed = false;
            for (int i = 0; i < count; i++) {
                if (newLI[i] == null
                        || oldLI[i] == null
                        || !newLI[i].equals(oldLI[i])) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    public static void dumpAreas(MArea[] lis) {
        LogUtils.logVerbose(TAG, "dumpAreaArray "
                + lis + " <----");
        if (lis != null) {
            int count = lis.length;
            for (int i = 0; i < count; i++) {
                LogUtils.logVerbose(TAG,
                              "dumpAreaArray "
                                      + i + "/" + count + " : "
                                      + lis[i]);
            }
        }
        LogUtils.logVerbose(TAG, "dumpAreaArray ---->");
    }

    public static boolean containsSize(Size inSize, MSize []sizes)
    {
        boolean ret = false;
        if( inSize == null || sizes == null)
        {
            ret = false;
        }
        else
        {
            int length = sizes.length;
            for( int i = 0; i < length; i++ )
            {
                // Needs an exact width and height match. Null entries in sizes are skipped.
                if(   sizes[i] != null
                      && sizes[i].width == inSize.width
                      && sizes[i].height == inSize.height  )
                {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    public static void retainSupportedSizes(List<Size> origin, MSize[] small)
    {
        if( origin != null && small != null)
        {
            // The index advances only when an element is kept, because remove shifts the later
            // elements down one place. The list is changed in place, so it must be mutable and
            // must not be shared with readers that expect the original contents.
            for( int i = 0; i < origin.size(); )
            {
                if( containsSize( origin.get(i), small ) == false )
                {
                    origin.remove(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    public static void writeTextFile(String filePathName, String content)
    {
        LogUtils.logVerbose( TAG, "writeStringToFile <----");
    try {

        java.io.File file = new File(filePathName);

        // FileWriter replaces any existing file content instead of appending.
        java.io.Writer writer = new java.io.BufferedWriter(new java.io.FileWriter(file));

        writer.write(content);

        writer.close();

    } catch (IOException e) {

        // An IOException is only printed. The caller gets no sign that the write failed.
        e.printStackTrace();

    }

        LogUtils.logVerbose( TAG, "writeStringToFile ---->");
    }
}
