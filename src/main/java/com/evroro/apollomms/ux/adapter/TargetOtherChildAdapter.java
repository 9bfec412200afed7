package com.evroro.apollomms.ux.adapter;

import android.content.Context;

import com.evroro.apollomms.entities.OM_SummaryOther;

import java.util.List;

/**
 * The criteria of a programme inside ProgramDisplayChildAdapter: the rows of SummaryOtherAdapter.
 */
public class TargetOtherChildAdapter extends SummaryOtherAdapter {

    /**
     * Adds no behaviour of its own, so rows are created and bound exactly as in
     * SummaryOtherAdapter.
     */
    public TargetOtherChildAdapter(Context context, List<OM_SummaryOther> list) {
        super(context, list);
    }
}
