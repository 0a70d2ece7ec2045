package activity

/**
 * Result of startActivityForResult, matched to its request by requestCode. One event under three
 * names: the legacy activities build it as ActivityResultEventPayload, ModuleActivity as
 * util.ActivityResultEvent.
 */
typealias ActivityResult = ActivityResultEventPayload
