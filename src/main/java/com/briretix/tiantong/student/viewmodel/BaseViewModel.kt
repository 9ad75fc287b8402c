/*
 * Gives view models a common base whose onCleared hook does nothing.
 */
package com.briretix.tiantong.student.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    override fun onCleared() {
    }

}
