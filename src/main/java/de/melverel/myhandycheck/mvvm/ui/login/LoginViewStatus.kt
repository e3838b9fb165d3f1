/*
 * Derives the login screen's mode flags from a single view type, so only one flag is true.
 */
package de.melverel.myhandycheck.mvvm.ui.login

data class LoginViewStatus(
    val viewType: LoginViewType
) {
    val isRegister
        get() = viewType == LoginViewType.REGISTER
    val isActivation
        get() = viewType == LoginViewType.ACTIVATION
    val isLoading
        get() = viewType == LoginViewType.LOADING
}
