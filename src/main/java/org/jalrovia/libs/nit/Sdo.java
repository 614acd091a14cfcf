package org.jalrovia.libs.nit;

/**
 * 本地库 "abu" 的入口; 方法名由本地库绑定.
 */
public class Sdo {

    static {
        // Loads the native library once, when the class is first initialized; the native methods
        // below fail to link if this load does not succeed.
        System.loadLibrary("abu");
    }

    /**
     * 本地调用
     * @param objName 对象名字
     * @param method 方法名
     * @param params 参数数组
     * @param ret 返回值类
     * @param proto 参数类
     */
    public static native void b(String objName, String method,
                                Object[] params, Class ret, Class proto);

    /**
     * 本地调用
     * @param name 名字
     */
    public static native void c(String name);

}
