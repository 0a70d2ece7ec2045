package content.nativeviewmodels

/** The view model of a plugin's native screen shown in a tab. */
typealias NativeContentViewModel = app.viewmodels.ListItemViewModel
