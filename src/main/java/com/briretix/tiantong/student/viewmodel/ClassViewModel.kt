/*
 * Declares a view model that adds nothing to BaseViewModel's behavior.
 */
package com.briretix.tiantong.student.viewmodel

class ClassViewModel : BaseViewModel()
