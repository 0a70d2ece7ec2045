package state

import app.viewmodels.ListItemViewModel
import com.blackboard.android.central.shu_uk.R

/** The screen's content while the site gives none. */
class EmptyContent : ListItemViewModel(R.layout.splash_view_model)
