/*
 * Wraps an opaque long handle set at construction; getCPtr returns it, or 0 for a null object or a
 * no-argument construction.
 */
package com.velvivel.libtts;

public class SWIGTYPE_p_f_p_char_p_void__p__tmp05 {
  private long swigCPtr;

  protected SWIGTYPE_p_f_p_char_p_void__p__tmp05(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_p_char_p_void__p__tmp05() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_p_char_p_void__p__tmp05 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
