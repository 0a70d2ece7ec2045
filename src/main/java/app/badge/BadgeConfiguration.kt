package app.badge

/** The user button's badge colour. */
typealias BadgeConfiguration = ca.ThemeColorOption
