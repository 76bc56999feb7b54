/*
 * Binds a list of voterData rows to voter_row views, filling four text fields and serializing each
 * row's VoterInfo into a hidden field so the voter can be read back from the row's view. Taps go
 * through the holder to one optional MyClickListener with the row's position.
 */
package com.braredex.etech.sarkar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The search list: one row a voter, with the voter's VoterInfo as Gson JSON in the hidden
 * textInfoObject.
 */
public class VoterRecyclerViewAdapter extends RecyclerView.Adapter<VoterRecyclerViewAdapter.DataObjectHolder> {

    /**
     * Held by reference, so changes to the list show only after the caller notifies the adapter.
     */
    private final ArrayList<voterData> mDataset;
    private MyClickListener myClickListener;
    private final Gson gson = new Gson();

    /**
     * An inner class so its click handler reaches the adapter's current listener, which may be set
     * after rows exist.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, partSerial, relative, sexAge, infoObject;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textName);
            partSerial = itemView.findViewById(R.id.textPartSerial);
            relative = itemView.findViewById(R.id.textRelative);
            sexAge = itemView.findViewById(R.id.textSexAge);
            infoObject = itemView.findViewById(R.id.textInfoObject);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 (NO_POSITION) while the row has pending adapter changes or
            // is being removed, and that value is passed on unchanged.
            if (myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public VoterRecyclerViewAdapter(ArrayList<voterData> myDataset) {
        mDataset = myDataset;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voter_row, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        voterData row = mDataset.get(position);
        holder.name.setText(row.name);
        holder.partSerial.setText(row.partSerial);
        holder.relative.setText(row.relative);
        holder.sexAge.setText(row.sexAge);
        // Serialized on every bind because a recycled holder still carries the previous row's
        // JSON.
        holder.infoObject.setText(gson.toJson(row.info));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
