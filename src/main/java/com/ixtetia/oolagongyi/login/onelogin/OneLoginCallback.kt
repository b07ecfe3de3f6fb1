package com.ixtetia.oolagongyi.login.onelogin

/**
 * Results of a one-tap sign-in started by OneLoginManager.
 */
interface OneLoginCallback {
    /**
     * The one-tap page reported its agreement box: result 0 asks for WeChat sign-in instead.
     */
    fun onCheckResult(result: Int, isChecked: Boolean)

    /**
     * One-tap sign-in is not available (no token from the SDK); the caller falls back to SMS login.
     */
    fun onFailure()

    /**
     * The token was exchanged for a session, which is saved.
     */
    fun onSuccess()

    /**
     * The flow ended without a session (the server refused the token).
     */
    fun onFinish()
}
