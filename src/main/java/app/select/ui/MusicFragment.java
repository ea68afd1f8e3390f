/*
 * Loads the device's music list once through a MusicLoader and shows it in a vertical list backed
 * by MusicAdapter, with a progress bar until the result arrives and an empty-state text when
 * nothing is found. Thumbnails come from a ThumbnailLoader created with each view, whose executor
 * is shut down when the view goes away. Selection and highlight events from the adapter are
 * forwarded to the hosting Selection_Activity.
 */
package app.select.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixbevik.fastshare.R;
import com.ixbevik.fastshare.activities.Selection_Activity;
import com.ixbevik.fastshare.models.MusicInfo_modal;

import app.adapters.MusicAdapter;
import app.loader.MusicLoader;
import app.share.files.FileListener;
import app.share.files.SharedFile;
import app.share.hotspot.ThumbnailLoader;

import java.util.ArrayList;

public class MusicFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<MusicInfo_modal>>, FileListener {
    /**
     * Loader id used both to start and to destroy this fragment's loader; it differs from the
     * video fragment's 104.
     */
    private final int ID = 103;

    public RecyclerView recyclerView;
    public ProgressBar loadingView;
    public TextView emptyView;
    public LoaderManager loaderManager;
    public MusicAdapter adapter;
    public ThumbnailLoader thumbnailLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_music, container, false);
        loadingView = root.findViewById(R.id.loading_view);
        emptyView = root.findViewById(R.id.empty_view);

        recyclerView = root.findViewById(R.id.rv_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        thumbnailLoader = new ThumbnailLoader(getContext(), ThumbnailLoader.ThumbnailType.THUMBNAIL_TYPE_MUSIC);
        adapter = new MusicAdapter(getContext(), thumbnailLoader);
        adapter.selectionListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter gets the RecyclerView scroll state (idle, dragging or settling)
                // every time it changes.
                adapter.loadMode = newState;
            }
        });

        adapter.highlightListener = (view) -> ((Selection_Activity) getActivity()).animateToSelection(view);

        loaderManager = LoaderManager.getInstance(this);
        // initLoader reuses a live loader with this id if one exists, otherwise it calls
        // onCreateLoader; the result arrives in onLoadFinished.
        loaderManager.initLoader(ID, null, this);
        return root;
    }

    @Override
    public Loader<ArrayList<MusicInfo_modal>> onCreateLoader(int id, Bundle args) {
        return new MusicLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<MusicInfo_modal>> loader, ArrayList<MusicInfo_modal> data) {
        loadingView.setVisibility(View.GONE);
        // The progress bar is hidden in every case, and only one of the list or the empty view is
        // made visible; a zero-size result shows the empty view alone.
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.musicList.clear();
            adapter.musicList.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Destroying the loader after its first delivery stops further deliveries, so a recreated
        // view calls initLoader again and runs a fresh load.
        loaderManager.destroyLoader(ID);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<MusicInfo_modal>> loader) {

    }

    @Override
    public void onItemAdded(SharedFile file) {
        ((Selection_Activity) getActivity()).addToSelection(file);
    }

    @Override
    public void onItemRemoved(SharedFile file) {
        ((Selection_Activity) getActivity()).removeFromSelection(file);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new ThumbnailLoader is built in each onCreateView, so shutting this one's executor
        // down ends its work with this view without touching the next one.
        thumbnailLoader.executor.shutdown();
    }

}
