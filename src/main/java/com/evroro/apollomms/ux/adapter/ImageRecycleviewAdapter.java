/*
 * Shows captured images in a RecyclerView with one highlighted selection, reporting row taps to
 * ImageInterface.onImageSelected and close-icon taps to onImageDelete. The selection lives in
 * expandState, keyed by position: selectedPosition clears the first marked entry, marks the tapped
 * one and redraws, and onBindViewHolder picks each row's border from it. An image with a path is
 * loaded by its name from an ApolloMMS/Images folder in external storage; one without a path gets
 * an error drawable and no close icon. add appends images and resets the selection to position 0.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImageRecycleviewAdapter extends RecyclerView.Adapter<ImageRecycleviewAdapter.ViewHolder> {

    /**
     * The two-argument constructor keeps this empty list; the three-argument one replaces it with
     * the caller's list.
     */
    private List<Image> list = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private Fragment fragment;
    /**
     * Selected flag per position; positions never set read as false.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    private ImageInterface imageInterface;

    public Context context;

    public ImageRecycleviewAdapter(Context context, ImageInterface imageInterface) {
        this.context = context;
        this.imageInterface = imageInterface;
    }

    public ImageRecycleviewAdapter(Context context, List<Image> list, ImageInterface imageInterface) {
        this.context = context;
        this.list = list;
        this.imageInterface = imageInterface;
    }

    @Override
    public ImageRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Glide.with in onBindViewHolder uses this context, the parent's.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_image, parent, false);
        ImageRecycleviewAdapter.ViewHolder vh = new ImageRecycleviewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ImageRecycleviewAdapter.ViewHolder holder, int position) {
        Image image = getItem(position);
        holder.bindContent(image);

        // The path is tested only for being empty; the file actually loaded is named by
        // getImageName, not by the path.
        if (!image.getImagePath().equalsIgnoreCase("")) {

            Glide.with(context)
                    .load(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName())
                    .into(holder.imgImage);

            holder.imgClose.setVisibility(View.VISIBLE);

        } else {
            holder.imgClose.setVisibility(View.GONE);

            holder.imgImage.setImageResource(R.drawable.placeholder_error);
        }

        holder.viewChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the holder's position at tap time, since the bind-time position can be out
                // of date once items move.
                selectedPosition(holder.getAdapterPosition());
                imageInterface.onImageSelected(image);
            }
        });

        holder.imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                imageInterface.onImageDelete(image);
            }
        });

        // The selected row gets border_group and every other row border_group_not_select.
        holder.itemView.setBackgroundDrawable(expandState.get(position) ?
                ContextCompat.getDrawable(context, R.drawable.border_group) :
                ContextCompat.getDrawable(context, R.drawable.border_group_not_select));
    }

    private void selectedPosition(int position) {
        // collapse the currently expanded item
        for (int i = 0; i < list.size(); i++) {
            if (expandState.get(i)) {
                expandState.put(i, false);
                break;
            }
        }

        expandState.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws, then rewrites the flag for every position so that position 0 is
     * selected and the rest are not, which drops any earlier tap. The flags are rewritten even
     * when nothing was added.
     */
    public void add(List<Image> images) {
        if (images != null &&
                !images.isEmpty()) {
            list.addAll(images);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) // We'll set the first item always as expanded
            {
                // Append on an existing or lower key acts like put, so repeated calls overwrite
                // the old flags instead of adding duplicates.
                expandState.append(i, true);
            } else {
                expandState.append(i, false);
            }
        }
    }

    private Image getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // Empties the list but leaves expandState and the view as they were.
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgImage, imgClose;
        private LinearLayout viewChooseImage;

        private Image image;

        public void bindContent(Image image) {
            this.image = image;
        }

        /**
         * The holder sets no listeners; onBindViewHolder attaches new ones on every bind so each
         * captures that bind's image.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            imgImage = itemView.findViewById(R.id.img_image);
            imgClose = itemView.findViewById(R.id.img_close);

            viewChooseImage = itemView.findViewById(R.id.view_choose_image);
        }
    }
}
