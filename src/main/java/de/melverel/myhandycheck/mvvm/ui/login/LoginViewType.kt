/*
 * Lists the three modes the login screen switches between.
 */
package de.melverel.myhandycheck.mvvm.ui.login

enum class LoginViewType {
    REGISTER, LOADING, ACTIVATION
}
