/*
 * Holds a native pointer; getCPtr returns it, or 0 when given null.
 */
package com.velvivel.libtts;

public class BackEndConfig {
  private long swigCPtr;

  protected BackEndConfig(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BackEndConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
