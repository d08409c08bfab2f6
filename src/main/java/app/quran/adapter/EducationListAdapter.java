/*
 * Renders a mixed list of EducationItem rows, inflating a title layout for items marked as titles
 * and an image-plus-text layout for the rest.
 */
package app.quran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvorio.quranlearning.R;

import java.util.List;

import model.EducationItem;

public class EducationListAdapter extends ArrayAdapter {

    public EducationListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        EducationItem item = (EducationItem) getItem(position);
        LayoutInflater vi = LayoutInflater.from(getContext());
        // A new view is inflated on every call and convertView is not reused, so a recycled row of
        // the other kind is never shown in the wrong layout.
        if (item.isTitle()) {
            v = vi.inflate(R.layout.education_itemtitlelist, null);
            TextView titleText = v.findViewById(R.id.main_itemtitle);
            if (titleText != null) {
                titleText.setText(item.getText());
            }
        } else {
            v = vi.inflate(R.layout.education_itemlist, null);
            ImageView imageView = v.findViewById(R.id.main_itemImage);
            TextView itemText = v.findViewById(R.id.main_itemName);
            // Both views must be found before either is filled; if the layout lacks one of them,
            // the row is returned as inflated, with no text or image set.
            if (imageView != null && itemText != null) {
                itemText.setText(item.getText());
                imageView.setImageResource(item.getImageResource());
            }
        }
        return v;
    }
}
