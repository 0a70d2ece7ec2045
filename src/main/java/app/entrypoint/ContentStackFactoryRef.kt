/*
 * Returns createContentStack bound to the given dependencies, so callers invoke it later.
 */
package app.entrypoint

fun contentStackFactoryRef(deps: EntryPointDependenciesImpl) = deps::createContentStack
