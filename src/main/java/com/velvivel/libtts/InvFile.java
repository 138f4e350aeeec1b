/*
 * Keeps a native address as a long; getCPtr yields it, 0 for null.
 */
package com.velvivel.libtts;

public class InvFile {
  private long swigCPtr;

  protected InvFile(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(InvFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
