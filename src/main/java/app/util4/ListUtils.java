/*
 * Treats a null list the same as one with no elements.
 */
package app.util4;

import java.util.List;

public class ListUtils {
    
    public static boolean isListEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
