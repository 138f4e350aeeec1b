/*
 * Wraps a native pointer in a long; getCPtr returns it, null gives 0.
 */
package com.velvivel.libtts;

public class InvSentence {
  private long swigCPtr;

  protected InvSentence(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(InvSentence obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
