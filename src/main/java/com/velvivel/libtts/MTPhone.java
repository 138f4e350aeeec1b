/*
 * Wraps a native pointer as a long; getCPtr gives it, 0 for null.
 */
package com.velvivel.libtts;

public class MTPhone {
  private long swigCPtr;

  protected MTPhone(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTPhone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
