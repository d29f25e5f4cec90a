/*
 * getLanguage prefers the stored code and falls back to the first device locale's language only
 * while no code is stored; setLanguage stores the code before applying it app-wide through
 * AppCompat.
 */
package app.network.client

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The app's language: the code chosen in the language list (stored), else the device's language. */
object AppLanguage {

    fun getLanguage(context: Context): String =
        KeyValueStore.getLanguageCode().ifBlank { context.resources.configuration.locales[0].language }

    fun setLanguage(code: String) {
        KeyValueStore.setLanguageCode(code)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
    }
}
