/*
 * Moves one list element to a new index, counted after removal, and swallows any exception.
 */
package lib.utils;

import java.util.List;

public class CollectionUtil {

    public static void move(List list, int from, int to){
        try {
            list.add(to,list.remove(from));
        } catch (Exception e) {
        }
    }
}
