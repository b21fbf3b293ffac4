/*
 * Fills album rows from the AlbumModel list held by MBaseAdapter. Each row shows a cover
 * thumbnail, the name, the photo count and a mark on the selected album. Rows are recycled, with
 * their ViewHolder stored in the row's tag.
 */
package com.taltetec.smartcity.jn.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.model.AlbumModel;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.util.ArrayList;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 相册列表适配器：封面、名称、张数，当前相册打勾
 */
public class AlbumAdapter extends MBaseAdapter<AlbumModel> {

    public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
        super(context, models);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its holder is stored as the tag; recycled rows reuse that
        // holder instead of binding views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fw_album_item, parent, false);
            ViewInjectUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbumModel album = models.get(position);
        GlideUtils.displayIcoFit(context, "file://" + album.getRecent(), viewHolder.ivAlbum);
        viewHolder.tvName.setText(album.getName());
        // The photo count fills the format argument of the album_pic_count string.
        viewHolder.tvCount.setText(context.getString(R.string.album_pic_count, album.getCount()));
        // Visibility is set both ways on every bind because a recycled row may still carry the
        // mark from another album.
        viewHolder.ivIndex.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.iv_album_la)
        public ImageView ivAlbum;
        @ViewInject(R.id.tv_name_la)
        public TextView tvName;
        @ViewInject(R.id.tv_count_la)
        public TextView tvCount;
        @ViewInject(R.id.iv_index_la)
        public ImageView ivIndex;
    }
}
