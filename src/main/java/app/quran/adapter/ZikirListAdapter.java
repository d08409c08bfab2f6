/*
 * Adapts a list of ExamRecord entries for an ArrayAdapter-backed list, inflating the constructor's
 * layout for every row. It fills the same name and count view ids that ZikirCountAdapter uses.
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

import model.ExamRecord;

/**
 * Shows ExamRecord rows as a 1-based number and name, plus wrong and correct counts.
 */
public class ZikirListAdapter extends ArrayAdapter {

    /**
     * The resource passed to the constructor; each getView call inflates it again.
     */
    int layoutId;

    public ZikirListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamRecord item = (ExamRecord) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View newView = inflater.inflate(this.layoutId, null);
        // A null item, or a layout without both text views, leaves the row as inflated.
        if (item != null) {
            TextView nameTxt = newView.findViewById(R.id.zikirlist_nameTxt);
            TextView countText = newView.findViewById(R.id.zikirlist_countTxt);
            if (countText != null && nameTxt != null) {
                // Position 0 shows as "1." plus the name and position 4 as "5."; the number
                // follows list order, not any field of the record.
                nameTxt.setText((position + 1) + "." + item.getName().toString());
                // For example, 2 wrong and 10 correct show as "W:2/C:10".
                countText.setText("W:" + item.getWrongCount() + "/C:" + item.getCorrectCount());
            }
        }
        return newView;
    }
}
