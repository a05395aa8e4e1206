/*
 * Holds a native address as a long so Java code can carry it between native calls, and getCPtr
 * reads it back.
 */
package com.opentok.otc;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SWIGTYPE_p_f_p_struct_otc_publisher_p_void_a___struct_otc_publisher_media_link_stats_size_t__void
{
	private transient long swigCPtr;

	public
	SWIGTYPE_p_f_p_struct_otc_publisher_p_void_a___struct_otc_publisher_media_link_stats_size_t__void(long cPtr, boolean future)
	{
		swigCPtr = cPtr;
	}

	public static long
	getCPtr(SWIGTYPE_p_f_p_struct_otc_publisher_p_void_a___struct_otc_publisher_media_link_stats_size_t__void obj)
	{
		// A null wrapper maps to address 0, so callers can pass null straight through.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
