/*
 * Shows local music folders as a checkable list and tracks which ones are selected. Selection is
 * kept as a sorted set of data positions (indexes into the folder list), and toDataPosition
 * converts from adapter positions when a header row is present. Holder clicks call
 * toggleSelection, which updates the set, tells the SelectionListener and rebinds the row;
 * selectAll and clearSelection change the whole set. A header appears only if a subclass overrides
 * hasHeader and createHeaderHolder; here both keep their defaults, so there is none.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.storage.PathUtils;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.ui.view.list.PositionPredicate;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;
import java.util.TreeSet;

public class ScanFolderAdapter extends RecyclerView.Adapter implements PositionPredicate {
    protected List<LocalMusicFolder> folders;
    protected TreeSet<Integer> selectedPositions = new TreeSet();
    protected SelectionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ScanBaseHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    /**
     * A header holder is used only for view type 0 with a header enabled; every other row inflates
     * a new ScanItemHolder.
     */
    public ScanBaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return viewType == 0 && this.hasHeader() && this.createHeaderHolder() != null?this.createHeaderHolder():new ScanItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_list_linear_layout_item, parent, false));
    }

    public void bindHolder(ScanBaseHolder holder, int position) {
        if(this.getItemViewType(position) == 0) {
            this.bindHeader(holder, position);
        } else {
            int da = this.toDataPosition(position);
            // The size check skips binding when the data position is past the end of the list or
            // the list is null.
            if(this.folders != null && this.folders.size() > da) {
                this.bindDataItem(holder, da);
            }
        }

    }

    @Override
    public int getItemCount() {
        int count = this.folders == null?0:this.folders.size();
        // Counts one extra row whenever createHeaderHolder returns a holder: three folders plus a
        // header give 4.
        return this.createHeaderHolder() != null?count + 1:count;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && this.hasHeader() && this.createHeaderHolder() != null?0:1;
    }

    protected boolean hasHeader() {
        return false;
    }

    protected ScanBaseHolder createHeaderHolder() {
        return null;
    }

    protected void bindHeader(ScanBaseHolder holder, int position) {
    }

    /**
     * With a header, adapter position 2 maps to folder index 1; without one the two are equal.
     */
    protected int toDataPosition(int position) {
        return this.createHeaderHolder() != null?position - 1:position;
    }

    /**
     * A null list is ignored and the previous folders stay; no observers are notified here.
     */
    public void setFolders(List<LocalMusicFolder> folders, Activity activity) {
        if(folders != null) {
            this.folders = folders;
        }

    }

    /**
     * Stores the caller's set itself, so later toggles change that same set.
     */
    public void setSelectedPositions(TreeSet<Integer> selectedPositions) {
        if(selectedPositions != null) {
            this.selectedPositions = selectedPositions;
        }

    }

    protected void bindDataItem(ScanBaseHolder holder, int position) {
        LocalMusicFolder data = this.folders.get(position);
        ScanItemHolder viewHolder = (ScanItemHolder)holder;
        if(data != null) {
            viewHolder.coverImage.setImageResource(AppUtil.getDirectoryIconRes());
            viewHolder.titleText.setText(data.getDir());
            // The count is joined to the resource string with no separator between them.
            viewHolder.subtitleText.setText((data.getSongCount() + MusicApplication.getAppContext().getResources().getString(R.string.title_activity_song)));
            viewHolder.subtitleText2.setText(PathUtils.formatPath(data.getPath()));
        }

        // Runs even when the folder is null, so a recycled row never keeps a stale check state.
        this.bindSelection(viewHolder, position);
    }

    protected void bindSelection(ScanBaseHolder holder, int position) {
        ScanItemHolder viewHolder = (ScanItemHolder)holder;
        if(this.selectedPositions.contains(position)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

    }

    @Override
    public boolean test(int position, RecyclerView recyclerView) {
        return false;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    protected void toggleSelection(int item) {
        int position = this.toDataPosition(item);
        if(position >= 0) {
            if(this.selectedPositions.contains(position)) {
                // position is boxed here, so this removes that value from the set, not an index.
                this.selectedPositions.remove(position);
                // listener is used without a null check, so setListener must come before any
                // toggle, selectAll or clearSelection.
                this.listener.onItemDeselected(position);
            } else {
                this.selectedPositions.add(position);
                this.listener.onItemSelected(position);
            }

            this.notifyItemChanged(item);
            // The header row is rebound as well so it can show the changed selection.
            if(this.hasHeader()) {
                this.notifyItemChanged(0);
            }
        }

    }

    public void selectAll() {
        // Adds data positions 0 up to the folder row count: 5 folders with a header give 6 rows
        // and positions 0 to 4.
        int size = this.getItemCount();
        if(this.hasHeader()) {
            size = this.getItemCount() - 1;
        }

        for(int i = 0; i < size; ++i) {
            this.selectedPositions.add(i);
        }

        this.listener.onSelectAll();
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedPositions.clear();
        this.listener.onClearSelection();
        this.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares the set size with the number of folder rows: with 4 folders and no header, all
        // are selected once the set holds 4 entries.
        return this.hasHeader()?this.selectedPositions.size() == this.getItemCount() - 1:this.selectedPositions.size() == this.getItemCount();
    }
}
