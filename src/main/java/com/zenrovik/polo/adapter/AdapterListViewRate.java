/*
 * Shows one row per scoring criterion with its title and a star bar, and sends a rating to the
 * server as soon as the user changes any bar. onBindViewHolder wires each bar to sendRate with the
 * product id and score id of that row's Datum. sendRate shows a blocking loading dialog and builds
 * a Retrofit call with a fresh token and nonce. On the reply it dismisses the dialog, saves the
 * token the server returns into the "key" preferences and reports the outcome by toast. A reply
 * whose body cannot be read sends the user to login if its message names an invalid API request.
 */
package com.zenrovik.polo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.SendScoreRate;
import com.zenrovik.polo.api_model.rate_list.Datum;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterListViewRate extends RecyclerView.Adapter<AdapterListViewRate.PhoneHolder> {
    /**
     * Backing list, replaced as a whole by update; the positions used by the rate listener index
     * whatever list is current when the user moves the stars.
     */
    private List<Datum> mDataset;
    private Context context;
    /**
     * Hosts the loading dialog, the preferences and the toasts; context is used only for the login
     * request.
     */
    private Activity mActivity;

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private MaterialRatingBar rateBar;
        public PhoneHolder(View v) {
            super(v);
            txtTitle        = (TextView) v.findViewById(R.id.txt_title);
            rateBar         = (MaterialRatingBar) v.findViewById(R.id.rateBar);
        }
    }

    public AdapterListViewRate(Context context, Activity mActivity, List<Datum> myDataset) {
        mDataset        = myDataset;
        this.context    = context;
        this.mActivity  = mActivity;
    }

    @Override
    public PhoneHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recycler_rate, parent, false);
        return new PhoneHolder(v);
    }

    @Override
    public void onBindViewHolder(PhoneHolder viewHolder, final int position) {
        // The empty-string prefix turns a null title into the text "null" rather than passing null
        // to setText.
        viewHolder.txtTitle.setText(""+mDataset.get(position).getScores().getTitle());
        // set rate score; a recycled row first drops the listener and stars of the item it showed
        viewHolder.rateBar.setOnRatingChangeListener(null);
        // Resetting only after the listener is detached means clearing the stars cannot send a
        // rating for any item, and every freshly bound row starts empty instead of showing a value
        // picked on another item.
        viewHolder.rateBar.setRating(0);
        viewHolder.rateBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The float goes out as text, e.g. 3.5f becomes "3.5" and 4f becomes "4.0";
                // position is the one captured when the row was bound.
                sendRate(mDataset.get(position).getProductId(),mDataset.get(position).getCommentScoreId(),""+rating);
            }
        });
    }

    public void update(List<Datum> list) {
        mDataset = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Call api send rate list
    private void sendRate(String product_id,String score_id,String rate) {
        // Mode 0 is MODE_PRIVATE; this file holds the access token that both success and error
        // replies overwrite.
        SharedPreferences mShared = mActivity.getSharedPreferences("key", 0);
        mShared.edit();
        // A new dialog per call, captured by the callback, so each request dismisses only its own
        // dialog.
        final Dialog loadDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        // get token
        Utility.MyTokenParam param = Utility.newToken(mActivity);
        Utility.showLoadDialog(loadDialog, mActivity);
        // get client
        ApiInterfaceService servApi = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SendScoreRate> call = servApi.sendRate(param.getToken(),param.getNonce(),product_id,score_id,rate);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, which the dialog and toast calls need.
        call.enqueue(new Callback<SendScoreRate>() {
            @Override
            public void onResponse(Call<SendScoreRate> call, Response<SendScoreRate> response) {
                // A non-2xx HTTP status ends here with the generic error toast; the body is never
                // read.
                if (!response.isSuccessful()) {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                    loadDialog.dismiss();
                } else {
                    loadDialog.dismiss();
                    try {
                        // A null body throws here and falls into the catch, as does any exception
                        // from the reads below.
                        int code = response.body().getCode();
                        if (code == 200) {
                            String token = response.body().getToken();
                            // The reply carries a token for the next request, so it is saved
                            // whatever the code is; commit writes synchronously before the toast
                            // appears.
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت ثبت شد.", mActivity);
                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            String msg= response.body().getMessage();
                            Utility.showToastMessage(msg, mActivity);
                        }
                    }catch (Exception e){
                        // The body is re-read null-safely: a null body gives no message and
                        // therefore the generic error toast.
                        String msg_error= response.body() != null ? response.body().getMessage() : null;
                        if(msg_error != null && msg_error.contains("Not a valid API request")) {
                            // A message containing this phrase hands off to Utility.loginRequest
                            // instead of showing a toast.
                            Utility.loginRequest(context);
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SendScoreRate> call, Throwable t) {
                // Network errors and response conversion failures land here; the dialog is closed
                // so the screen is not left blocked.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",mActivity);
                loadDialog.dismiss();
            }
        });
    }
}
