package c.w.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class b_2 implements OnApplyWindowInsetsListener {
    public final ViewPager b;
    /**
     * Scratch rectangle reused on every call instead of allocating a new one.
     */
    public final Rect a;

    public b_2(ViewPager pager) {
        this.b = pager;
        this.a = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        insets = ViewCompat.onApplyWindowInsets(v, insets);
        if (insets.isConsumed()) {
            return insets;
        }
        // Start from the pager's own insets and shrink to the smallest inset any child consumed
        this.a.left = insets.getSystemWindowInsetLeft();
        this.a.top = insets.getSystemWindowInsetTop();
        this.a.right = insets.getSystemWindowInsetRight();
        this.a.bottom = insets.getSystemWindowInsetBottom();
        int count = this.b.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is offered the pager's full insets, not what an earlier child left over.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(this.b.getChildAt(i), insets);
            this.a.left = Math.min(childInsets.getSystemWindowInsetLeft(), this.a.left);
            this.a.top = Math.min(childInsets.getSystemWindowInsetTop(), this.a.top);
            this.a.right = Math.min(childInsets.getSystemWindowInsetRight(), this.a.right);
            this.a.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), this.a.bottom);
        }
        // Per-side minimum: children reporting 0 and 24 on the left give a left of 0.
        return insets.replaceSystemWindowInsets(this.a.left, this.a.top, this.a.right, this.a.bottom);
    }
}
