/*
 * Stores a native pointer as a long; getCPtr returns it or 0 for null.
 */
package com.velvivel.libtts;

public class MTChannel {
  private long swigCPtr;

  protected MTChannel(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
