package com.sellavel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavel.hk.R;

import java.util.List;

/**
 * The contact list, in the order given: the first contact of each letter shows the letter above it. A tap on a row
 * goes to the listener, with the row's position as the tag of the view R.id.rel_friends_clickItem.
 */
public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Friends> list;
    private final View.OnClickListener listener;

    public SortAdapter(Context context, List<Friends> list, View.OnClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_friends, parent, false);
        }
        Friends friends = list.get(position);
        TextView tv_letter = convertView.findViewById(R.id.tv_letter);
        // The header shows only above the first row of a letter, so rows of one letter must be
        // adjacent for every row to sit under its header.
        if (position == getPositionForSelection(friends.getFirstPinYin().charAt(0))) {
            tv_letter.setVisibility(View.VISIBLE);
            tv_letter.setText(friends.getFirstPinYin());
        } else {
            tv_letter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(friends.getName());
        View item = convertView.findViewById(R.id.rel_friends_clickItem);
        // Tag and listener are set on every call because convertView is reused across positions.
        item.setTag(position);
        item.setOnClickListener(listener);
        return convertView;
    }

    /** The position of the first contact filed under the letter, or -1 if there is none. */
    public int getPositionForSelection(char c) {
        // This is a linear scan, so each getView costs a pass over the list up to the first match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirstPinYin().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }
}
