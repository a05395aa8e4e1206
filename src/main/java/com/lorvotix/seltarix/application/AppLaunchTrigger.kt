package com.lorvotix.seltarix.application

/**
 * How the app was started; stored by name in PreferenceBean.launchTrigger.
 */
enum class AppLaunchTrigger {
    Default, DeepLink;

    companion object {
        // A missing or unknown name gives null.
        @JvmStatic
        fun triggerByName(name: String?): AppLaunchTrigger? = values().firstOrNull { it.name == name }
    }
}
