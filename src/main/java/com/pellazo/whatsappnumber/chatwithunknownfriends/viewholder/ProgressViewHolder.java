/*
 * Holds the progress bar for a list row that serves as a loading indicator, looking it up once
 * when the holder is created.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.pellazo.whatsappnumber.chatwithunknownfriends.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
    }
}
