package ui

/** What a toolbar icon does when tapped. */
typealias IconClickAction = () -> Unit
