/*
 * Holds a native address as a long; getCPtr yields it, or 0 for null.
 */
package com.velvivel.libtts;

public class MTWordEntry {
  private long swigCPtr;

  protected MTWordEntry(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTWordEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
