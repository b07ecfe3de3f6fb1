/*
 * Binds one address row of LocationManagerAreaAdapter and is run from its onBindViewHolder for
 * view types 2 and 4. The view type chooses the source list and its index mapping. The address's
 * modified value then decides the text colour, the icons and which click listener the row gets.
 * The listeners keep this binder and read its adapter and viewType when clicked.
 */
package com.ixtetia.oolagongyi.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;

class AddressBinder implements Runnable {
    /**
     * Read later by the click listeners, so they use the adapter's listener as it is at click time
     * and the view type the row was bound with.
     */
    final LocationManagerAreaAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int viewType;
    final int position;

    AddressBinder(LocationManagerAreaAdapter adapter, RecyclerView.ViewHolder holder, int viewType,
                  int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.viewType = viewType;
        this.position = position;
    }

    @Override
    public void run() {
        View v_tag_default = holder.itemView.findViewById(R.id.v_tag_default);
        View v_tag_company = holder.itemView.findViewById(R.id.v_tag_company);
        View v_tag_home = holder.itemView.findViewById(R.id.v_tag_home);
        View v_tag_school = holder.itemView.findViewById(R.id.v_tag_school);

        ImageView v_tagView = (ImageView) holder.itemView.findViewById(R.id.v_tagView);

        View v_edit = holder.itemView.findViewById(R.id.bt_edit);
        ImageView v_tag_edit = (ImageView) holder.itemView.findViewById(R.id.v_tag_edit);

        TextView vAddress = (TextView) holder.itemView.findViewById(R.id.tv_address);
        TextView tvPhone = (TextView) holder.itemView.findViewById(R.id.tv_phone);

        // Assigned in exactly one branch below, from the current-city list for type 2 and from the
        // other-city list otherwise.
        final UserAddressInfo address;

        // view type 2: address in the current city
        if (viewType == 2) {
            // 当前城市
            address = adapter.cityAddresses.get(adapter.toCityPosition(position));

            // A modified value of 0 marks an address still to be updated: its text turns red, and
            // for the current city the edit icon switches to the update variant.
            if (address.getModified() == 0) {
                vAddress.setTextColor(
                        ContextCompat.getColor(vAddress.getContext(), R.color.red));
                v_tag_edit.setImageResource(R.mipmap.address_modify_update);
            } else {
                vAddress.setTextColor(ContextCompat
                        .getColor(vAddress.getContext(), R.color.colorTextNormal));
                v_tag_edit.setImageResource(R.mipmap.address_modify);
            }
        } else {
            // 其他城市
            address = adapter.otherAddresses.get(adapter.toOtherPosition(position));
            if (address.getModified() == 0) {
                vAddress.setTextColor(
                        ContextCompat.getColor(vAddress.getContext(), R.color.red));
            } else {
                vAddress.setTextColor(Color.parseColor("#FF9D9DA5"));
            }

            v_tag_edit.setImageResource(R.mipmap.address_modify);
        }

        // Status 2 shows the default tag. The company, home and school tags each show only when
        // the label equals the matching string resource, so at most one of the three is visible.
        v_tag_default.setVisibility(address.getStatus() == 2 ? View.VISIBLE : View.GONE);
        v_tag_company.setVisibility(adapter.activity.getString(R.string.addressManager_selector_tag7)
                .equals(address.getLabel()) ? View.VISIBLE : View.GONE);
        v_tag_home.setVisibility(adapter.activity.getString(R.string.addressManager_selector_tag8)
                .equals(address.getLabel()) ? View.VISIBLE : View.GONE);

        v_tag_school.setVisibility(adapter.activity.getString(R.string.addressManager_selector_tag9)
                .equals(address.getLabel()) ? View.VISIBLE : View.GONE);

        v_edit.setOnClickListener(new EditClickListener(this, address));

        vAddress.setText(address.toDescription());
        // Phone and contact name are joined by an ideographic space.
        tvPhone.setText(address.getPhone() + "　" + address.getPeople());

        // An unmodified current-city row opens editing on tap instead of being selected. Every
        // other row, type 4 included, goes to ItemSelectListener.
        if (viewType == 2 && address.getModified() == 0) {
            holder.itemView.setOnClickListener(new UnmodifiedItemClickListener(this, address));
        } else {
            holder.itemView.setOnClickListener(new ItemSelectListener(this, address));
        }

        // view type 4: address outside the current city
        if (viewType == 4) {
            // Out-of-city rows always show the out-of-scope badge, whatever their modified value.
            v_tagView.setImageResource(R.mipmap.address_not_scope);
            v_tagView.setVisibility(View.VISIBLE);
        } else {
            if (address.getModified() == 0) {
                v_tagView.setImageResource(R.mipmap.address_update);
                v_tagView.setVisibility(View.VISIBLE);
            } else {
                v_tagView.setVisibility(View.GONE);
            }
        }
    }
}
