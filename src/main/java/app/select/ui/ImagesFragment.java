/*
 * Shows shared images as a three-column grid and passes selection changes to the host
 * Selection_Activity. onCreateView sets up the views, an image ThumbnailLoader and an
 * ImageAdapter, then starts loader 101, which runs ImageLoader. onLoadFinished fills the adapter
 * or shows the empty view, then destroys the loader. Picks reach the activity through
 * FileListener, and icon animations through the IconLoader set as highlightListener. The host must
 * be a Selection_Activity, or the casts throw ClassCastException.
 */
package app.select.ui;

import android.os.Bundle;
import android.util.Log;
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

import app.adapters.ImageAdapter;
import app.loader.ImageLoader;
import app.share.files.FileListener;
import app.share.files.IconLoader;
import app.share.files.SharedFile;
import app.share.hotspot.ThumbnailLoader;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Selection_Activity;
import com.ixbevik.fastshare.models.ImageInfo_modal;

import java.util.ArrayList;

public class ImagesFragment extends Fragment implements LoaderManager.LoaderCallbacks, FileListener {
  public ImageAdapter adapter;
  public TextView emptyView;
  public RecyclerView recyclerView;
  public LoaderManager loaderManager;
  public ProgressBar loadingView;
  /**
   * A new ThumbnailLoader is created per onCreateView, and its executor is shut down in
   * onDestroyView.
   */
  public ThumbnailLoader thumbnailLoader;

  /**
   * An added event adds the item to the activity's selection, and a removed event removes it.
   */
  @Override
  public void onItemAdded(SharedFile image) {
    ((Selection_Activity) getActivity()).addToSelection(image);
  }

  /**
   * This uses the same activity cast as onItemAdded, so a removal undoes the matching add in the
   * activity's selection.
   */
  @Override
  public void onItemRemoved(SharedFile image) {
    ((Selection_Activity) getActivity()).removeFromSelection(image);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_select_images, container, false);
    Log.d("KKKKK", "SelectImagesFragment  ......");
    this.loadingView = layout.findViewById(R.id.loading_view);
    this.emptyView = layout.findViewById(R.id.empty_view);
    this.recyclerView = layout.findViewById(R.id.rv_images);
    // Three columns per row, so 7 images take three rows, with the last holding 1.
    this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // RecyclerView's own size is declared independent of the adapter contents, so changing the
    // items does not resize it.
    this.recyclerView.setHasFixedSize(true);
    // turn off change animations of the item animator
    ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    // The image thumbnail type is used here, where AppsFragment uses the app type with the same
    // loader class.
    this.thumbnailLoader = new ThumbnailLoader(getContext(), ThumbnailLoader.ThumbnailType.THUMBNAIL_TYPE_IMAGE);

    this.adapter = new ImageAdapter(getContext(), this.thumbnailLoader);

    this.adapter.selectionListener = this;

    this.recyclerView.setAdapter(this.adapter);
    // The loader starts before the scroll and highlight listeners are set, but its results only
    // arrive through onLoadFinished.
    this.loaderManager = LoaderManager.getInstance(this);
    // Id 101 must match the id passed to destroyLoader in onLoadFinished. AppsFragment uses 102.
    this.loaderManager.initLoader(101, null, this);
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        // The raw scroll state (0 idle, 1 dragging, 2 settling) goes to loadMode, which is a
        // different field from the mode used by AppAdapter.
        ImagesFragment.this.adapter.loadMode = newState;
      }
    });
    // The adapter hands over an icon view, and this forwards it to the activity's
    // animateToSelection.
    this.adapter.highlightListener = new IconLoader() {

      @Override
      public final void animateToSelection(ImageView iconView) {
        ((Selection_Activity)ImagesFragment.this.getActivity()).animateToSelection(iconView);
      }
    };
    return layout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Shutting the executor stops new thumbnail work for the destroyed view; the next onCreateView
    // makes a new loader.
    this.thumbnailLoader.executor.shutdown();
  }

  @Override
  public Loader<ArrayList<ImageInfo_modal>> onCreateLoader(int id, Bundle args) {
    // id and args are unused, because ImageLoader is the only loader this fragment starts.
    return new ImageLoader(getContext());
  }

  @Override
  public void onLoaderReset(Loader loader) {
  }

  @Override
  public void onLoadFinished(Loader loader, Object result) {
    // The raw callback type passes the result as Object; it is the ArrayList returned by
    // ImageLoader.loadInBackground.
    ArrayList data = (ArrayList) result;
    this.loadingView.setVisibility(View.GONE);
    // For example, 0 images shows emptyView and leaves the grid as laid out, while 25 images
    // replace the adapter's list with those 25.
    if (data.size() > 0) {
      this.recyclerView.setVisibility(View.VISIBLE);
      // Clearing first keeps a repeated delivery from appending duplicates.
      this.adapter.images.clear();
      this.adapter.images.addAll(data);
      // tell the adapter's observers that the data changed
      this.adapter.notifyDataSetChanged();
    } else {
      this.emptyView.setVisibility(View.VISIBLE);
    }
    // The loader is destroyed after one result, so reopening the view creates a new ImageLoader
    // and queries the images again.
    this.loaderManager.destroyLoader(101);
  }
}
