/*
 * Wraps a raw native address in a long for callers to pass along unchanged; it adds no behavior.
 */
package com.opentok.otc;

public class SWIGTYPE_p_f_p_struct_otc_session_p_q_const__struct_otc_connection_p_void__void {
  private transient long cPtr;
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_q_const__struct_otc_connection_p_void__void() {
    cPtr = 0;
  }
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_q_const__struct_otc_connection_p_void__void(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_struct_otc_session_p_q_const__struct_otc_connection_p_void__void obj) {
    // Maps null to 0, the same value the no-argument constructor stores.
    return (obj == null) ? 0 : obj.cPtr;
  }

}
