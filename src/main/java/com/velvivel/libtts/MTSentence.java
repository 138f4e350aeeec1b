/*
 * Keeps a native pointer; getCPtr returns the stored value, or 0 for null.
 */
package com.velvivel.libtts;

public class MTSentence {
  private long swigCPtr;

  protected MTSentence(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTSentence obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
