package lib.view.core;

/**
 * A view that can take focus, as scored by d.e.a.focus.FocusScorer.
 */
public interface FocusCandidate {
}
