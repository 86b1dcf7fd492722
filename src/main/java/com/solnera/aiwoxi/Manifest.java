/*
 * Holds one constant: a custom permission name string under the app's package.
 */
package com.solnera.aiwoxi;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.solnera.aiwoxi.permission.JPUSH_MESSAGE";
  }
}
