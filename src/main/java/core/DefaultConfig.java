package core;

/**
 * The configuration the application starts with.
 */
public class DefaultConfig {
}
