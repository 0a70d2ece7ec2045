package util

/** An activity result as ModuleActivity publishes it: the same event as activity.ActivityResult. */
typealias ActivityResultEvent = activity.ActivityResult
