package com.melvavio.licensefragment.utils;

import java.util.ArrayList;

public class ArrayManager {

    /**
     * Get Integer ArrayList from int array
     * @return ArrayList <Integer>
     */
    public static ArrayList<Integer> asIntegerArrayList(int[] array) {
        // A null array throws NullPointerException in the loop; an empty array yields an empty
        // list.
        ArrayList<Integer> intList = new ArrayList<>();
        for (int i : array) {
            intList.add(i);
        }
        return intList;
    }

}
