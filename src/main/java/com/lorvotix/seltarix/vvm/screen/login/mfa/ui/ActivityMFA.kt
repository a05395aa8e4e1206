/*
 * Hosts FragmentMfa full screen for the Room passed in through the intent. getIntent stores the
 * room as a Serializable extra, and onCreate reads it back under the same key to build the
 * fragment.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvotix.seltarix.data.view.Room
import java.io.Serializable

private const val EXTRA_ROOM = "EXTRA_ROOM"

class ActivityMFA : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(android.R.id.content).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and replacing it would discard its state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            FragmentMfa.createFragment(intent.getSerializableExtra(EXTRA_ROOM) as Room),
            FragmentMfa::class.java.name
        ).commit()
    }

    companion object {
        fun getIntent(callingContext: Context, room: Room): Intent =
            Intent(callingContext, ActivityMFA::class.java).putExtra(EXTRA_ROOM, room as Serializable)
    }
}
