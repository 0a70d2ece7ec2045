package com.parse;

import java.util.HashMap;

/**
 * Stand-in for the Parse SDK's ParseOperationSet (no registry serves the SDK): a type only; the
 * lambda classes keep it in a Serializable field, as the SDK's is a HashMap.
 */
final class ParseOperationSet extends HashMap<String, Object> {}
