// Stand-in for the ijkplayer example module's CollectionsUtil (tv.danmaku.ijk.media.example.util), written from the app's callers.
package tv.danmaku.ijk.media.example.util;

import java.util.List;

public class CollectionsUtil {

    /** True for a null or empty list. */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
