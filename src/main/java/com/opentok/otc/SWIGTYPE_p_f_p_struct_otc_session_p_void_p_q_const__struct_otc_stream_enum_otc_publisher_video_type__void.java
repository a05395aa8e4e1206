/*
 * Stores a native address in a long so it can travel through Java code untouched; nothing here
 * reads or changes what it points to.
 */
package com.opentok.otc;

public class SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__struct_otc_stream_enum_otc_publisher_video_type__void {
  private transient long cPtr;
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__struct_otc_stream_enum_otc_publisher_video_type__void() {
    cPtr = 0;
  }
  
  public SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__struct_otc_stream_enum_otc_publisher_video_type__void(long cPtr) {
    this.cPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_struct_otc_session_p_void_p_q_const__struct_otc_stream_enum_otc_publisher_video_type__void obj) {
    // A null argument yields 0, matching the no-argument constructor.
    return (obj == null) ? 0 : obj.cPtr;
  }

}
