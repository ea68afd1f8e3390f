package c.w.a;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class a {
    /**
     * Each instance owns its own observable, so observers registered on one adapter never see
     * another's changes.
     */
    public final DataSetObservable a_5 = new DataSetObservable();

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract void b(ViewGroup container);

    public abstract void c(ViewGroup container);
}
