/*
 * Shows a list of image locations in a RecyclerView, loading each one into its row with Glide and
 * showing a fallback drawable until it loads. It reuses the image item layout but hides the close
 * icon, and it sets no click handlers, so rows only display.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evroro.apollomms.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadingRecycleviewAdapter extends RecyclerView.Adapter<ImageLoadingRecycleviewAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<String> list = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public Context context;

    public ImageLoadingRecycleviewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ImageLoadingRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Glide.with in onBindViewHolder uses this context, the parent's, not the one given to the
        // constructor.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_image, parent, false);
        ImageLoadingRecycleviewAdapter.ViewHolder vh = new ImageLoadingRecycleviewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ImageLoadingRecycleviewAdapter.ViewHolder holder, int position) {
        String image = getItem(position);
        holder.bindContent(image);

        // Each string is handed to Glide as is; no_image_slide shows until the load completes.
        Glide.with(context).load(image)
                .placeholder(R.drawable.no_image_slide)
                .into(holder.imgImage);
    }

    private String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // Empties the caller's list without notifying the RecyclerView, so this method alone does
        // not redraw.
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgImage, imgClose;
        private LinearLayout viewChooseImage;

        private String image;

        public void bindContent(String image) {
            this.image = image;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            imgImage = itemView.findViewById(R.id.img_image);
            imgClose = itemView.findViewById(R.id.img_close);
            // The close icon is hidden for every row because this adapter offers no delete action.
            imgClose.setVisibility(View.GONE);

            viewChooseImage = itemView.findViewById(R.id.view_choose_image);
        }
    }
}
