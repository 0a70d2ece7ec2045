package app.entrypoint

import app.login.LoginParamsHandler

/** The graph's authentication: the handler of the parameters a login returns with. */
typealias Authentication = LoginParamsHandler
