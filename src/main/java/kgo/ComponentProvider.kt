/*
 * Looks up the application's EntryPointDependencies through AppInjector on each call, whatever
 * context is passed.
 */
package kgo

import android.content.Context
import app.entrypoint.EntryPointDependencies
import app.util.AppInjector

/**
 * The module screen's component: the application's object graph.
 */
object ComponentProvider {
    fun get(context: Context): EntryPointDependencies = AppInjector.getDependencies(context)
}
