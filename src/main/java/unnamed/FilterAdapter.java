/*
 * A RecyclerView adapter that shows one image per entry and keeps one row highlighted by swapping
 * background resources. Clicks on any row go to onClick. It resets the background of the
 * previously selected row, highlights the tapped one and records its position. It then reports the
 * position, first to the SelectionListener and then to the FilterListener. highlightPosition and
 * select change the selection from code. onBindViewHolder reapplies the selected or normal
 * background from selectedPosition, so recycled rows match the state. The RecyclerView is captured
 * when the adapter is attached and must be present before any click or highlightPosition call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsaro.metal.BeautyPlus.R;

@SuppressLint("InflateParams")
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>
        implements View.OnClickListener {

    /**
     * The adapter position of the highlighted row. It starts at 0.
     */
    public int selectedPosition;
    public int itemLimit = 100;
    public boolean highlightSelected = false;
    public RecyclerView recyclerView;
    public View selectedView;
    /**
     * The drawable resource ids used as row backgrounds, one for the selected row and one for the
     * others.
     */
    public int selectedBackground;
    public int normalBackground;
    /**
     * Must be set before any click, select or highlightPosition call, since all of them call it
     * without a null check.
     */
    public SelectionListener listener;

    /**
     * Each entry is passed to setImageResource, so it holds a drawable resource id, not a colour
     * value.
     */
    public int colors[];

    public FilterAdapter(int colors[], FilterListener listener, int normalBackground, int selectedBackground, int itemLimit, boolean highlightSelected) {
        this.colors = colors;
        this.filterListener = listener;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.itemLimit = itemLimit;
        this.highlightSelected = highlightSelected;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights a row chosen from code and notifies the SelectionListener, but not the
     * FilterListener.
     */
    public void highlightPosition(int pos) {
        // Drop previous selection
        if (selectedView != null) {
            selectedView.setBackgroundResource(normalBackground);
        }

        // Select new one
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(pos);
        selectedView = holder != null ? holder.itemView : null;
        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackground);
        }
        select(pos);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public FilterListener filterListener;

    @Override
    public void onClick(View view) {
        int listItemPosition = recyclerView.getChildPosition(view);
        // Null when the old selection has scrolled off screen. Its background is then set again on
        // its next bind.
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForPosition(selectedPosition);

        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.setBackgroundResource(normalBackground);
            }
        }
        // Both branches run the same steps: record the position, notify the SelectionListener,
        // highlight the tapped view, then notify the FilterListener.
        if (selectedView != null) {
            selectedPosition=listItemPosition;
            listener.onSelected(selectedPosition);
            view.setBackgroundResource(selectedBackground);
            selectedView=view;
            filterListener.onFilterChanged(listItemPosition);
        } else {
            selectedPosition=listItemPosition;
            listener.onSelected(selectedPosition);
            view.setBackgroundResource(selectedBackground);
            selectedView=view;

            filterListener.onFilterChanged(listItemPosition);
        }
    }
    public int getSelectedPosition(){
       return selectedPosition;
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.adapter_filter, null);
        FilterAdapter.FilterViewHolder vh = new FilterAdapter.FilterViewHolder(itemView);
        vh.setListener(filterListener);
        // One adapter instance handles clicks from every row.
        itemView.setOnClickListener(this);
        return vh;
    }
    /**
     * Records the position and notifies the SelectionListener without touching any view.
     */
    public void select(int pos) {
        selectedPosition = pos;

        listener.onSelected(selectedPosition);
    }
    @Override
    public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, int position) {

        // With highlightSelected set, positions above itemLimit are flagged. With the default
        // limit of 100, position 101 is flagged and position 100 is not.
        boolean isUnpurchased = false;
        if (highlightSelected) {
            isUnpurchased = position > itemLimit;
        }

        holder.bind(colors[position], isUnpurchased);

        // Every bind sets one of the two backgrounds, which clears any highlight left on a
        // recycled view.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(selectedBackground);
        } else {
            holder.itemView.setBackgroundResource(normalBackground);
        }

    }

    public interface FilterListener {
        void onFilterChanged(int filterId);
    }

    public interface SelectionListener {
        public void onSelected(int selectedIndex);
    }


    /**
     * Holds the row's ImageView, found by the id filter_image.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView image; // R id.filter_image
        public FilterListener filterListener;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_image);
        }

        public void setListener(FilterListener listener) {
            this.filterListener = listener;
        }

        public void bind(int info, boolean isUnpurchased) {
                image.setImageResource(info);
        }
    }

}
