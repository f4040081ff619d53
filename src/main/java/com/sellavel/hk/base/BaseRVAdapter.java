/*
 * Adapter base that draws from the caller's list itself, not a copy, so addDataLs and removeData
 * change the caller's list too. With a header set, adapter position 0 is the header and every item
 * moves down one. onBindViewHolder subtracts that offset before it calls onBind or the item click
 * listener. Subclasses give the layout and fill each row.
 */
package com.sellavel.hk.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list: one layout per view type, an optional header row
 * and an item click listener. Positions given to {@link #onBind} are data indexes (the header excluded).
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the header uses this type; every other row is type 0, which is the value getLayoutId
     * receives.
     */
    private static final int TYPE_HEADER = -1;

    protected Context mContext;
    protected List<T> mList;
    private View headerView;
    private OnItemClickListener itemClickListener;

    public BaseRVAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseViewHolder holder, int position);

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void addItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addDataLs(List<T> more) {
        mList.addAll(more);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with a header and three items the count is 4; position 0 is the header and
        // positions 1-3 map to data indexes 0-2.
        return headerView != null && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(headerView);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int dataPosition = headerView != null ? position - 1 : position;
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is fixed when the row is bound; each change calls
                    // notifyDataSetChanged, which binds the rows again and keeps the index
                    // current.
                    itemClickListener.itemSelect(dataPosition);
                }
            });
        }
        onBind((BaseViewHolder) holder, dataPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        int count = mList == null ? 0 : mList.size();
        return headerView != null ? count + 1 : count;
    }

    public interface OnItemClickListener {
        void itemSelect(int position);
    }
}
