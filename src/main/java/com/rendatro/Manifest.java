package com.rendatro;

/**
 * Holds the app's custom permission name as a string constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "evvovia.roku.permission.C2D_MESSAGE";
  }
}
