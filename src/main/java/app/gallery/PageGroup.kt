package app.gallery

/** One row of the album grid: up to ten gallery images. */
data class PageGroup(val items: MutableList<Gallery> = ArrayList())
