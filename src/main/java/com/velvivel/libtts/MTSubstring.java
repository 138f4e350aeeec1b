/*
 * Stores a native pointer as a long; getCPtr returns it, 0 for null.
 */
package com.velvivel.libtts;

public class MTSubstring {
  private long swigCPtr;

  protected MTSubstring(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTSubstring obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
