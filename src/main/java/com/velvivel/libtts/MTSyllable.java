/*
 * Wraps a native address in a long; getCPtr gives it back, null gives 0.
 */
package com.velvivel.libtts;

public class MTSyllable {
  private long swigCPtr;

  protected MTSyllable(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTSyllable obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
