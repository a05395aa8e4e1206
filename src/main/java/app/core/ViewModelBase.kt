package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the program's view models: an AndroidViewModel (callers read getApplication()). */
abstract class ViewModelBase(app: Application) : AndroidViewModel(app)
