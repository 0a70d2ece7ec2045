/*
 * Lets this package name ContentRequestPipeline; both names mean one type.
 */
package pipeline

typealias ContentPipeline = app.content.pipeline.ContentRequestPipeline
