package app.usermenu

/** The toolbar user button's action under the name the main screen gives it. */
typealias UserMenuClickListener = usermenu.UserMenuPresentAction
