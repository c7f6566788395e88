/*
 * Binds comment records (Datum) into rows showing the author name, avatar, comment text and a
 * reformatted date, with a per-row toggle that expands or collapses the text. The expand state
 * lives in the more_less array, which is indexed by adapter position and shared between
 * onBindViewHolder and each row's click listener. update swaps the list and clears that array, so
 * it is rebuilt with every row collapsed. Dates are rebuilt from the year, month and day cut out
 * of createdAt, passed to ChangeToShamsi, then read back from it.
 */
package com.zenrovik.polo.majazi_type.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.api_model.comment_list.Datum;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.PhoneHolder> {
    List<Datum> mDataset;
    Context context;
    /**
     * One flag per row, true when that row's text is expanded. It is null until the first bind and
     * after update, and it is reallocated whenever its length differs from the dataset size.
     */
    private Boolean[] more_less;

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        TextView txt_userName, txt_date, txt_text, txt_moreLess;


        public PhoneHolder(View itemView) {
            super(itemView);
            txt_userName = itemView.findViewById(R.id.txt_userName);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_text = itemView.findViewById(R.id.txt_text);
            txt_moreLess = itemView.findViewById(R.id.txt_moreLess);
            image = itemView.findViewById(R.id.image);

        }
    }

    public CommentAdapter(Context context, List<Datum> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_comment, parent, false);
        return new PhoneHolder(view);
    }


    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {
        // Both name parts must be non-null to build "first last"; otherwise a fixed placeholder
        // label is shown.
        if (mDataset.get(position).getUser().getFirst_name() != null && mDataset.get(position).getUser().getLast_name() != null)
            holder.txt_userName.setText(mDataset.get(position).getUser().getFirst_name().toString() + " " + mDataset.get(position).getUser().getLast_name().toString());
        else
            holder.txt_userName.setText("نام کاربری");

        // If the picture URL is null, toString throws before any request starts, and the catch
        // loads the bundled pp drawable directly. Failures during the download are handled by
        // error() instead.
        try {
            PicassoTrustAll
                    .getInstance(context)
                    .load(mDataset.get(position).getUser().getPicture().toString())
                    .error(R.drawable.pp)
                    .placeholder(R.drawable.pp)
                    .into(holder.image);
        } catch (Exception e) {
            PicassoTrustAll
                    .getInstance(context)
                    .load(R.drawable.pp)
                    .into(holder.image);
            System.out.println("Error " + e.getMessage());
        }
        holder.txt_text.setText(mDataset.get(position).getDescription());
        // Lazy allocation: on the first bind, or when the list size has changed, every row starts
        // collapsed (false).
        if (more_less == null || more_less.length != mDataset.size()) {
            more_less = new Boolean[mDataset.size()];
            Arrays.fill(more_less, false);
        }
        // The stored flag is read instead of the view's current state, because a recycled holder
        // may still carry another row's line limit and label.
        holder.txt_text.setMaxLines(more_less[position] ? Integer.MAX_VALUE : 5);
        holder.txt_moreLess.setText(more_less[position] ? "بستن" : "ادامه مطلب");
        // The listener flips both the view and the stored flag, so the state survives scrolling
        // and rebinding. Five lines is the collapsed limit.
        holder.txt_moreLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (more_less[position]) {
                    holder.txt_text.setMaxLines(5);
                    holder.txt_moreLess.setText("ادامه مطلب");
                    more_less[position] = false;
                } else {
                    holder.txt_text.setMaxLines(Integer.MAX_VALUE);
                    holder.txt_moreLess.setText("بستن");
                    more_less[position] = true;
                }
            }
        });

        ChangeToShamsi shamsi = new ChangeToShamsi();
        // createdAt is sliced at fixed offsets: characters 0–3 are the year, 5–6 the month and 8–9
        // the day. For "YYYY-MM-DD hh:mm:ss", those three integers go to GregorianToPersian, and
        // substring(11) keeps "hh:mm:ss" as the time suffix on the next line.
        shamsi.GregorianToPersian(Integer.valueOf(mDataset.get(position).getCreatedAt().substring(0, 4)), Integer.valueOf(mDataset.get(position).getCreatedAt().substring(5, 7)), Integer.valueOf(mDataset.get(position).getCreatedAt().substring(8, 10)));
        holder.txt_date.setText(shamsi.getYear() + "-" + shamsi.getMonth() + "-" + shamsi.getDay()+ " " + mDataset.get(position).getCreatedAt().substring(11));

    }

    /**
     * Replaces the list and nulls more_less, so the next bind recreates the array at the new size
     * with all rows collapsed, even when the size has not changed.
     */
    public void update(List<Datum> list) {
        mDataset = list;
        more_less = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
