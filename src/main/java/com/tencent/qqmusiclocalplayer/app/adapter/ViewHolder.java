/*
 * Holds the views of one list row for any AbsMultiSelectAdapter and wires its input. The
 * constructor looks up each child by id, lets the adapter set the image's transition name, and
 * attaches click and long-click listeners that route to the adapter. It binds the popup menu
 * button only when the row has one. The same class serves item rows and load-more footers, so
 * fields whose ids are absent from the inflated layout are null.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rzdtqqmusiclocalplayer.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    final AbsMultiSelectAdapter adapter;
    TextView titleText;
    TextView subtitleText;
    TextView cdIndexText;
    TextView loadMoreText;
    ImageView menuItem;
    RelativeLayout downloadLayout;
    ImageView payMsgImage;
    ImageView image;
    ImageView selectMark;
    TextView subtitle2Text;
    View dividerView;
    View containerText;
    LinearLayout listContextLayout;

    public ViewHolder(AbsMultiSelectAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        // findViewById returns null for ids not present in this layout, so which fields are set
        // depends on the row layout that was inflated.
        titleText = (TextView) itemView.findViewById(R.id.text_item_title);
        subtitleText = (TextView) itemView.findViewById(R.id.text_item_subtitle);
        image = (ImageView) itemView.findViewById(R.id.image);
        containerText = itemView.findViewById(R.id.container_text);
        menuItem = (ImageView) itemView.findViewById(R.id.menu_item);
        selectMark = (ImageView) itemView.findViewById(R.id.view_select_mark);
        subtitle2Text = (TextView) itemView.findViewById(R.id.text_item_subtitle_2);
        dividerView = itemView.findViewById(R.id.divider_subtitle);
        cdIndexText = (TextView) itemView.findViewById(R.id.text_cd_index);
        downloadLayout = (RelativeLayout) itemView.findViewById(R.id.download_layout);
        payMsgImage = (ImageView) itemView.findViewById(R.id.pay_msg);
        listContextLayout = (LinearLayout) itemView.findViewById(R.id.list_context);
        loadMoreText = (TextView) itemView.findViewById(R.id.text_load_more);

        adapter.applyTransitionName(image);
        // Listeners are attached to every holder, footers included; ItemClickListener skips view
        // types 2 and 3, and ItemLongClickListener skips type 2.
        itemView.setOnClickListener(new ItemClickListener(this, adapter));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, adapter));

        if (menuItem != null) {
            // Only rows whose layout contains a menu button get the adapter's click binding.
            adapter.bindClickListener(this);
        }
    }
}
