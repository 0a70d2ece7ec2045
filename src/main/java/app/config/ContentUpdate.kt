package app.config

/** A "content updated" message under the name the prompt flow uses. */
typealias ContentUpdate = UpdatedContentMessageRequest
