/*
 * Stores a native pointer; getCPtr returns it, and null gives 0.
 */
package com.velvivel.libtts;

public class MTWord {
  private long swigCPtr;

  protected MTWord(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTWord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
