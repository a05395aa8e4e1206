/*
 * Holds an opaque native address as a long, fixed at construction and exposed only through the
 * static getCPtr.
 */
package com.opentok.otc;

public class SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__char_enum_otc_subscriber_error__void {
  private transient long cPtr;
  
  public SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__char_enum_otc_subscriber_error__void() {
    cPtr = 0;
  }
  
  public SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__char_enum_otc_subscriber_error__void(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__char_enum_otc_subscriber_error__void obj) {
    // Returns 0 for null, so a missing wrapper and an empty one look the same.
    return (obj == null) ? 0 : obj.cPtr;
  }

}
