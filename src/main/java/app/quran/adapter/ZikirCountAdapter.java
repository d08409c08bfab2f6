/*
 * Lists ZikirRecord rows, each showing its name and its progress as current over count, so 7 of 33
 * shows as "7/33".
 */
package app.quran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvorio.quranlearning.R;

import java.util.List;

import model.ZikirRecord;

public class ZikirCountAdapter extends ArrayAdapter {

    /**
     * The layout passed to the constructor; it is inflated again for every row.
     */
    int layoutId;

    public ZikirCountAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZikirRecord item = (ZikirRecord) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // convertView is ignored, and a new row is inflated on each call.
        View newView = inflater.inflate(this.layoutId, null);
        // A null item, or a layout missing either text view, returns the bare inflated row with no
        // text set.
        if (item != null) {
            TextView nameTxt = newView.findViewById(R.id.zikirlist_nameTxt);
            TextView countText = newView.findViewById(R.id.zikirlist_countTxt);
            if (countText != null && nameTxt != null) {
                nameTxt.setText(item.getName().toString());
                countText.setText(item.getCurrent() + "/" + item.getCount());
            }
        }
        return newView;
    }
}
