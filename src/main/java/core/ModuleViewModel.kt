package core

import androidx.lifecycle.LiveData
import app.viewmodels.ListItemViewModel
import welbemex.tordelor.R

/** The main screen's connection state; its layout is the offline snackbar's. */
class ModuleViewModel(val connected: LiveData<Boolean>) : ListItemViewModel(R.layout.connectivity_snackbar)
