package core

import renvitro.RenviTro
import route.KgoRoute

/** A link to open in the app: the URL, with the route it takes. */
class NavigationRequest(val renviTro: RenviTro, val route: KgoRoute) : RenviTro by renviTro
