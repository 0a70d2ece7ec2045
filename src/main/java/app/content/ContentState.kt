/*
 * Sealed set of content states: idle, loading, empty or error.
 */
package app.content

sealed class ContentState {
	
	object ContentStateIdle : ContentState()
	
	object ContentStateLoading : ContentState()
	
	class ContentStateEmpty : ContentState()
	
	object ContentStateError : ContentState()
}
