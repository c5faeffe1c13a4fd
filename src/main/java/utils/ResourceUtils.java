/*
 * Looks up resource IDs by name, each method querying the app's own package for a single resource
 * type: layout, string, drawable, style, id or color.
 */
package utils;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutName) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers should
        // check for 0 before using the result.
        return context.getResources().getIdentifier(layoutName, "layout",
                context.getPackageName());
    }
    /**
     * 根据给定的字符串name获取string.xml的Id
     *
     * @param context 上下文
     * @param name    资源名
     * @return 资源ID
     */

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }
    public static int getId(Context context, String name) {
        // Resolves IDs declared for views in layouts, using the same name lookup as the other
        // resource types.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    public static int getColorId(Context context,String name){
        return context.getResources().getIdentifier(name,"color",context.getPackageName());
    }
}
