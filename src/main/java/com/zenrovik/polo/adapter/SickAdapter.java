/*
 * Binds Datum records into row_sick_list rows of a RecyclerView: name, national code, mobile,
 * phone and a picture. The list set by the constructor or update() is indexed directly in
 * onBindViewHolder and sized by getItemCount, so it must be non-null. PhoneHolder is static and
 * only caches view references; no click handling is wired.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.get_sick_list.Datum;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.util.List;

public class SickAdapter extends RecyclerView.Adapter<SickAdapter.PhoneHolder> {

    Context context;
    List<Datum> mDataset;

    /**
     * Looks up each view once per inflated row, so binding does not repeat the findViewById calls.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtCode,txtMobile,txtPhone,txtAge;
        public RoundedImageView image;

        public PhoneHolder(View itemView) {
            super(itemView);

            txtName=itemView.findViewById(R.id.txtName);
            txtCode=itemView.findViewById(R.id.txtCode);
            txtMobile=itemView.findViewById(R.id.txtMobile);
            txtPhone=itemView.findViewById(R.id.txtPhone);
            txtAge=itemView.findViewById(R.id.txtAge);
            image=itemView.findViewById(R.id.image);

        }
    }

    public SickAdapter(Context context, List<Datum> mDataset) {
        this.mDataset = mDataset;
        this.context=context;
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sick_list, parent, false);

        return new PhoneHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhoneHolder holder, final int position) {

        // Each field is null-checked, and the view is set to empty text when the field is null, so
        // a recycled row never keeps the previous record's value.
        if(mDataset.get(position).getFirstName()!=null)
            holder.txtName.setText(mDataset.get(position).getFirstName().toString());
        else
            holder.txtName.setText("");
        // The national code gets a fixed label in front. With no code, the whole line, label
        // included, is cleared.
        if(mDataset.get(position).getNationalCode()!=null)
            holder.txtCode.setText("کد ملی: "+mDataset.get(position).getNationalCode().toString());
        else
            holder.txtCode.setText("");
        if(mDataset.get(position).getMobile()!=null)
            holder.txtMobile.setText(mDataset.get(position).getMobile().toString());
        else
            holder.txtMobile.setText("");
        if(mDataset.get(position).getPhone()!=null)
            holder.txtPhone.setText(mDataset.get(position).getPhone().toString());
        else
            holder.txtPhone.setText("");
        if(mDataset.get(position).getBirthday()!=null)
            holder.txtAge.setText("");


        // A null picture makes toString() throw, and the catch loads sick_logo. Load errors after
        // the request starts also show sick_logo.
        try {
            PicassoTrustAll.getInstance(context).load(mDataset.get(position).getPicture().toString())
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(holder.image);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(context).load(R.drawable.sick_logo).into(holder.image);
            System.out.println("Error " + e.getMessage());
        }

    }


    /**
     * Replaces the list reference, not a copy, and rebinds all rows.
     */
    public void update(List<Datum> items) {
        mDataset = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
