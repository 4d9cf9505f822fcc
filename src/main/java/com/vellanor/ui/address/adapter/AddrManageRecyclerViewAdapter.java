/*
 * Shows a list of addresses in three kinds of rows: title rows, usable addresses and unusable
 * addresses. getItemViewType picks the kind from each Address, onCreateViewHolder inflates the
 * layout for it, and onBindViewHolder branches on the type stored in the holder. The two flags
 * fixed at construction choose the row behaviour. In edit mode, usable rows show edit and delete
 * buttons. Opened from the shopping car, rows instead show a check mark on currentAddress and pick
 * an address on tap. Otherwise a tap on any row picks it. Listeners are read through their getters
 * at click time, so they can be set after binding.
 */
package com.vellanor.ui.address.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddrManageRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * View-type codes returned by getItemViewType; only TYPE_TITLE gets its own layout.
     */
    public static final int TYPE_CAN_USE=1;
    public static final int TYPE_CAN_NOT_USE=2;
    public static final int TYPE_TITLE=3;

    protected Context context;
    /**
     * Replaced by reference in setDatas, which does not notify the RecyclerView, so callers must
     * trigger a refresh themselves.
     */
    protected List<Address> realDatas;

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }

    /**
     * In shopping-car mode, the row whose Address id matches this one shows the check mark.
     */
    private Address currentAddress;

    DeleteListener deleteListener;
    EditListener editListener;
    SeletedListener seletedListener;

    /**
     * Both flags are set only in the constructor, so the adapter's mode cannot change afterwards.
     */
    private boolean isEditMode;
    private boolean isFromShoppingCar;

    public AddrManageRecyclerViewAdapter(Context context, boolean isEditMode, boolean isFromShoppingCar) {
        this.context = context;
        this.isEditMode = isEditMode;
        this.isFromShoppingCar = isFromShoppingCar;
        realDatas=new ArrayList<>();
    }
    /**
     * Keeps the caller's list itself rather than a copy, and returns this for chaining.
     */
    public AddrManageRecyclerViewAdapter setDatas(List<Address> datas){
        this.realDatas=datas;
        return this;
    }

    public List<Address> getRealDatas(){
        return this.realDatas;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // The view type is stored on the holder so that onBindViewHolder can branch without asking
        // getItemViewType again.
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(context, mLayoutInflater.inflate(inflaterItemLayout(viewType), parent, false));
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {

        // Title rows bind no data; only the log line below runs for them.
        if (holder.getViewType() != TYPE_TITLE){
            final Address address = getRealDatas().get(position);

            holder.setText(R.id.name,address.getGenderContact());
            holder.setText(R.id.phone,address.getPhone());
            holder.setText(R.id.address,address.getRealAddress());
            holder.setVisibility(R.id.tv_isvalidate,address.isValidate()?View.VISIBLE:View.GONE);
            Logger.d("AddrManangeAdapter","--position--"+position+"--type--"+holder.getViewType());
            if (isEditMode){
                // Unusable addresses lose the edit buttons and their info block is drawn at 60%
                // opacity.
                if (holder.getViewType() == TYPE_CAN_NOT_USE){
                    //不可用地址
                    holder.getView(R.id.ll_edit_container).setVisibility(View.GONE);
                    holder.setAlpha(R.id.rl_address_info,0.6f);
                }else {
                    //可用
                    holder.getView(R.id.ll_edit_container).setVisibility(View.VISIBLE);

                    // The captured position and address are the ones from this bind and are handed
                    // to the listener on each click.
                    holder.setClickListener(R.id.tv_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getEditListener()!=null)
                                getEditListener().onClick(v,position,address);
                        }
                    });

                    holder.setClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getDeleteListener()!=null)
                                getDeleteListener().onClick(v,position,address);
                        }
                    });
                }

                // Runs after the branch above, so it hides the edit container even for usable rows
                // that were just made visible.
                if (isFromShoppingCar){
                    holder.getView(R.id.ll_edit_container).setVisibility(View.GONE);

                    // The check mark shows only when a current address is set and its id equals
                    // this row's id.
                    if (getCurrentAddress()!=null && getCurrentAddress().getId()==address.getId()){
                        holder.getView(R.id.check).setVisibility(View.VISIBLE);
                    }else {
                        holder.getView(R.id.check).setVisibility(View.GONE);
                    }

                    // Unusable rows get no row click here, so they cannot be chosen from the
                    // shopping car.
                    if (holder.getViewType()!=TYPE_CAN_NOT_USE){
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getSeletedListener()!=null)
                                    getSeletedListener().onClick(v,position,address);
                            }
                        });
                    }
                }else {
                    holder.getView(R.id.check).setVisibility(View.GONE);
                }

            }else {
                // Outside edit mode, edit buttons are always hidden and every non-title row,
                // usable or not, reports selection on tap.
                holder.getView(R.id.ll_edit_container).setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSeletedListener()!=null)
                            getSeletedListener().onClick(v,position,address);
                    }
                });
            }


        }else {
            Logger.d("AddrManangeAdapter","--position--"+position+"--type--"+holder.getViewType());
        }


    }

    public DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public EditListener getEditListener() {
        return editListener;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public SeletedListener getSeletedListener() {
        return seletedListener;
    }

    public void setSeletedListener(SeletedListener seletedListener) {
        this.seletedListener = seletedListener;
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an Address whose getAddress() is empty gives TYPE_TITLE, which loads
        // item_address_title. A non-empty one gives TYPE_CAN_USE or TYPE_CAN_NOT_USE from
        // isCanUse(). A null entry falls back to TYPE_CAN_USE.
        Address address = realDatas.get(position);
        if (address!=null){
            if (TextUtils.isEmpty(address.getAddress())){
                return TYPE_TITLE;
            }
            if (address.isCanUse()){
                return TYPE_CAN_USE;
            }else
                return TYPE_CAN_NOT_USE;
        }else
        {
            return TYPE_CAN_USE;
        }
    }

    /**
     * Maps a view type to its layout; both address types share item_address.
     */
    public int inflaterItemLayout(int viewType) {

        switch (viewType){
            case TYPE_TITLE:
                return R.layout.item_address_title;
            default:
                return R.layout.item_address;
        }

    }

    /**
     * All three listener interfaces share the same signature: the clicked view, the bound position
     * and the Address.
     */
    public interface DeleteListener{
        void onClick(View v,int position,Address address);
    }

    public interface EditListener{
        void onClick(View v,int position,Address address);
    }


    public interface SeletedListener{
        void onClick(View v,int position,Address address);
    }
}
