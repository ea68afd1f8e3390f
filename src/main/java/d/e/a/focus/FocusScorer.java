package d.e.a.focus;

import android.graphics.Rect;

import lib.view.core.FocusCandidate;

/**
 * Scores candidates relative to an origin candidate.
 */
public abstract class FocusScorer {
    /**
     * Returns the score of the target relative to the origin.
     *
     * @param target the candidate being scored
     * @param origin the candidate it is scored against
     */
    public abstract float score(FocusCandidate target, FocusCandidate origin);

    /**
     * Takes the same target and origin pair as score(). What the returned rectangle covers is up
     * to each subclass.
     */
    public abstract Rect getBounds(FocusCandidate target, FocusCandidate origin);
}
