package activity

/**
 * Marks a trampoline activity that only launches or returns to the module screen: it never becomes
 * the current activity and is not counted as started.
 */
interface ModuleLaunchable
