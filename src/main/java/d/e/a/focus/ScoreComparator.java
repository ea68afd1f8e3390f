package d.e.a.focus;

import lib.view.core.FocusCandidate;

import java.util.Comparator;

/**
 * Orders {@link FocusCandidate}s by their {@link FocusScorer} score against a fixed origin.
 */
public class ScoreComparator implements Comparator<FocusCandidate> {
    public final FocusScorer mScorer;
    public final FocusCandidate mOrigin;

    public ScoreComparator(FocusScorer scorer, FocusCandidate origin) {
        mScorer = scorer;
        mOrigin = origin;
    }

    @Override
    public int compare(FocusCandidate lhs, FocusCandidate rhs) {
        // Scores are recomputed on every comparison, so the scorer must return stable values or
        // sorting can fail. Float.compare sorts NaN first here.
        float lhsScore = mScorer.score(lhs, mOrigin);
        float rhsScore = mScorer.score(rhs, mOrigin);

        // Higher scores come first.

        return Float.compare(rhsScore, lhsScore);
    }
}
