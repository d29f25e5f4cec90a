package app.gallery

/** A language in the language list: its code and whether it is the chosen one. */
data class LanguageItem(val key: String, var isSelected: Boolean = false)
