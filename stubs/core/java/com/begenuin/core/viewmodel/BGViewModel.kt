// Stand-in for the core SDK (com.begenuin.core), which is not available: the base of plug-in view models.
package com.begenuin.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.begenuin.core.logger.BGSDKLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BGViewModel : ViewModel() {
    /** Launches [block] in viewModelScope on [dispatcher]; a failure is logged instead of crashing. */
    fun safeLaunch(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                BGSDKLogger.e("safeLaunch failed: $e", javaClass.simpleName)
            }
        }
}
