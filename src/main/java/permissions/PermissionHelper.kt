package permissions

/** The permission registry under the name the chrome client uses. */
typealias PermissionHelper = PermissionRequester
