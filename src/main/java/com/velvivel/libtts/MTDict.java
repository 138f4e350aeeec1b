/*
 * Holds a native pointer; getCPtr returns it, and null maps to 0.
 */
package com.velvivel.libtts;

public class MTDict {
  private long swigCPtr;

  protected MTDict(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTDict obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
