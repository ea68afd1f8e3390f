/*
 * Shows the user-installed apps as a four-column grid and passes selection changes to the host
 * Selection_Activity. onCreateView builds the views, a ThumbnailLoader for app icons and an
 * AppAdapter, then starts loader 102, which runs AppInfoLoader. onLoadFinished fills the adapter
 * or shows the empty view, then destroys the loader. The adapter reports picks through
 * FileListener and icon animations through IconLoader, and the fragment forwards both to the
 * activity. The host activity must be a Selection_Activity, or the casts throw ClassCastException.
 */
package app.select.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapters.AppAdapter;
import app.loader.AppInfoLoader;
import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.files.SharedFile;
import app.share.hotspot.ThumbnailLoader;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Selection_Activity;
import com.ixbevik.fastshare.models.AppInfo_modal;

import java.util.ArrayList;

public class AppsFragment extends Fragment implements LoaderManager.LoaderCallbacks, FileListener {
  public AppAdapter adapter;
  public RecyclerView recyclerView;
  public TextView emptyView;
  public LoaderManager loaderManager;
  public ProgressBar loadingView;
  /**
   * A new ThumbnailLoader is made in each onCreateView, and its executor is shut down in
   * onDestroyView, so each view has its own.
   */
  public ThumbnailLoader thumbnailLoader;

  /**
   * An added event adds the item to the activity's selection, and a removed event removes it.
   */
  @Override
  public void onItemAdded(SharedFile app) {
    ((Selection_Activity) getActivity()).addToSelection(app);
  }

  /**
   * Removal goes through the same activity cast as additions, so the activity's selection stays in
   * step with what the adapter reports.
   */
  @Override
  public void onItemRemoved(SharedFile app) {
    ((Selection_Activity) getActivity()).removeFromSelection(app);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_select_apps, container, false);

    this.loadingView = layout.findViewById(R.id.loading_view);
    this.emptyView = layout.findViewById(R.id.empty_view);
    this.recyclerView = layout.findViewById(R.id.rv_apps);
    // Four columns per row, so 10 apps fill three rows, with the last row holding 2.
    this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    // This tells RecyclerView that its own size does not depend on the adapter contents, so
    // changing the items does not resize the list.
    this.recyclerView.setHasFixedSize(true);
    // turn off change animations of the item animator
    ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    this.thumbnailLoader = new ThumbnailLoader(getContext(), ThumbnailLoader.ThumbnailType.THUMBNAIL_TYPE_APP);

    this.adapter = new AppAdapter(getContext(), this.thumbnailLoader);
    this.adapter.selectionListener = this;

    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        // newState is a RecyclerView scroll state (0 idle, 1 dragging, 2 settling) and is handed
        // to the adapter unchanged.
        AppsFragment.this.adapter.mode = newState;
      }
    });

    // The adapter calls this with an icon view, and the fragment forwards it to the activity's
    // animateToSelection.
    this.adapter.animationListener = new IconLoader() {

      @Override
      public final void animateToSelection(ImageView iconView) {
        ((Selection_Activity) AppsFragment.this.getActivity()).animateToSelection(iconView);
      }
    };
    this.loaderManager = LoaderManager.getInstance(this);
    // Id 102 must match the id passed to destroyLoader in onLoadFinished.
    this.loaderManager.initLoader(102, null, this);
    return layout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Shutting the executor stops it from taking new thumbnail tasks once the view is gone; the
    // next onCreateView builds a fresh ThumbnailLoader.
    this.thumbnailLoader.executor.shutdown();
  }

  @Override
  public Loader<ArrayList<AppInfo_modal>> onCreateLoader(int id, Bundle args) {
    // id and args are ignored, because this fragment only ever starts AppInfoLoader.
    return new AppInfoLoader(getContext());
  }

  @Override
  public void onLoaderReset(Loader loader) {
    //nothing
  }

  @Override
  public void onLoadFinished(Loader loader, Object result) {
    // The raw LoaderCallbacks type delivers the result as Object; here it is the ArrayList built
    // by AppInfoLoader.loadInBackground.
    ArrayList data = (ArrayList) result;
    this.loadingView.setVisibility(View.GONE);
    // The list is shown only when it has items. For example, 0 apps shows emptyView and leaves the
    // adapter untouched.
    if (data.size() > 0) {
      this.recyclerView.setVisibility(View.VISIBLE);
      // Clearing before addAll means a second delivery replaces the items instead of appending
      // duplicates.
      this.adapter.apps.clear();
      this.adapter.apps.addAll(data);
      // tell the adapter's observers that the data changed
      this.adapter.notifyDataSetChanged();
    } else {
      this.emptyView.setVisibility(View.VISIBLE);
    }
    // The loader is destroyed after one delivery, so the next initLoader call with 102 creates a
    // new AppInfoLoader and rescans the apps.
    this.loaderManager.destroyLoader(102);
  }
}
