/*
 * Binds OolaRecord items to item_oola_record rows showing a name, creation time and a signed
 * amount. The amount is the record's value plus its gold coin value. It is shown in the accent
 * color when non-negative and in a secondary text color when negative.
 */
package com.ixtetia.oolagongyi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.OolaRecord;

import java.util.List;

/**
 * ola币的记录页的适配器
 */

public class OolaCodeRecordAdapter extends RecyclerView.Adapter {

    /**
     * Read on each bind and count; positions must stay within it.
     */
    private List<OolaRecord> records;
    private Context context;

    public OolaCodeRecordAdapter(List<OolaRecord> record, Context context) {
        this.records = record;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_oola_record, parent, false);
        return new RecordViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        recordHolder.titleView.setText(records.get(position).getName());
        recordHolder.timeView.setText(records.get(position).getCreateAt());

        // Sum of both amounts, e.g. value 10 and goldCoinValue -4 gives 6, shown as "+6".
        int i = records.get(position).getValue() + records.get(position).getGoldCoinValue();
        // Zero counts as a gain and shows as "+0".
        if (i >= 0) {
            // ContextCompat resolves the color resource id into a color int before it is applied.
            recordHolder.numView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            recordHolder.numView.setText("+" + i);
        } else {
            recordHolder.numView.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondSubTitle));
            // Negative numbers already carry their minus sign, e.g. -3 shows as "-3".
            recordHolder.numView.setText(i + "");
        }


    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Holds the three text views found once per row.
     */
    private static class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView numView;

        public RecordViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.or_tv_title);
            timeView = (TextView) view.findViewById(R.id.or_tv_time);
            numView = (TextView) view.findViewById(R.id.or_tv_num);
        }
    }

}
