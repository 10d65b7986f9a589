/*
 * Holds the views of one scan folder row, found once by id in the constructor and filled later by
 * ScanFolderAdapter's bindDataItem and bindSelection. Taps on the checkbox and on the whole row
 * both end in that adapter's toggleSelection.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.views.ATECheckBox;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ScanItemHolder extends ScanBaseHolder {
    /**
     * A second reference to the same adapter as owner; the click listeners reach the adapter
     * through this one.
     */
    final ScanFolderAdapter adapter;
    View divider;
    ImageView coverImage;
    TextView titleText;
    TextView subtitleText;
    TextView subtitleText2;
    View textContainer;
    ATECheckBox checkBox;
    ImageView selectMark;

    public ScanItemHolder(ScanFolderAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter = adapter;
        this.titleText = (TextView)itemView.findViewById(R.id.text_item_title);
        this.subtitleText = (TextView)itemView.findViewById(R.id.text_item_subtitle);
        this.coverImage = (ImageView)itemView.findViewById(R.id.image);
        this.textContainer = itemView.findViewById(R.id.container_text);
        // The check box is the view with id menu_item; bindSelection sets its checked state.
        this.checkBox = (ATECheckBox)itemView.findViewById(R.id.menu_item);
        // Both listeners are made once per holder and read the holder's getAdapterPosition() at click time, so a
        // recycled row needs no new listeners.
        this.checkBox.setOnClickListener(new SelectClickListener(this, adapter));
        this.selectMark = (ImageView)itemView.findViewById(R.id.view_select_mark);
        this.subtitleText2 = (TextView)itemView.findViewById(R.id.text_item_subtitle_2);
        this.divider = itemView.findViewById(R.id.divider_subtitle);
        itemView.setOnClickListener(new RowClickListener(this, adapter));
    }
}
