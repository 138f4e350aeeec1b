/*
 * Holds a native pointer value; getCPtr returns it, or 0 when null.
 */
package com.velvivel.libtts;

public class MTTextHandle {
  private long swigCPtr;

  protected MTTextHandle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTTextHandle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
