/*
 * Holds an opaque native address in a long; Java code can only store it and read it back through
 * getCPtr.
 */
package com.opentok.otc;

public class SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__char_enum_otc_publisher_error__void {
  private transient long cPtr;
  
  public SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__char_enum_otc_publisher_error__void() {
    cPtr = 0;
  }
  
  public SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__char_enum_otc_publisher_error__void(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__char_enum_otc_publisher_error__void obj) {
    // Null and a wrapper made with no arguments both give 0.
    return (obj == null) ? 0 : obj.cPtr;
  }

}
