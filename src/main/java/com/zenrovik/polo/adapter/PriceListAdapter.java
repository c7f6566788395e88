/*
 * Builds price-list rows for service varieties from ListPrice entries. Each bind loads the variety
 * picture and sets its name. It then picks one of three layouts by the type string: a single
 * formatted price, a fixed text with no price, or a breakdown of service price, discount, coverage
 * and franchise beside the final price. The dataset reference is swapped through update, which
 * redraws every row.
 */
package com.zenrovik.polo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.model.ListPrice;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.PhoneHolder>  {
	List<ListPrice> mDataset;
	Context context;

	public PriceListAdapter(Context context, List<ListPrice> myDataset) {
		this.mDataset = myDataset;
		this.context = context;
	}


	/**
	 * A static holder needs no reference to the adapter. It caches the row's views after one round
	 * of findViewById calls.
	 */
	public static class PhoneHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll,ll_price,linear_toamn;
		public TextView txtName,txtView_finalPrice,txtView_service_price,txtView_takhfif,txtView_poshesh,txtView_feranshiz;
		public RoundedImageView image;

		public PhoneHolder(View itemView) {
			super(itemView);
			ll = (LinearLayout) itemView.findViewById(R.id.ll);
			ll_price = (LinearLayout) itemView.findViewById(R.id.ll_price);
			linear_toamn = (LinearLayout) itemView.findViewById(R.id.linear_toamn);
			txtName = (TextView) itemView.findViewById(R.id.txtName);
			txtView_finalPrice = (TextView) itemView.findViewById(R.id.txtView_finalPrice);
			txtView_service_price = (TextView) itemView.findViewById(R.id.txtView_service_price);
			txtView_takhfif = (TextView) itemView.findViewById(R.id.txtView_takhfif);
			txtView_poshesh = (TextView) itemView.findViewById(R.id.txtView_poshesh);
			txtView_feranshiz = (TextView) itemView.findViewById(R.id.txtView_feranshiz);
			image = itemView.findViewById(R.id.image);


		}
	}

	@Override
	public PriceListAdapter.PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_price_list, parent, false);
		return new PhoneHolder(view);
	}

	@Override
	public void onBindViewHolder(final PhoneHolder holder, final int position) {

		try {
			// The picture URL comes from getPic. If building the request throws, the placeholder
			// drawable is loaded instead and the message is printed.
			PicassoTrustAll.getInstance(context)
					.load(mDataset.get(position).getPic())
					.error(R.drawable.placeholder)
					.placeholder(R.drawable.placeholder)
					.into(holder.image);
		} catch (Exception e) {
			PicassoTrustAll.getInstance(context)
					.load(R.drawable.placeholder)
					.into(holder.image);

			System.out.println("Error " + e.getMessage());
		}

		holder.txtName.setText(mDataset.get(position).getVariety_name());

		// getType must be non-null because equals is called on it. Any type other than "1", "2" or
		// "3" changes no visibility or text, so a recycled row keeps what its previous item set.
		if(mDataset.get(position).getType().equals("1")){
			// Type "1" hides the breakdown, shows the toman unit and groups the final price, so
			// "250000" appears as "250,000".
			holder.ll.setVisibility(View.GONE);
			holder.linear_toamn.setVisibility(View.VISIBLE);
			holder.txtView_finalPrice.setText(formatNumber(mDataset.get(position).getPrice()));

		}else if(mDataset.get(position).getType().equals("2")){

			// Type "2" hides both the breakdown and the unit and shows a fixed text in place of a
			// number.
			holder.ll.setVisibility(View.GONE);
			holder.linear_toamn.setVisibility(View.GONE);
			holder.txtView_finalPrice.setText("چند مددکار");

		}else if(mDataset.get(position).getType().equals("3")){
			holder.ll.setVisibility(View.VISIBLE);
			holder.linear_toamn.setVisibility(View.VISIBLE);
			// The service price and the franchise get a trailing minus sign after grouping, so
			// "80000" shows as "80,000-".
			holder.txtView_service_price.setText(formatNumber(mDataset.get(position).getOriginal_price())+"-");
			holder.txtView_takhfif.setText(formatNumber(mDataset.get(position).getDiscount()));
			holder.txtView_poshesh.setText(formatNumber(mDataset.get(position).getTop_amount()));
			holder.txtView_feranshiz.setText(formatNumber(mDataset.get(position).getFranshis())+"-");
			// For type "3", the final price is set as received, without formatNumber.
			holder.txtView_finalPrice.setText(mDataset.get(position).getPrice());

		}


	}

	/**
	 * Parses the text as a double and regroups it with "#,###", so "1234.4" becomes "1,234". Text
	 * that does not parse, null included, is returned unchanged because the exception is
	 * swallowed.
	 */
	public String formatNumber(String s){

		try {
			DecimalFormat f = new DecimalFormat("#,###");
			double d = Double.parseDouble(s);
			s=f.format(d);
		}catch (Exception e){}

		return s;

	}


	public void update(List<ListPrice> list){
		mDataset=list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The dataset must not be null, since its size is read directly.
		return mDataset.size();
	}



}
