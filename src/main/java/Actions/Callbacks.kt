package Actions

/** The rating prompt's answer: the number of stars chosen, or -1 when it is closed. */
typealias RatingCallback = (Int) -> Unit

/** The daily check-in's answer: (claim through a rewarded ad, claim). */
typealias BooleanPairCallback = (Boolean, Boolean) -> Unit

/** Makes a check-in answer from a lambda, as the settings page writes it. */
fun BooleanPairCallback(block: (Boolean, Boolean) -> Unit): BooleanPairCallback = block
