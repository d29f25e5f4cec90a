/*
 * Produces the account id and secret through TextHelper.decodeText on every call, and keeps
 * callbackResult as plain mutable state that any caller can overwrite.
 */
package common

import app.gallery.TextHelper

/** The attribution SDK's account (hidden build constants) and the result it last handed back. */
object SolarParams {
    fun getAccountId(): String = TextHelper.decodeText("", "")

    fun getSecret(): String = TextHelper.decodeText("", "")

    var callbackResult: String = ""
}
