package transfer.progress;

// Idle state marker
public class IdleState {
}
