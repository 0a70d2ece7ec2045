package app.badge

/** The user button's badge colour. */
typealias BadgeConfiguration = color.ThemeColorOption
