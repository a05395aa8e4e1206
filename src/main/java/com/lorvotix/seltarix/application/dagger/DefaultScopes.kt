/*
 * Lazily builds and caches one Dagger component per Scope in a map. Scope.Application holds the
 * root component. The EnterToken and ListenEvent components are built on top of it and fetch it
 * through get, which opens it first if needed. close clears an entry, so the next get builds a
 * fresh component.
 */
package com.lorvotix.seltarix.application.dagger

import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.application.Scope
import com.lorvotix.seltarix.application.Scopes
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowModule
import com.lorvotix.seltarix.vvm.flow.controlsession.DaggerControlSessionFlowComponent
import com.lorvotix.seltarix.vvm.screen.login.di.DaggerEnterTokenComponent

import java.util.HashMap

class DefaultScopes(private val app: Seltarix) : Scopes {
    private val components = HashMap<Scope, Any?>()

    override fun get(scope: Scope): Any? {
        val component = components[scope]
        // A null entry means the scope was never opened or was closed. If open matches no branch
        // for a scope, the entry stays null and get returns null.
        if (component == null) {
            open(scope)
            return components[scope]
        }
        return component
    }

    /**
     * Calling open directly replaces any cached component for that scope.
     */
    override fun open(scope: Scope) {
        when (scope) {
            is Scope.Application -> {
                components[scope] = DaggerSeltarixAppComponent.builder()
                    .seltarixAppModule(SeltarixAppModule(app))
                    .dataModule(DataModule(app))
                    .networkModule(NetworkModule(app))
                    .build()
            }
            is Scope.EnterToken -> {
                components[scope] = DaggerEnterTokenComponent.builder()
                    .seltarixAppComponent(get(Scope.Application) as SeltarixAppComponent)
                    .build()
            }
            is Scope.ListenEvent -> {
                components[scope] = DaggerControlSessionFlowComponent.builder()
                    .controlSessionFlowModule(ControlSessionFlowModule())
                    .seltarixAppComponent(get(Scope.Application) as SeltarixAppComponent)
                    .build()
            }
        }
    }

    override fun close(scope: Scope) {
        components[scope] = null
    }
}
