/*
 * Declares a View contract that reports the number of streams and supplies their CircleIndicator3
 * page indicator.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import com.lorvotix.seltarix.ui.common.View
import me.relex.circleindicator.CircleIndicator3

interface StreamSwitchingControlsView : View {

    fun streamsCount(): Int

    fun streamPageIndicator(): CircleIndicator3
}
