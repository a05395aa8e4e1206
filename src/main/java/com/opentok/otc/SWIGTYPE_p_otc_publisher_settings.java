/*
 * Carries a native address as a long, and the no-argument constructor starts it at 0; getCPtr and
 * swigRelease both return the stored address.
 */
package com.opentok.otc;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SWIGTYPE_p_otc_publisher_settings
{
	private transient long swigCPtr;

	public
	SWIGTYPE_p_otc_publisher_settings(long cPtr, boolean future)
	{
		swigCPtr = cPtr;
	}

	public
	SWIGTYPE_p_otc_publisher_settings()
	{
		swigCPtr = 0;
	}

	public static long
	getCPtr(SWIGTYPE_p_otc_publisher_settings obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public static long
	swigRelease(SWIGTYPE_p_otc_publisher_settings obj)
	{
		// A null wrapper yields 0 here too, matching getCPtr.
		if (obj == null) {
			return 0;
		}

		long ptr = obj.swigCPtr;
		return ptr;
	}

}
