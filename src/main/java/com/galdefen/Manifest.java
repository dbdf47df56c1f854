/*
 * Holds one permission name as a string constant for code to reference.
 */
package com.galdefen;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galdefen.permission.JPUSH_MESSAGE";
  }
}
