/*
 * Base RecyclerView adapter for lists of T. It lays out an optional header view, content rows, a
 * load-more row and a trailing spacer, and keeps multi-select state for an action mode.
 * getItemCount, getItemViewType and isFooterItem share one position layout: header view at 0, then
 * content rows, then the load-more row, then the spacer last. toDataPosition removes the header
 * offset before any data lookup. Binding dispatches on view type; content rows get selection marks
 * while actionMode is set and then go to the subclass's bindItem. Selection is stored as data
 * positions, changed by toggleSelection and selectAll, which refresh the title and rows only while
 * action mode is active.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.StandaloneActionMode;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.animation.AnimationUtil;
import com.tencent.qqmusiclocalplayer.ui.view.recycler.FooterItemChecker;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;

/**
 * Subclasses supply row binding, click and menu handling, the menu resource and the transition
 * prefix; layout, spacing and selection logic are shared here.
 */
public abstract class AbsMultiSelectAdapter <T> extends RecyclerView.Adapter
        implements FastScrollRecyclerView.SectionedAdapter, FooterItemChecker {

    protected Activity activity;
    protected List<T> data;

    // layout params
    protected boolean gridMode = false;
    /**
     * When false, startActionMode refuses to start, and rows and the shuffle header are always
     * bound in their normal state.
     */
    protected boolean selectable = true;
    /**
     * Adds a trailing spacer row (view type 2) as the last position; headerHeight is subtracted
     * from the parent height when that spacer is sized.
     */
    protected boolean hasHeader = false;
    /**
     * Adds a load-more row (view type 3) just before the spacer, or as the last position when
     * there is no spacer.
     */
    protected boolean hasFooter = false;
    protected int headerHeight;
    protected String loadMoreText = "";
    /**
     * Optional view shown at position 0 (view type 0); while it is set, each adapter position maps
     * to data position minus one.
     */
    protected View headerView;
    /**
     * Space left for content rows; written when the spacer holder is created and read when that
     * spacer is bound, so creation must come first.
     */
    private int gridHeight = 0;

    // action mode params
    protected ActionMode actionMode;
    /**
     * Support fragment manager of the bound activity, filled in by setData.
     */
    protected FragmentManager actionBar;
    /**
     * Holds data positions, not adapter positions, in ascending order, so code that iterates it
     * visits items in list order.
     */
    protected TreeSet<Integer> selectedPositions = new TreeSet<Integer>();
    protected boolean loadMoreEnabled = false;

    protected boolean forceSelect = false;
    View.OnClickListener itemClickListener = new SelectAllClickListener(this);
    TextView titleView;

    /**
     * Counts data items, plus one for headerView only when data is non-empty, plus one each for
     * the spacer and load-more rows. Example: 5 items with a header view, hasHeader and hasFooter
     * gives 5 + 1 + 1 + 1 = 8.
     */
    @Override
    public int getItemCount() {
        int changecount = data == null ? 0 : data.size();
        if (changecount != 0 &&headerView != null) {
            changecount++;
        }
        if (hasHeader)           
            changecount++;
        if (hasFooter)
            changecount++;
        return changecount;
    }

    /**
     * Type 0 at position 0 when headerView is set, 2 for the last position when hasHeader, 3 for
     * the position before that (or the last one without a spacer) when hasFooter, else 1. In the
     * 8-item example, 0 is the header, 6 the load-more row, 7 the spacer, and 1 to 5 are content
     * rows for data 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0)
            return 0; // header view
        int footerOffset = 0;
        if (hasHeader) {
            if (position == getItemCount() - 1)
                return 2; // spacer view
            footerOffset = 1;
        }
        if (hasFooter && position == getItemCount() - 1 - footerOffset) {
            return 3; // load more view
        }
        return 1; // image & title view
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * Create an item view holder.
     *
     * @param parent   The parent view group.
     * @param viewType The view type on this position.
     * @return The view holder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the supplied headerView instance itself rather than inflating a
        // layout.
        if (headerView != null && viewType == 0)
            return new ViewHolder(this, headerView);
        else if (viewType == 2) {
            return createSpacerViewHolder(parent, viewType); // for blank space not layout
        } else if (viewType == 3) {
            return createFooterViewHolder(parent, viewType);
        } else {
            return createContentViewHolder(parent, viewType); // for image &
                                                              // title layout
        }
    }

    /**
     * Bind data from dataset to view holder.
     *
     * @param holder The view holder.
     * @param position The adapter position.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindShuffleHeader(holder, position);
        } else if (getItemViewType(position) == 2) {
            updateSpacerHeight(holder, position);
        } else if (getItemViewType(position) == 3) {
            bindLoadMore(holder, position);
        } else {
            int dataPos = toDataPosition(position);
            // A content row whose data index is past the end of data, or with no data at all, is
            // left unbound.
            if (data == null || data.size() <= dataPos) {
                return;
            }
            updateSelectionState(holder, dataPos);
            bindItem(holder, dataPos);
        }
    }

    /**
     * 根据选中状态显示勾选图标
     *
     * @param holder The view holder.
     * @param dataPos The position index in the data list.
     */
    protected void updateSelectionState(ViewHolder holder, int dataPos) {
        // Marks appear only when the adapter is selectable and an action mode is active; the row's
        // menu button is disabled meanwhile and enabled again on the first bind after action mode
        // ends.
        if (selectable && actionMode != null) {
            if (selectedPositions.contains(dataPos)) {
                holder.selectMark.setImageResource(R.drawable.icon_multiselect_list_radiobtn_select);
            } else {
                holder.selectMark.setImageResource(R.drawable.icon_multiselect_list_radiobtn_unselect);
            }
            holder.selectMark.setVisibility(View.VISIBLE);
            holder.menuItem.setEnabled(false);
        } else {
            holder.selectMark.setVisibility(View.GONE);
            holder.menuItem.setEnabled(true);
        }
    }

    /**
     * Bind parameters to shuffle header holder
     */
    protected void bindShuffleHeader(ViewHolder holder, int position) {
        View image = holder.itemView.findViewById(R.id.image);
        ImageView image_disable = (ImageView) holder.itemView
                .findViewById(R.id.image_disable);
        View text_shuffle_play_all = holder.itemView
                .findViewById(R.id.text_shuffle_play_all);
        View text_shuffle_play_all_disable = holder.itemView
                .findViewById(R.id.text_shuffle_play_all_disable);
        // If the header layout lacks any of these four views, the header is left exactly as it
        // was.
        if (null == image || null == image_disable
                || null == text_shuffle_play_all
                || null == text_shuffle_play_all_disable)
            return;

        // During action mode the normal image and text are hidden with INVISIBLE, keeping their
        // space, and the disabled variants are shown in their place.
        if (selectable && actionMode != null) {

            image.setVisibility(View.INVISIBLE);
            text_shuffle_play_all.findViewById(R.id.text_shuffle_play_all).setVisibility(View.INVISIBLE);

            image_disable.setVisibility(View.VISIBLE);
            // Before Lollipop in night theme the disabled icon is tinted with the theme's
            // colorDisable attribute; resolveAttribute with true follows references down to the
            // final color value in data.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    && AppSettings.getInstance().isNightTheme()) {
                TypedValue disableColor = new TypedValue();
                image_disable.getContext().getTheme()
                        .resolveAttribute(R.attr.colorDisable, disableColor, true);
                image_disable.setColorFilter(disableColor.data,
                        PorterDuff.Mode.SRC_ATOP);
            }
            text_shuffle_play_all_disable.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            text_shuffle_play_all.setVisibility(View.VISIBLE);
            image_disable.setVisibility(View.INVISIBLE);
            text_shuffle_play_all_disable.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectable(boolean value) {
        selectable = value;
    }

    /**
     * Bind a dataset to this adapter.
     *
     * @param data The dataset to bind.
     * @param activity The activity which holds this adapter.
     */
    public void setData(List<T> data, Activity activity) {
        // The list is held by reference, so later changes to it appear on the next bind or count.
        this.data = data;
        this.activity = activity;
        // Activities of neither type leave actionBar unchanged.
        if (activity instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) activity).getSupportFragmentManager();
        } else if (activity instanceof FragmentActivity) {
            actionBar = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    public List<T> getData() {
        return this.data;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setHeader(boolean hasHeader, int headerHeight) {
        this.hasHeader = hasHeader;
        this.headerHeight = headerHeight;        
    }
    
    public void setFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A header view forces list mode, so content rows inflate the linear layout and the spacer
        // is sized with list row heights.
        this.gridMode = false;
    }

    /**
     * Start multi-select mode.
     *
     * @return True if success
     */
    public boolean startMultiSelect() {
        // Mode 7 is handed to ActionModeCallback; subclasses override this to pass other values.
        return startActionMode(7);
    }

    public boolean startActionMode(int mode) {
        // Returns false and starts nothing when selection is off, there is no activity, or the
        // activity is not an AppCompatActivity. The mode value is handed to
        // ActionModeCallback unchanged.
        if (selectable && activity != null && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).startSupportActionMode(new ActionModeCallback(this, mode));
            return true;
        } else {
            return false;
        }
    }

    // subclass impl needed below
    /**
     * Called when user clicks an item.
     *
     * @param holder The view holder.
     * @param view The item click view.
     */
    protected abstract void onItemClicked(ViewHolder holder, View view);

    /**
     * Called when user clicks the context menu.
     *
     * @param holder The viewholder of context menu's parent.
     * @param view The view of context menu.
     * @param item The menu item.
     * @return True if handled.
     */
    protected abstract boolean onItemMenuClicked(ViewHolder holder, View view,
            MenuItem item);

    /**
     * Called when user checks some items in action mode and clicks menu item.
     *
     * @param mode The action mode.
     * @param item The menu item.
     * @param selectedPositions The positions selected by user.
     * @return True if handled.
     */
    protected boolean handleActionItem(ActionMode mode, MenuItem item,
            TreeSet<Integer> selectedPositions) {
        return false;
    }

    /**
     * Bind data to view holder.
     *
     * @param holder The view holder.
     * @param dataPosition The position index in the data list.
     */
    protected abstract void bindItem(ViewHolder holder, int dataPosition);

    /**
     * Get context menu resource id.
     *
     * @return Resource id of context menu
     */
    protected abstract int getMenuResId();

    /**
     * Get the type number for transition name.
     */
    protected abstract int getTransitionPrefix();

    /**
     * Position 0 with a header view yields -1, which toggleSelection treats as the header.
     */
    protected int toDataPosition(int position) {
        return headerView != null ? position - 1 : position;
    }

    protected int getDataPosition(ViewHolder holder) {
        return toDataPosition(holder.getAdapterPosition());
    }

    /**
     * Calls within 50 ms of the last handled call are dropped; the timestamp advances only when
     * handleFirstMenuItem returns true, so unhandled items never start a quiet period.
     */
    protected final void performFirstMenuItem(MenuItem item) {
        if (System.currentTimeMillis() - lastMenuTime > 50) {
            if (handleFirstMenuItem(item)) {
                lastMenuTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Starting at zero lets the first call through.
     */
    private long lastMenuTime = 0l;//防止连点

    protected boolean handleFirstMenuItem(MenuItem item) {
        return false;
    }

    protected void onItemsRemoved(int position) {
    }

    /**
     * Same 50 ms debounce as performFirstMenuItem, with its own timestamp so the two items don't
     * block each other.
     */
    protected final void performSecondMenuItem(MenuItem item) {
        if (System.currentTimeMillis() - lastSecondMenuTime > 50) {
            if (handleSecondMenuItem(item)) {
                lastSecondMenuTime = System.currentTimeMillis();
            }
        }

    }

    private long lastSecondMenuTime = 0l;//防止连点

    protected boolean handleSecondMenuItem(MenuItem item) {
        return false;
    }

    protected boolean canShowOptions() {
        return false;
    }

    protected boolean canShowMenu() {
        return false;
    }

    protected void onPopupMenuCreated(PopupMenu popup, int position) {
    }

    /**
     * Inflates the grid item layout in grid mode and the linear item layout otherwise.
     */
    protected ViewHolder createContentViewHolder(ViewGroup parent,
            int viewType) {
        if (gridMode) {
            return new ViewHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_grid_layout_item, parent, false));
        } else {
            return new ViewHolder(this, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_linear_layout_item, parent, false));
        }
    }

    /**
     * Create blank view for proper scrolling.
     */
    protected ViewHolder createSpacerViewHolder(ViewGroup parent, int viewType) {
        // If the list has not been laid out yet, parent.getHeight() is 0, gridHeight becomes
        // negative and the spacer later clamps to zero height.
        gridHeight = parent.getHeight() - headerHeight;
        View newView = new View(parent.getContext());
        return new ViewHolder(this, newView);
    }

    /**
     * Bind empty view, set the height of empty view.
     *
     * @param holder The spacer view holder.
     * @param position The adapter position.
     */
    protected void updateSpacerHeight(ViewHolder holder, int position) {
        // Grid rows assume two columns: row height is one column width (half the display width)
        // plus the info strip, and only full rows count because of integer division. Example:
        // width 720, info 80 and 5 items give rows of 440 times 2 rows = 880, so a gridHeight of
        // 1000 leaves a 120 px spacer.
        if (gridMode) {
            // Without an activity the display width is unknown and the spacer height is left
            // untouched.
            if (activity != null) {
                int columnWidth = activity.getWindowManager()
                        .getDefaultDisplay().getWidth() / 2;
                int rowHeightGrid = holder.itemView
                        .getResources()
                        .getDimensionPixelOffset(
                                R.dimen.grid_layout_list_item_info_height)
                        + columnWidth;
                int changeCount = data == null ? 0 : data.size();
                int rowCountGrid = changeCount / 2;
                int emptySpace = gridHeight - rowHeightGrid * rowCountGrid;
                if (emptySpace < 0)
                    emptySpace = 0;
                holder.itemView.setMinimumHeight(emptySpace);
            }

        } else {
            // Each list row takes its height plus one divider. Example: gridHeight 1000, row 100,
            // divider 2 and 5 items leave 1000 - 5 * 102 = 490 px.
            int rowHeightList = holder.itemView.getResources().getDimensionPixelSize(
                    R.dimen.linear_layout_list_item_height);
            int dividerHeight = holder.itemView.getResources().getDimensionPixelSize(
                    R.dimen.linear_layout_list_divider_size);
            int changeCountL = data == null ? 0 : data.size();
            int emptySpace = gridHeight - changeCountL
                    * (dividerHeight + rowHeightList);
            // Content taller than the available space gets no spacer instead of a negative minimum
            // height.
            if (emptySpace < 0)
                emptySpace = 0;
            holder.itemView.setMinimumHeight(emptySpace);
        }

    }

    protected ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {

        // The footer is a bare View with no inflated layout.
        View newView = new View(parent.getContext());
        return new ViewHolder(this, newView);
    }

    /**
     * Bind data to load more view holder.
     */
    protected void bindLoadMore(ViewHolder holder, int position) {
        // Only holders carrying a loadMoreText view are updated; an empty custom text falls back
        // to the default load-more string.
        if (holder.loadMoreText != null && activity != null) {
            if(TextUtils.isEmpty(loadMoreText))
                holder.loadMoreText.setText(activity.getResources().getString(
                        R.string.online_button_message_load_more));
            else
                holder.loadMoreText.setText(loadMoreText);
        }
    }


    // true for the trailing spacer and load-more items
    @Override
    public boolean isFooterItem(int position, RecyclerView parent) {
        // Counts the trailing spacer and load-more rows and reports that many final positions as
        // footer items; in the 8-item example positions 6 and 7 qualify.
        int offset = hasHeader ? 1 : 0;
        if(hasFooter)
            offset++;
        if(offset > 0 && position >= getItemCount() - offset){
            return true;
        }
        return false;
    }

    /**
     * Sets the transition name of the view.
     */
    protected void applyTransitionName(View view) {
        AnimationUtil.setTransitionName(view, getTransitionPrefix());
    }

    /**
     * Bind listener for context menu click.
     */
    protected void bindClickListener(ViewHolder holder) {
        // Each bind attaches a fresh popup listener tied to this holder.
        holder.menuItem.setOnClickListener(new PopupMenuClickListener(this,
                holder));
    }

    SelectionListener2 selectionListener;

    public void setSelectionListener(SelectionListener2 selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 更新列表背景及文字颜色
     */
    protected void applyPaletteColor(ViewHolder holder, int count,
            SimplePaletteColor paletteColor) {

        // Colors are applied only when count is exactly 1; any other count leaves the row's colors
        // from its previous bind. Text, divider and menu icon colors are derived from the palette
        // RGB, with a highlight tint using SRC_IN during action mode and the default filter mode
        // otherwise.
        if (holder.containerText != null) {
            if (count == 1) {
                holder.containerText.setBackgroundDrawable(new ColorDrawable(
                        paletteColor.getRgb()));
                holder.titleText.setTextColor(AppUtil
                        .getContrastOverlayColor(paletteColor.getRgb()));
                holder.subtitleText.setTextColor(AppUtil
                        .getContrastAltShadowColor(paletteColor.getRgb()));
                holder.subtitle2Text.setTextColor(AppUtil
                        .getContrastAltShadowColor(paletteColor.getRgb()));
                if (actionMode != null)
                    holder.menuItem.setColorFilter(AppUtil
                            .getContrastHighlightColor(paletteColor.getRgb()),
                            PorterDuff.Mode.SRC_IN);
                else
                    holder.menuItem.setColorFilter(AppUtil
                            .getContrastAltShadowColor(paletteColor.getRgb()));
                holder.dividerView
                        .setBackgroundDrawable(new ColorDrawable(AppUtil
                                .getContrastPressedColor(paletteColor.getRgb())));
            }
        }

    }

    protected void applyDefaultColor(ViewHolder holder) {
        // Same coloring scheme as applyPaletteColor, but from the app's default album color.
        if (holder.containerText != null) {
            // if no palette found, it will load default
            int dcolor = AppUtil.getAlbumDefaultPaletteColor(
                    holder.image.getContext(), null);
            holder.containerText.setBackgroundDrawable(new ColorDrawable(
                    dcolor));
            holder.titleText.setTextColor(AppUtil
                    .getContrastOverlayColor(dcolor));
            holder.subtitleText.setTextColor(AppUtil
                    .getContrastAltShadowColor(dcolor));
            holder.subtitle2Text.setTextColor(AppUtil
                    .getContrastAltShadowColor(dcolor));
            if (actionMode != null)
                holder.menuItem.setColorFilter(AppUtil
                        .getContrastHighlightColor(dcolor),
                        PorterDuff.Mode.SRC_IN);
            else
                holder.menuItem.setColorFilter(AppUtil
                        .getContrastAltShadowColor(dcolor));
            holder.dividerView.setBackgroundDrawable(new ColorDrawable(AppUtil
                    .getContrastPressedColor(dcolor)));
        }
    }

    /**
     * ActionMode更换背景色
     */
    void tintActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            // Reads the private mContextView field of the support StandaloneActionMode by
            // reflection and paints it with the theme's primary dark color. Any Exception or Error
            // from this lookup is logged and the background stays unchanged.
            try {
                Field actionModeView = StandaloneActionMode.class
                        .getDeclaredField("mContextView");
                actionModeView.setAccessible(true);
                View view = (View) actionModeView.get(actionMode);
                view.setBackgroundDrawable(new ColorDrawable(AppUtil
                        .getPrimaryDarkColor(activity, AppUtil.getThemeName())));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("AbsMultiSelectAdapter", e);
            } catch (Error e) {
                LogUtil.e("AbsMultiSelectAdapter", e);
            }
        }
    }

    public void setLoadMoreText(String text) {
        loadMoreText = text;
    }

    public void setLoadMoreEnabled(boolean b) {
        loadMoreEnabled = b;
    }

    void selectAll(boolean select) {
        // Null or empty data leaves the selection untouched. Selecting fills every data index from
        // 0 to size - 1; deselecting just clears. The set changes even outside action mode, but
        // the title and rows are refreshed only inside it.
        if (null == data || data.size() <= 0)
            return;

        selectedPositions.clear();
        if (select) {
            for (int i = 0; i < data.size(); i++) {
                selectedPositions.add(i);
            }
        }
        if (actionMode != null) {
            updateActionTitle();
            notifyDataSetChanged();
        }
    }

    void updateActionTitle() {
        // The title offers select-all until every item is picked, then unselect-all, with a count
        // suffix once anything is picked. With 10 items: 0 selected shows the select-all text
        // alone, 3 shows it with (3), 10 shows the unselect-all text with (10). Strings are read
        // from activity, so it must be set whenever titleView is.
        if (titleView != null) {
            if (selectedPositions != null) {
                int size = selectedPositions.size();
                int total = data == null ? 0 : data.size();
                if (size == 0) {
                    titleView
                            .setText(activity
                                    .getString(R.string.action_mode_title_select_all));

                } else if (size < total) {
                    titleView
                            .setText(activity
                                    .getString(R.string.action_mode_title_select_all)
                                    + "(" + size + ")");
                } else {
                    titleView
                            .setText(activity
                                    .getString(R.string.action_mode_title_unselect_all)
                                    + "(" + size + ")");
                }
            } else {
                titleView.setText("");
            }
        }
    }

    /**
     * @param position
     *            the position in the RecyclerView
     */
    protected void toggleSelection(int position) {
        // position is an adapter position. Only the derived data position goes into
        // selectedPositions, while notifyItemChanged() below still receives the adapter position.
        int dataPosition = toDataPosition(position);
        // A negative data position means the header view was tapped, which has no selection state.
        if (dataPosition < 0)
            return;// header

        // The int is boxed, so TreeSet removes the matching value, toggling that item off.
        if (selectedPositions.contains(dataPosition)) {
            selectedPositions.remove(dataPosition);
        } else {
            selectedPositions.add(dataPosition);
        }
        // Outside action mode the selection changes silently, with no title update or row refresh.
        if (actionMode != null) {
            updateActionTitle();
            notifyItemChanged(position);// position in RecyclerView
        }
    }

}
