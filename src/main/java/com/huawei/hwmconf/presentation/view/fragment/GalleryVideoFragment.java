/*
 * One page of the gallery. The fragment keeps its own copy of the page's participants and rebuilds
 * a two-column grid of tiles from it whenever the view is created, restored or given new
 * participants. Each tile shows the participant's name, is tagged with the attendee number so
 * speaker changes can find it, and receives one of the render API's four remote surfaces by index.
 * GalleryVideoPresenter is created in onCreate and handles toolbar toggling and stream requests
 * for this page number. The last toolbar state is remembered, so tiles rebuilt later place their
 * names correctly.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.presenter.GalleryVideoPresenter;
import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the video gallery: up to four tiles, each with a participant's video (when the
 * engine renders one) and name; the active speaker's tile is framed.
 */
public class GalleryVideoFragment extends BaseFragment implements GalleryVideoView {
    private static final int SPEAKER_COLOR = 0xFF3CB371;
    /**
     * Filled by copying the caller's list, so later changes to that list do not alter this page
     * until updatePagerInfo is called.
     */
    private final List<ConfAttendeeEntity> mAttendeeList = new ArrayList<>();
    private int pagerNo;
    private GalleryVideoPresenter presenter;
    private GridLayout grid;
    private boolean toolbarShow;

    public static GalleryVideoFragment newInstance(List<ConfAttendeeEntity> attendees, int pagerNo) {
        GalleryVideoFragment fragment = new GalleryVideoFragment();
        fragment.pagerNo = pagerNo;
        // A null list leaves the page with no participants.
        if (attendees != null) {
            fragment.mAttendeeList.addAll(attendees);
        }
        return fragment;
    }

    public List<ConfAttendeeEntity> getmAttendeeList() {
        return mAttendeeList;
    }

    public int getPagerNo() {
        return pagerNo;
    }

    /**
     * The page's participants changed: the tiles are built again.
     */
    public void updatePagerInfo(List<ConfAttendeeEntity> attendees) {
        // Cleared before copying, so the new list replaces the old one; a null list leaves no
        // tiles.
        mAttendeeList.clear();
        if (attendees != null) {
            mAttendeeList.addAll(attendees);
        }
        buildTiles();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GalleryVideoPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conf_fragment_gallery_video_layout, container, false);
        grid = root.findViewById(R.id.gallery_video_grid);
        root.setOnClickListener(v -> presenter.showOrHideToolbar());
        buildTiles();
        presenter.onCreateView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        if (presenter != null) {
            presenter.startMultiStreamScanRequest(pagerNo);
        }
    }

    @Override
    public void restoreView() {
        buildTiles();
    }

    @Override
    public void clearData() {
        if (grid != null) {
            grid.removeAllViews();
        }
    }

    private void buildTiles() {
        // Before onCreateView, or once the fragment has no context, nothing is built; the list is
        // kept and used by the next build.
        if (grid == null || getContext() == null) {
            return;
        }
        // Old tiles are removed first, so the grid never holds tiles from an earlier build.
        grid.removeAllViews();
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        // Surfaces are matched to participants by position: participant 0 gets the first remote
        // surface and participant 3 the fourth. Without a render API no tile gets video.
        SurfaceView[] surfaces = renderApi == null ? new SurfaceView[0] : new SurfaceView[]{
            renderApi.getRemoteFirstSurfView(), renderApi.getRemoteSecondSurfView(),
            renderApi.getRemoteThirdSurfView(), renderApi.getRemoteFourthSurfView()};
        for (int i = 0; i < mAttendeeList.size(); i++) {
            View tile = LayoutInflater.from(getContext()).inflate(R.layout.conf_gallery_video_tile, grid, false);
            tile.setTag(mAttendeeList.get(i).getConfAttendeeNumber());
            ((TextView) tile.findViewById(R.id.gallery_tile_name)).setText(mAttendeeList.get(i).getConfAttendeeName());
            // A fifth participant, or a null surface, gets a tile with only the name.
            if (i < surfaces.length && surfaces[i] != null) {
                LayoutUtil.addViewToContain(surfaces[i], (FrameLayout) tile.findViewById(R.id.gallery_tile_video));
            }
            // Tile i goes to row i/2 and column i%2 with equal weights, and a width and height of
            // 0 let the weights share the space; for example tile 3 sits at row 1, column 1.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i / 2, 1f), GridLayout.spec(i % 2, 1f));
            params.width = 0;
            params.height = 0;
            grid.addView(tile, params);
        }
        // Reapplies the last toolbar state, since freshly inflated names start with the layout's
        // default margin.
        updateNamePosition(toolbarShow);
    }

    /**
     * The network quality of this page's streams changed. The native stand-in's level parameter
     * carries no levels, so the page only notes it.
     */
    public void updatePageNetQuality(HwmSvcShowLevelParam param) {
        HCLog.i("GalleryVideoFragment", " updatePageNetQuality page: " + pagerNo + " " + param);
    }

    @Override
    public void handleSvcSpeakerChanged(String speakerNumber) {
        if (grid == null) {
            return;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // Compares against the tag set in buildTiles; a null speaker clears every frame, and
            // colour 0 is transparent.
            boolean speaking = speakerNumber != null && speakerNumber.equals(tile.getTag());
            tile.findViewById(R.id.gallery_tile_frame).setBackgroundColor(speaking ? SPEAKER_COLOR : 0);
        }
    }

    @Override
    public void updateNamePosition(boolean isToolbarShow) {
        // Stored even when the grid is missing, so the next build uses it.
        toolbarShow = isToolbarShow;
        if (grid == null) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(isToolbarShow ? R.dimen.conf_dp_54 : R.dimen.conf_dp_4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View name = grid.getChildAt(i).findViewById(R.id.gallery_tile_name);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) name.getLayoutParams();
            // Only the last two tiles move up for the toolbar: with four tiles, tiles 2 and 3 get
            // the toolbar margin and tiles 0 and 1 keep 4dp; with three tiles, tiles 1 and 2 move.
            params.bottomMargin = i >= grid.getChildCount() - 2 ? margin : getResources().getDimensionPixelSize(R.dimen.conf_dp_4);
            name.setLayoutParams(params);
        }
    }
}
