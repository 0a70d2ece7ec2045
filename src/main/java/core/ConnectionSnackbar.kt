package core

/** The offline snackbar of the main screen. */
typealias ConnectionSnackbar = app.content.ContentSnackbar
