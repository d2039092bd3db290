package com.melvavio.licensefragment.utils;

public class BitwiseManager {

    private int value;

    public BitwiseManager (int value){
        this.value = value;
    }

    /**
     * check if all bits of the input flag are set in this value
     * @return boolean
     */
    public boolean isThisFlag(int flag) {
        // Every bit of flag must be set, so a flag of 0 always matches, and 0b0110 against value
        // 0b0100 does not.
        return (value & flag) == flag;
    }
}
