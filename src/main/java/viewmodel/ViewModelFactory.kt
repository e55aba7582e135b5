package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates each view model with its real dependencies, as the application's graph hands them in. */
class ViewModelFactory(private val creators: Map<Class<out ViewModel>, () -> ViewModel>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (creators[modelClass] ?: throw IllegalArgumentException("Unknown view model $modelClass")).invoke() as T
}
