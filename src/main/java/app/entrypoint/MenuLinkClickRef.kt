/*
 * Turns a UserMenuLoader into a function that passes each MenuLink to onClickMenuLink.
 */
package app.entrypoint

import app.tordelor.api.MenuLink
import usermenu.UserMenuLoader

fun menuLinkClickRef(loader: UserMenuLoader): (MenuLink) -> Unit = loader::onClickMenuLink
