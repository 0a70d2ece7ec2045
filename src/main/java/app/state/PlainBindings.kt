/*
 * Gives the layouts that have nothing to bind one shared base. Each subclass only ties a root view
 * to ViewModelBinding with zero LiveData slots, so setting a view model marks the binding dirty
 * and rebinding changes nothing.
 */
package app.state

import android.view.View
import app.viewmodels.ListItemViewModel

/**
 * Bindings of the layouts whose view model offers nothing to show: they take the view model and
 * set no view.
 */
abstract class PlainBinding(root: View) :
    ViewModelBinding<ListItemViewModel>(root, ListItemViewModel::class.java, 0) {
    /**
     * Takes any ListItemViewModel, the type setVariable casts to, and leaves every view as it was
     * inflated.
     */
    override fun bind(viewModel: ListItemViewModel) = Unit
}

class ActivityFullScreenPluginBinding(root: View) : PlainBinding(root)


/** The module view model's `connected` decides only whether ModuleActivity shows the snackbar. */
class ConnectivitySnackbarBinding(root: View) : PlainBinding(root)

class FragmentLoginBinding(root: View) : PlainBinding(root)

/** Nothing opens a message list screen. */
class MessageCenterViewBinding(root: View) : PlainBinding(root)

class SplashDialogFragmentViewBinding(root: View) : PlainBinding(root)

class SplashViewModelBinding(root: View) : PlainBinding(root)

class ViewPagerViewBinding(root: View) : PlainBinding(root)
