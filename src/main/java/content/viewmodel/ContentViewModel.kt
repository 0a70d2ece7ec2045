package content.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blackboard.android.central.shu_uk.R
import ui.LayoutViewModel

class ContentViewModel : LayoutViewModel(R.layout.content_view_model) {
    /**
     * Holds no value until one is set.
     */
    val selectedContent = MutableLiveData<LayoutViewModel>()
}
