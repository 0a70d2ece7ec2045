/*
 * Holds the close row's title and its click action for the user menu list.
 */
package usermenu

import com.blackboard.android.central.shu_uk.R
import app.viewmodels.ListItemViewModel

class CloseMenuItemViewModel(
  val title: String,
  val onClick: () -> Unit
) : ListItemViewModel(R.layout.close_user_menu_view_model)
