/*
 * Keeps one native address as a long; the value is set only at construction and read only via
 * getCPtr.
 */
package com.opentok.otc;

public class SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__char_enum_otc_session_error__void {
  private transient long cPtr;
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__char_enum_otc_session_error__void() {
    cPtr = 0;
  }
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__char_enum_otc_session_error__void(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__char_enum_otc_session_error__void obj) {
    // Null gives 0 rather than an exception.
    return (obj == null) ? 0 : obj.cPtr;
  }

}
