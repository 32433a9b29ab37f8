/*
 * The exact class of each entry picks its row: a plain HeaderListData gives a title row, and any
 * subclass gives an item row. Every row gets its name from getTitle. Only item rows go through
 * bindItem and get a click that hands the entry to listener. Subclasses change how rows are
 * inflated and what an item row shows.
 */
package sdk.pay.core.payment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreza.paysdk.R;
import com.lanreza.paysdk.pay.model.HeaderListData;

import java.util.List;

/**
 * A list of title rows (plain HeaderListData) and item rows (its subclasses); a tap on an item row
 * goes to the listener.
 */
public abstract class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemListener {
        void onItemClick(HeaderListData item);
    }

    private static final int TITLE = 0;
    private static final int ITEM = 1;

    public final List<HeaderListData> items;
    public ItemListener listener;

    protected BankListAdapter(List<HeaderListData> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares exact classes rather than using instanceof, so every subclass of HeaderListData
        // counts as an item.
        return items.get(position).getClass() == HeaderListData.class ? TITLE : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain pay_item_name, because onBindViewHolder sets it on every row.
        View view = inflater(parent).inflate(viewType == TITLE ? R.layout.pay_item_title : R.layout.pay_item_bank, parent, false);
        // An empty holder is enough, since binding looks its views up by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HeaderListData item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.pay_item_name)).setText(item.getTitle());
        if (getItemViewType(position) == ITEM) {
            bindItem(holder.itemView, item);
            // listener is read when the row is clicked, not when it is bound, so a listener set
            // after the rows appear still gets the taps.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    protected void bindItem(View view, HeaderListData item) {
    }
}
