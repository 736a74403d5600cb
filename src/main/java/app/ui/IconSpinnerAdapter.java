/*
 * Supplies a spinner whose rows show a name with a remote icon, taking both from parallel arrays
 * by position. The same row layout serves both the closed spinner and its drop-down list, and
 * inflated rows carry a ViewHolder so re-used rows skip the view lookups.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

/**
 * Spinner adapter pairing each name with the icon at the same index; names and imagePaths
 * must be the same length.
 */
public class IconSpinnerAdapter extends ArrayAdapter<String> {
    public String[] names;
    public String[] imagePaths;
    public Context context;
    public IconSpinnerAdapter(Context context, String[] names, String[] imagePaths) {
        // The superclass gets no items, so getCount below, driven by names, is what sizes the
        // spinner.
        super(context, R.layout.custom_spinner_row);
        this.names = names;
        this.imagePaths = imagePaths;
        this.context=context;
    }

    @Override
    public int getCount() { return names.length; }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built exactly like the selected row.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is only kept for a newly inflated row; a re-used row swaps it for the
        // one stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false applies its layout parameters without attaching the
            // row.
            convertView = inflater.inflate(R.layout.custom_spinner_row, parent, false);
            holder.iconView = convertView.findViewById(R.id.ivFlag);
            holder.nameView = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        Glide.with(context).load(Manager.address(new StringBuilder("https://market.example/")
                        .append(this.imagePaths[position]).toString()))
                .into(holder.iconView);
        holder.nameView.setText(this.names[position]);
        return convertView;
    }

    /**
     * Caches a row's two child views so re-used rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
