package app.jsonmap

import observable.ValueHolder

/**
 * The session's string values, kept in a holder that tells its listeners of each new map.
 */
class StringMapHolder(val holder: ValueHolder<Map<String, String>>)
