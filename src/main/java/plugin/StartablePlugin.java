/*
 * Its single start method is the whole contract.
 */
package plugin;

/**
 * A class named by SYNC_START_CLASS meta-data; the application creates it with its public no-arg
 * constructor and starts it while it starts.
 */
public interface StartablePlugin {
    void start();
}
