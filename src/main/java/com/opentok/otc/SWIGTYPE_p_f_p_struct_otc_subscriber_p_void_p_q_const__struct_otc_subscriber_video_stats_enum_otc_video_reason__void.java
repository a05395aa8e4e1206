/*
 * Carries a native address as a long assigned in the constructor, and getCPtr returns that value
 * for use in native calls.
 */
package com.opentok.otc;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__struct_otc_subscriber_video_stats_enum_otc_video_reason__void
{
	private transient long swigCPtr;

	public
	SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__struct_otc_subscriber_video_stats_enum_otc_video_reason__void(long cPtr, boolean future)
	{
		swigCPtr = cPtr;
	}

	public static long
	getCPtr(SWIGTYPE_p_f_p_struct_otc_subscriber_p_void_p_q_const__struct_otc_subscriber_video_stats_enum_otc_video_reason__void obj)
	{
		// A null argument returns 0, so callers need no null check.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
