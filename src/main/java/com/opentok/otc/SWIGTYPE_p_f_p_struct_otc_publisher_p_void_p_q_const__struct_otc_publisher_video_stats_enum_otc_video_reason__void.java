/*
 * Keeps a native address as a plain long set once by the constructor, and getCPtr returns that
 * address to code that needs the raw value.
 */
package com.opentok.otc;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__struct_otc_publisher_video_stats_enum_otc_video_reason__void
{
	private transient long swigCPtr;

	public
	SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__struct_otc_publisher_video_stats_enum_otc_video_reason__void(long cPtr, boolean future)
	{
		swigCPtr = cPtr;
	}

	public static long
	getCPtr(SWIGTYPE_p_f_p_struct_otc_publisher_p_void_p_q_const__struct_otc_publisher_video_stats_enum_otc_video_reason__void obj)
	{
		// For a null argument the result is 0, not an exception.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
