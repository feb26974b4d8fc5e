/*
 * A RecyclerView adapter that shows one ColorCircle per entry of colors and tracks a single
 * selected position. onCreateViewHolder inflates each row and sends its clicks to this adapter.
 * onClick clears the ring on the previously selected circle and draws it on the tapped one. It
 * then reports the index, first to the SelectionListener and then to the ColorListener.
 * onBindViewHolder reapplies the ring from selectedPosition, so recycled rows stay consistent. The
 * RecyclerView is captured in onAttachedToRecyclerView and must be attached before any click
 * arrives.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvalia.beautylib.ColorCircle;
import com.melsaro.metal.BeautyPlus.R;

@SuppressLint("InflateParams")
public class ColorCircleAdapter extends RecyclerView.Adapter<ColorCircleAdapter.ColorViewHolder>
        implements View.OnClickListener {

    /**
     * The adapter position whose circle shows the ring. It starts at 0, so the first item is
     * ringed on its first bind.
     */
    public int selectedPosition;
    public int itemLimit = 100;
    public boolean highlightSelected = false;
    public RecyclerView recyclerView;
    public View selectedView;
    /**
     * Must be set through setListener before any click or select call, because both call it
     * without a null check.
     */
    public ColorCircleAdapter.SelectionListener listener;

    public int colors[];
    public ColorListener colorListener;

    public ColorCircleAdapter(int[] colors, ColorListener listener, int itemLimit, boolean highlightSelected) {
        this.colors = colors;
        colorListener = listener;
        this.itemLimit = itemLimit;
        this.highlightSelected = highlightSelected;
    }

    public void setListener(ColorCircleAdapter.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }



    @Override
    public void onClick(View view) {
        // The adapter position of the tapped row. It is used for the new selection and for both
        // callbacks.
        int listItemPosition = recyclerView.getChildPosition(view);
        // The holder of the old selection. It is null when that row is not laid out, and then only
        // a later onBindViewHolder clears its ring.
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForPosition(selectedPosition);

        if (holder != null) {
            // The row root is taken to be a RelativeLayout whose first child is the ColorCircle,
            // as inflated from adapter_all.
            RelativeLayout rl = (RelativeLayout)holder.itemView;

            if (rl != null) {
                ((ColorCircle)rl.getChildAt(0)).drawRing = false;
                rl.getChildAt(0).invalidate();
            }
        }
        if (selectedView != null) {
            Log.d("Adapter", "selectedListItem "+listItemPosition);
        }
        Log.d("Adapter", "selectedListItem "+listItemPosition);
        selectedPosition =listItemPosition;
        // The SelectionListener hears of the change before colorListener does.
        listener.onSelected(selectedPosition);
        RelativeLayout rl = (RelativeLayout)view;

        ((ColorCircle)rl.getChildAt(0)).drawRing = true;
        rl.getChildAt(0).invalidate();

        selectedView = view;
        Log.d("Adapter", "onClick "+listItemPosition);
        colorListener.onColorChanged(listItemPosition);
    }

    /**
     * Updates the selected index and notifies the listener without redrawing any row, so rings
     * change only on the next bind.
     */
    public void select(int pos) {
        selectedPosition = pos;
        listener.onSelected(selectedPosition);
    }

    @Override
    public ColorCircleAdapter.ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.adapter_all, null);
        ColorCircleAdapter.ColorViewHolder vh = new ColorCircleAdapter.ColorViewHolder(itemView);
        vh.setColorListener(colorListener);
        // One adapter instance handles clicks for every row.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ColorCircleAdapter.ColorViewHolder holder, int position) {
        holder.setColor(colors[position]);

        // Both branches invalidate, so a recycled circle drops a ring left over from its previous
        // position.
        if (selectedPosition == position) {
            holder. circle.drawRing = true;
            holder. circle.invalidate();
        } else {
            holder. circle.drawRing = false;
            holder. circle.invalidate();
        }
    }

    public interface ColorListener {
        void onColorChanged(int index);
    }

    public interface SelectionListener {
        public void onSelected(int selectedIndex);
    }


    /**
     * Caches the ColorCircle of a row and gives it an anti-aliased fill paint if it has none, so
     * setColor always has a paint to colour.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

       public ColorCircle circle; // R id.color_picker
        public ColorListener colorListener;

        public ColorViewHolder(View itemView) {
            super(itemView);
            circle = itemView.findViewById(R.id.color_picker);
            if (circle.fillPaint == null){
                circle.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
        }

        public void setColorListener(ColorListener listener) {
            this.colorListener = listener;
        }

        /**
         * Sets the fill colour and redraws the circle so the change shows at once.
         */
        public void setColor(int color) {
            circle.fillPaint.setColor(color);
            circle.invalidate();
        }
    }

}
