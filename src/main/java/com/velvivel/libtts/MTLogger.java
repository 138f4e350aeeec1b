/*
 * Stores a native address; getCPtr returns that address, or 0 when null.
 */
package com.velvivel.libtts;

public class MTLogger {
  private long swigCPtr;

  protected MTLogger(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTLogger obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
