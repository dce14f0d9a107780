/*
 * Supplies rows for a list or spinner of TimerObject entries, showing each entry's Title in the
 * item_timer layout. getView and getDropDownView both go through initView. initView inflates a row
 * only when no recycled view is given, and stores the row's TextView in a ViewHolder tag so reuse
 * skips findViewById. The adapter keeps the list reference passed in, not a copy.
 */
package com.zennorex.sleep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TimerAdapter extends ArrayAdapter<TimerObject> {
    /**
     * Static, so each new adapter's constructor replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;
    private ArrayList<TimerObject> listData;
    public TimerAdapter(Context context, int textViewResourceId, ArrayList<TimerObject> objects) {
        super(context, textViewResourceId, objects);

        listData = objects;

        mContext = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // An empty list reports zero rows, the same as its size.
        if (listData.size() <= 0)
            return 0;
        return listData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    public View initView(int position, View convertView) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_timer, null);
            holder = new ViewHolder();
            holder.text = vi.findViewById(R.id.tvItemTimer);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        // With an empty list no text is set and the view is returned as is.
        if (listData.size() > 0) {
            TimerObject tempValues = listData.get(position);
            holder.text.setText(tempValues.Title);
        }
        return vi;
    }

    public static class ViewHolder {
        public TextView text;

    }
}
