/*
 * Holds the content item selected on a screen and the toolbar's item; webContent returns the same
 * live data object as selectedContent.
 */
package content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blackboard.android.central.shu_uk.R
import app.viewmodels.ListItemViewModel

class ContentViewModel : ListItemViewModel(R.layout.content_view_model) {
    val selectedContent = MutableLiveData<ListItemViewModel>()

    val webContent get() = selectedContent

    /** The screen's toolbar, which shows this tab's page title. */
    var toolbarState: LiveData<ListItemViewModel?> = MutableLiveData()
}
