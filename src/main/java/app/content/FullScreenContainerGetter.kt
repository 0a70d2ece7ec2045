/*
 * Function object that finds the custom view container in the view model's current activity. It
 * returns null when no activity is current or the view is not found.
 */
package app.content

import android.view.ViewGroup
import com.blackboard.android.central.shu_uk.R

// Reference to ContentPipelineViewModel.getFullScreenViewContainer.
class FullScreenContainerGetter(
	val viewModel: ContentPipelineViewModel,
) : () -> ViewGroup? {
	override fun invoke(): ViewGroup? {
		// A null activity short-circuits through the safe call, so the lookup never runs without
		// an activity.
		val activity = viewModel.activityLifecycleMonitor.currentActivity
		return activity?.findViewById(R.id.screen_view_model_custom_view)
	}
}
