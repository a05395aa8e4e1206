package com.lorvotix.seltarix.vvm.screen

import android.content.Context
import android.content.Intent
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenFragment
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity
import com.lorvotix.seltarix.vvm.screen.login.mfa.ui.ActivityMFA
import com.lorvotix.seltarix.vvm.screen.managelanguage.ManageLanguageActivity
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Screens used for navigation in the application.
 */
object Screen {

    /** Login flow screen navigation */
    @Suppress("ClassName")
    object Login {
        /**
         * Navigation to the token entry screen
         * @return SupportAppScreen instance for EnterTokenFragment
         */
        class EnterToken : SupportAppScreen() {
            /**
             * Returns a new fragment on each call, so no state is carried between navigations.
             */
            override fun getFragment() = EnterTokenFragment()
        }

        /**
         * Navigation to standalone token entry activity
         * @return Intent for LoginActivity
         */
        class EnterTokenActivity : SupportAppScreen() {
            /**
             * Activity-based variant of EnterToken: it launches LoginActivity instead of swapping
             * a fragment.
             */
            override fun getActivityIntent(context: Context) = Intent(context, LoginActivity::class.java)
        }
    }

    /**
     * Main application screens
     */
    @Suppress("ClassName")
    object Main {
        /**
         * Multi-factor authentication screen
         * @param room - Room data for authentication context
         */
        class MFA(private val room: Room) : SupportAppScreen() {
            /**
             * ActivityMFA.getIntent builds the intent, so how room is packed stays inside that
             * activity.
             */
            override fun getActivityIntent(context: Context) = ActivityMFA.getIntent(context, room)
        }

        /**
         * Language selection screen
         * @param streamDirection - Direction of media stream
         * @param inOutLang - Language code for input/output
         * @param userRole - Role of the current user
         */
        class SelectLanguage(
            private val streamDirection: StreamDirection,
            private val inOutLang: String = "",
            private val userRole: UserRole
        ) : SupportAppScreen() {
            /**
             * Extra keys are plain literals, so the reading activity must use the same strings.
             * The extras are always written, even when inOutLang keeps its default "". putExtra
             * only takes these objects if StreamDirection and UserRole are Serializable or
             * Parcelable.
             */
            override fun getActivityIntent(context: Context): Intent {
                return Intent(context, ManageLanguageActivity::class.java)
                    .putExtra("extra_stream_direction", streamDirection)
                    .putExtra("extra_lang", inOutLang)
                    .putExtra("extra_role", userRole)
            }
        }

        /**
         * Main event management screen
         */
        class ManageEvent : SupportAppScreen() {
            /**
             * Carries no extras, so the activity must get its session context elsewhere.
             */
            override fun getActivityIntent(context: Context) = Intent(context, ManageLiveSessionActivity::class.java)
        }
    }
}
