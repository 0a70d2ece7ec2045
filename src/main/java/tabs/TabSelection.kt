package tabs

/** A tap on the tab that is already selected. */
class TabSelection(val index: Int)
