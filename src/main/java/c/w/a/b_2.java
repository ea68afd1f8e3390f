package c.w.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.i.l.k;
import c.i.l.o;
import c.i.l.x;

public class b_2 implements k {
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
    public x a(View v, x insets) {
        insets = o.O(v, insets);
        if (insets.g()) {
            return insets;
        }
        // Start from the pager's own insets and shrink to the smallest inset any child consumed
        this.a.left = insets.b();
        this.a.top = insets.d();
        this.a.right = insets.c();
        this.a.bottom = insets.a();
        int count = this.b.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is offered the pager's full insets, not what an earlier child left over.
            x childInsets = o.f(this.b.getChildAt(i), insets);
            this.a.left = Math.min(childInsets.b(), this.a.left);
            this.a.top = Math.min(childInsets.d(), this.a.top);
            this.a.right = Math.min(childInsets.c(), this.a.right);
            this.a.bottom = Math.min(childInsets.a(), this.a.bottom);
        }
        // Per-side minimum: children reporting 0 and 24 on the left give a left of 0.
        return insets.h(this.a.left, this.a.top, this.a.right, this.a.bottom);
    }
}
