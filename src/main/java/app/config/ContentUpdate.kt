package app.config

/** A "content updated" message under the name the prompt gives it. */
typealias ContentUpdate = UpdatedContentMessageRequest
