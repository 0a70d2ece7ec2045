package state

import app.viewmodels.ListItemViewModel
import welbemex.tordelor.R

/** The screen's content while the site gives none. */
class EmptyContent : ListItemViewModel(R.layout.splash_view_model)
