/*
 * Wraps one boolean flag in a public field that can be changed.
 */
package transfer.progress;

// Boolean state wrapper
public class BoolState {
    public boolean enabled;
    public BoolState(boolean enabled) { this.enabled=enabled; }
}
