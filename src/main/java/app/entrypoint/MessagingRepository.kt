package app.entrypoint

/** The site's messages, a member of the object graph; the code names only its type. */
class MessagingRepository
