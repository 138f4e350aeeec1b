/*
 * Keeps a native pointer value; getCPtr hands it back, or 0 for null.
 */
package com.velvivel.libtts;

public class MTDictEntry {
  private long swigCPtr;

  protected MTDictEntry(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MTDictEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
