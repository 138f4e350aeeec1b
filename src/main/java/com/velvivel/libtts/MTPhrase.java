/*
 * Holds a native pointer in a long; getCPtr returns it, null yields 0.
 */
package com.velvivel.libtts;

public class MTPhrase {
  private long swigCPtr;

  protected MTPhrase(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTPhrase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
