/*
 * Logs one analytics event carrying the receiver chat id and the given last-message id as its two
 * parameters.
 */
package app.chat.ui

import app.gallery.NavigationHelper
import app.gallery.TextHelper

/** Reports that the story chat with this id has a new last message. */
internal fun Int.notifySessionChanged(lastMessageId: Int) {
    NavigationHelper.logEventWithParams(
        TextHelper.decodeText("", ""),
        mapOf(TextHelper.decodeText("", "") to this, TextHelper.decodeText("", "") to lastMessageId)
    )
}
