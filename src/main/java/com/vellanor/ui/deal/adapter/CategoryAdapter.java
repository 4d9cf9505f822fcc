/*
 * Shows each Category as a row of the item_category_left layout, with only its name displayed.
 * Each inflated row keeps a GroupHolder in its view tag, so the text view is looked up once per
 * row and reused when the list recycles that row.
 */
package com.vellanor.ui.deal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.other.Category;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private final Context context;

    public CategoryAdapter(Context context) {
        super(context, R.layout.item_category_left);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_left, null);
            groupHolder = new GroupHolder();
            groupHolder.txt = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(groupHolder);
        } else {
            // A recycled row already holds the GroupHolder set when it was inflated. The cast
            // relies on every row passed back here having come from this method.
            groupHolder = (GroupHolder) convertView.getTag();
        }
        Category category = getItem(position);
        // The row shows only the name, so any other Category fields never reach the screen.
        groupHolder.txt.setText(category.getName());
        return convertView;
    }

    class GroupHolder {
        public ImageView img;
        public TextView txt;
    }
}
