package com.lorvotix.seltarix.application

import android.app.Application
import android.content.Context
import com.lorvotix.seltarix.Analytics
import com.lorvotix.seltarix.application.dagger.DefaultScopes
import com.lorvotix.seltarix.application.dagger.SeltarixAppComponent
import com.lorvotix.seltarix.application.environment.dto.EnvGroupDto
import com.lorvotix.seltarix.application.environment.dto.EnvironmentDto
import com.lorvotix.seltarix.data.DataLayer
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.model.service.NotificationService
import javax.inject.Inject
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/**
 * The older version's Application, written only as far as its Dagger graph
 * (DaggerSeltarixAppComponent, Seltarix_MembersInjector) and its screens need it. It is in no
 * manifest: the program's application is SeltarixApp.
 */
class Seltarix : Application() {

    /** Every screen of the older version routes through this one Cicerone. */
    private val cicerone: Cicerone<Router> = Cicerone.create()
    val router: Router get() = cicerone.router
    val navigationHolder: NavigatorHolder get() = cicerone.navigatorHolder

    lateinit var component: SeltarixAppComponent

    @Inject @JvmField var dataLayer: DataLayer? = null
    @Inject @JvmField var notificationService: NotificationService? = null
    @Inject @JvmField var preferenceBean: PreferenceBean? = null

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        scopes = DefaultScopes(this)
        component = scopes.get(Scope.Application) as SeltarixAppComponent
        component.inject(this)
        Analytics.init(this)
    }

    /** Where the MFA screen is: asking for a code, or waiting for it. */
    enum class AppStep {
        DEFAULT, REQUEST_CODE, AWAIT_CODE
    }

    companion object {
        @JvmField var INSTANCE: Seltarix? = null

        private lateinit var scopes: Scopes

        @JvmStatic var appStep: AppStep = AppStep.DEFAULT

        /** Placeholder hosts, as in the program's ServerConfigProvider; no token is kept here. */
        @JvmStatic val envConfig = EnvConfig(
            EnvGroupDto(
                EnvironmentDto("https://primary.example/api/", "", "", "https://primary.example/", "https://primary.example/stat/api/v2/"),
                EnvironmentDto("https://reserve.example/api/", "", "", "https://reserve.example/", "https://reserve.example/stat/api/v2/")
            )
        )

        @JvmStatic fun get(context: Context): Seltarix = context.applicationContext as Seltarix

        @JvmStatic fun scopes(): Scopes = scopes
    }
}
