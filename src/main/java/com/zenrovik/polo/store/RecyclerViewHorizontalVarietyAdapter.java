/*
 * Adapter for a list of product varieties with one of them marked as selected. Each row shows the
 * variety's name and price. The row whose position equals selectedPosition gets the red background
 * with white text, and every other row gets the white rounded background with gray text. The
 * adapter sets no click handling, so the selection moves only when the constructor or update
 * supplies a new index.
 */
package com.zenrovik.polo.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.product_detail.Variety;

import java.util.List;

public  class RecyclerViewHorizontalVarietyAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalVarietyAdapter.MyView> {



    private List<Variety> list;
    Context mContext;
    /**
     * Index of the row drawn as selected; a value outside 0 to size-1, such as -1, leaves every
     * row unselected.
     */
    int selectedPosition;
    /**
     * Sets the list and the selected index together, then rebinds all rows so that the previously
     * highlighted row is redrawn as unselected.
     */
    public void update(List<Variety> mlist, int P) {
        this.list = mlist;


        selectedPosition=P;
        this.notifyDataSetChanged();
    }

    public RecyclerViewHorizontalVarietyAdapter(Context ctx, List<Variety> horizontalList,int selectedPos) {
        this.list = horizontalList;

        mContext=ctx;
        selectedPosition=selectedPos;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_horizontal_variety_list, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.textView.setText(list.get(position).getName());
        // The concatenation makes the price a String, so setText receives text rather than a
        // number.
        holder.textViewcolor.setText(""+list.get(position).getPrice().getPrice());

        if (position==selectedPosition){

            holder.relative.setBackgroundResource(R.drawable.red_box2);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textViewcolor.setTextColor(mContext.getResources().getColor(R.color.white));


        }else {
            // Background and both text colours must be reset here because rows are recycled; a
            // view last bound as the selected row would otherwise keep its red look.
            holder.relative.setBackgroundResource(R.drawable.white_round);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.textViewcolor.setTextColor(mContext.getResources().getColor(R.color.gray));
        }







    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {

        public TextView textViewcolor;
        public TextView textView;
        public RelativeLayout relative;

        public MyView(View view) {
            super(view);

            textViewcolor = (TextView) view.findViewById(R.id.textview2);
            textView = (TextView) view.findViewById(R.id.textview1);
            relative = (RelativeLayout) view.findViewById(R.id.relative);

        }
    }
}
