/*
 * Shows the juz list as cards, each with read and remaining page counts taken from
 * LearningDatabaseHelper, and opens KuraniKerimActivity for the tapped card. setItems must run
 * before any binding, because it sets the context and helper used by the holder's click listener
 * and by onBindViewHolder. Later setItems calls compute a DiffUtil diff between the old and new
 * lists. The Filter narrows items into filteredItems, and getItemCount and onBindViewHolder both
 * read filteredItems, while items stays the full list.
 */
package app.quran.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorio.quranlearning.Activities.KuraniKerimActivity;
import com.zalvorio.quranlearning.Activities.LearningDatabaseHelper;
import com.zalvorio.quranlearning.R;

import java.util.ArrayList;
import java.util.List;

public class JuzListAdapter extends RecyclerView.Adapter<JuzListAdapter.JuzViewHolder> implements Filterable {

    private Context context;
    /**
     * The rows currently shown; it equals items until a filter result replaces it.
     */
    private List<String> filteredItems;
    /**
     * The full list from the last setItems call; every filter run starts from it.
     */
    private List<String> items;
    /**
     * Recreated on every setItems call, using that call's context.
     */
    private LearningDatabaseHelper juzHelper;

    /**
     * Holds one card's views. onBindViewHolder sets title and the click listener reads it, so a
     * tap uses the title last bound to this holder.
     */
    class JuzViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;
        ImageView imageView;
        TextView readView;
        String title;

        JuzViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_cuz_titleTxt);
            readView = itemView.findViewById(R.id.item_cuz_readTxt);
            imageView = itemView.findViewById(R.id.item_cuz_readImg);
            cardView = itemView.findViewById(R.id.item_cuz_cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, KuraniKerimActivity.class);
                    // The juz number is the text before the first dot, so "12.Juz" gives 12; a
                    // title without a leading number makes parseInt throw NumberFormatException.
                    intent.putExtra("cuzNumber", Integer.parseInt(title.split("\\.")[0]));
                    intent.putExtra("cuzTitle", title);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return filteredItems.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(JuzViewHolder cuzViewHolder, int position) {
        cuzViewHolder.titleView.setText(filteredItems.get(position));
        int remainingPage;
        if (filteredItems.size() > 0) {
            // Uses the same parse as the click listener.
            int cuzNumber = Integer.parseInt(filteredItems.get(position).split("\\.")[0]);
            int readPage = juzHelper.countCuzByName(filteredItems.get(position));
            // Both counts use the fixed juz 1 title and differ only in the last argument; they are
            // read on every bind, for any juz, but only the juz 1 branch uses them.
            int firstdefPage = juzHelper.countCuzEntries("1.Juz, Page 1-20", 1, 0);
            int secondDefPage = juzHelper.countCuzEntries("1.Juz, Page 1-20", 1, 1);
            // Juz 30 has 24 pages, the others 20; juz 1 is corrected for its two default entries.
            if (cuzNumber == 1) {
                // With both default entries present and a count of 21: readPage drops to 20 and
                // remaining becomes 0, so the row shows 20 read and 0 remaining. With one entry
                // missing and a count of 21: there is no decrement, remaining is -1 and is clamped
                // to 0, readPage is clamped to 20, and the check below then shows 19 read and 1
                // remaining.
                if (firstdefPage > 0 && secondDefPage > 0) {
                    readPage--;
                }
                remainingPage = 20 - readPage;
                // Only an overshoot of exactly one page is clamped, here and in the remaining
                // check below.
                if (readPage == 21) {
                    readPage = 20;
                }
                if (remainingPage == -1) {
                    remainingPage = 0;
                }
                // While either default entry is missing, juz 1 is never shown as complete, because
                // a zero remainder is turned into 19 read and 1 remaining.
                if ((firstdefPage == 0 || secondDefPage == 0) && remainingPage == 0) {
                    readPage = 19;
                    remainingPage = 1;
                }
            } else if (cuzNumber == 30) {
                // For example, juz 30 with 10 pages read gives 24 - 10 = 14 remaining.
                remainingPage = 24 - readPage;
            } else {
                remainingPage = 20 - readPage;
            }
            // The check mark shows only at exactly zero remaining; INVISIBLE keeps the space in
            // the row.
            if (remainingPage == 0) {
                cuzViewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                cuzViewHolder.imageView.setVisibility(View.INVISIBLE);
            }
            // The ints are formatted through %s, e.g. "Page Read:5  Remaining Page:15".
            cuzViewHolder.readView.setText(String.format("Page Read:%s  Remaining Page:%s", readPage, remainingPage));
            // Stored for the card's click listener.
            cuzViewHolder.title = filteredItems.get(position);
        }
    }

    @Override
    public JuzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JuzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cuz_list, parent, false));
    }

    /**
     * The first call adopts the list as given and reports all of its rows as inserted. Later calls
     * diff against the previous list and dispatch the changes. Both paths reset filteredItems to
     * the new list, so any active filter result is dropped.
     */
    public void setItems(final Context context, final List<String> items) {
        this.context = context;
        this.juzHelper = new LearningDatabaseHelper(context);
        if (this.items == null) {
            this.items = items;
            this.filteredItems = items;
            notifyItemRangeInserted(0, items.size());
            return;
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return JuzListAdapter.this.items.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return JuzListAdapter.this.items.get(oldItemPosition) == items.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return JuzListAdapter.this.items.get(oldItemPosition) == items.get(newItemPosition);
            }
        });
        this.items = items;
        this.filteredItems = items;
        // The fields are swapped before dispatching, so an observer that queries the adapter
        // during the update sees the new list.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint restores the full list; otherwise a case-insensitive
                // substring match in the default locale, e.g. "juz" matches "3.Juz".
                // Runs on a worker thread, so it only builds the result; publishResults swaps the
                // shown list on the UI thread.
                String charString = constraint.toString();
                List<String> filtered;
                if (charString.isEmpty()) {
                    filtered = JuzListAdapter.this.items;
                } else {
                    List<String> filteredList = new ArrayList<>();
                    for (String item : JuzListAdapter.this.items) {
                        if (item.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list is replaced and items is left as it was, so a later empty
                // constraint brings every row back; notifyDataSetChanged rebinds all visible rows.
                JuzListAdapter.this.filteredItems = (ArrayList) filterResults.values;
                JuzListAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
