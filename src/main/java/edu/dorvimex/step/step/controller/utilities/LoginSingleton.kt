/*
 * Keeps one process-wide instance, created on first access of login through the nested holder,
 * whose mutable loginModel callers can read, replace or set to null.
 */
package edu.dorvimex.step.step.controller.utilities

import edu.dorvimex.step.step.model.UserLoginModel

class LoginSingleton private constructor(){


    companion object {
        val login: LoginSingleton by lazy { Holder.login }
    }

    private object Holder {
        val login = LoginSingleton()
    }

    var loginModel:UserLoginModel? = UserLoginModel()

}
