/*
 * Keeps a native pointer as a long; getCPtr returns it, 0 for null.
 */
package com.velvivel.libtts;

public class MTVoice {
  private long swigCPtr;

  protected MTVoice(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTVoice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
