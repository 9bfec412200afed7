/*
 * Lists documents in a RecyclerView, each row showing a one-based number and the document's
 * description, and hands the row's document to a GuideDocumentInterface when its link view is
 * tapped. The constructor keeps the caller's list object, so clear and isEmpty act on that same
 * list.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Document;
import com.evroro.apollomms.interfaces.GuideDocumentInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    private List<Document> list;

    private LayoutInflater layoutInflater;

    public Context context;

    private GuideDocumentInterface guideDocumentInterface;

    public DocumentAdapter(Context context,
                           List<Document> list,
                           GuideDocumentInterface guideDocumentInterface) {
        this.context = context;
        this.list = list;
        this.guideDocumentInterface = guideDocumentInterface;
    }

    @Override
    public DocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context each time a row is created.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_guide_document, parent, false);
        DocumentAdapter.ViewHolder vh = new DocumentAdapter.ViewHolder(v, guideDocumentInterface);
        return vh;
    }

    @Override
    public void onBindViewHolder(DocumentAdapter.ViewHolder holder, int position) {
        Document item = getItem(position);
        // Stores the document in the holder so the link listener set in the constructor reports
        // this row's document.
        holder.bindContent(item);

        // One-based: position 0 shows 1.
        holder.tvStt.setText(String.valueOf(position + 1));

        holder.tvDescr.setText(item.getDescr());
    }

    private Document getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list without notifying the RecyclerView, so this method alone does not redraw.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStt, tvDescr, tvLink;

        private Document item;

        public void bindContent(Document item) {
            this.item = item;
        }

        /**
         * The link listener is attached once per holder and reads item only when tapped, so a
         * recycled holder reports whichever document it was bound to last, and a tap before any
         * bind passes null.
         */
        public ViewHolder(View itemView, final GuideDocumentInterface guideDocumentInterface) {
            super(itemView);

            tvStt = itemView.findViewById(R.id.txt_stt);
            tvDescr = itemView.findViewById(R.id.txt_descr);
            tvLink = itemView.findViewById(R.id.txt_link);

            tvLink.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    guideDocumentInterface.onSelected(item);
                }
            });
        }
    }
}
