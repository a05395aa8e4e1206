package app.core

import android.app.Service
import android.os.Binder

/** The local binder a session service returns from onBind: the bound client reads the service from it. */
class ServiceBinder(@JvmField val service: Service) : Binder()
