/*
 * Shows the result of a Zarinpal payment that comes back into the app as an intent Uri, then
 * reports that payment to the app's server. onCreate passes the Uri to the Zarinpal library for
 * verification. On success, the "credit_increase" preference decides between credit(), which
 * reports a credit top-up, and buy(), which reports a finished order. On failure, the unsuccessful
 * layout is shown straight away. Both server calls read their inputs from the "key"
 * SharedPreferences, store the token each response carries, and fill the receipt views from those
 * same preferences when the code is 200; every failure path offers a retry.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.polo.api_model.IncreaseCredit;
import com.zenrovik.polo.api_model.OrderFinish;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultOfZarinpalActivity2 extends AppCompatActivity {
    /**
     * Receipt image, filled from the "image_o" preference once the server accepts either kind of
     * payment.
     */
    private RoundedImageView image;
    /**
     * txt_gomain leaves this screen, and it is the only exit because the back key is swallowed.
     * txt_try is shown only after a failed server call and re-runs that same call.
     */
    private TextView txtView_date, txtView_trackCode,txtName,txt_gomain,txt_try;
    /**
     * All request inputs and receipt fields come from this preferences file, and the token
     * returned by the server is written back into it.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Shared by credit() and buy(); each call shows it before its request and dismisses it in
     * every callback branch except buy()'s early return, which dismisses it itself.
     */
    private Dialog loadDialog;
    private String url = "";
    /**
     * Only one result layout is meant to be visible at a time: layout_succesful for an order,
     * layout_succesfulCredit for a credit top-up, layout_unsuccesful for any failure.
     */
    private RelativeLayout layout_succesful,layout_unsuccesful,layout_succesfulCredit;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zarinpal);
        // This check holds on every API level the AppCompat library supports, so permitAll is
        // always applied to the main thread's policy.
        if (Build.VERSION.SDK_INT > 8)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }

        // Mode 0 is Context.MODE_PRIVATE; the same "key" file is read by both server flows below.
        mShared = ResultOfZarinpalActivity2.this.getSharedPreferences("key", 0);
        mEditor = mShared.edit();
        // Built once here and reused by every retry, so repeated attempts show and dismiss the
        // same dialog instance.
        loadDialog = new Dialog(ResultOfZarinpalActivity2.this, R.style.CustomDialogTheme);
        image = (RoundedImageView) findViewById(R.id.image);
        txtView_date = findViewById(R.id.txtView_date);
        txtView_trackCode = findViewById(R.id.txtView_trackCode);
        txtName = findViewById(R.id.txtName);
        layout_unsuccesful = findViewById(R.id.layout_unsuccesful);
        layout_succesful = findViewById(R.id.layout_succesful);
        layout_succesfulCredit = findViewById(R.id.layout_succesfulCredit);
        txt_gomain = findViewById(R.id.txt_gomain);
        txt_try = findViewById(R.id.txt_try);

        txt_gomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the "fromBuying" flag is already stored before
                // MainActivityTabbar starts and reads preferences.
                mShared.edit().putBoolean("fromBuying",true).commit();
                // finish() runs before the new intent, but the activity only goes away after this
                // click handler returns, so startActivity still works.
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivityTabbar.class);
                // NEW_TASK is needed because the intent is built from the application context;
                // CLEAR_TOP drops any activities stacked above an existing MainActivityTabbar.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        /*
        ******************** Implementation Zarinpal *******************
        */
        Intent intent = getIntent();
        // The Uri is the callback the gateway redirected to; the Zarinpal library reads the
        // payment status and authority from it.
        final Uri data = intent.getData();
        ZarinPal purchase = ZarinPal.getPurchase(this);

        // The listener runs once per verification. Nothing reaches the server unless
        // isPaymentSuccess is true, so a cancelled payment never calls credit() or buy().
        purchase.verificationPayment(data, new OnCallbackVerificationPaymentListener() {
            @Override
            public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {
                // On success the stored "credit_increase" flag selects the flow, and it defaults
                // to false, so a missing flag is treated as an order purchase. On failure all
                // success layouts are hidden and no retry is offered, because there is no server
                // call to repeat.
                if (isPaymentSuccess) {
                    // payment success
                    if (mShared.getBoolean("credit_increase",false)){
                        // The gateway's authority value, not the refID argument, is what the
                        // server receives as RefID here.
                        credit(paymentRequest.getAuthority());
                    }else {
                        // The amount is turned into a string by concatenation. The first, second
                        // and fourth arguments are only carried into buy()'s retry closures; the
                        // request itself sends the authority, the order id and the type data.
                        buy(paymentRequest.getMerchantID(), paymentRequest.getAmount() + "", paymentRequest.getAuthority(), "success_payment");
                    }
                } else {
                    // payment unSuccess & payment canceled
                    layout_succesful.setVisibility(View.GONE);
                    layout_succesfulCredit.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("پرداخت با موفقیت انجام صورت نگرفت.",ResultOfZarinpalActivity2.this);
                }
            }
        });
    }

    /*
       **************** Start API increase credit  ************
   */
    private void credit(String _RefID) {
        // A fresh token and nonce are fetched for each call, so a retry through txt_try sends new
        // ones instead of replaying the first pair.
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog,ResultOfZarinpalActivity2.this);
        // The amount comes from preferences, not from the gateway's PaymentRequest; with no stored
        // value the server receives "0".
        RequestBody Amount = Utility.createFromString(mShared.getString("amount", "0"));
        RequestBody RefID = Utility.createFromString(_RefID);
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<IncreaseCredit> call = apiInterface.increaseCredit(param.getToken(),param.getNonce(),Amount,
                RefID);
        // enqueue runs the request in the background and posts both callbacks to the main thread,
        // which is why the callbacks can update views directly.
        call.enqueue(new Callback<IncreaseCredit>() {
            @Override
            public void onResponse(Call<IncreaseCredit> call, Response<IncreaseCredit> response) {
                // isSuccessful only means an HTTP status from 200 to 299; the application-level
                // result is the body's code checked below.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // A null body throws a NullPointerException here, and the outer catch
                        // turns that into the failure layout with a retry.
                        if(response.body().getCode() == 200) { // اگر نتیجه کد برابر با 200  بود
                            String accessToken = response.body().getToken();  // دریافت مقدار توکن
                            // The returned token is saved whether or not the code is 200 (the else
                            // branch does the same), so the next request works from the newest
                            // stored token.
                            mShared.edit().putString("accessToken",accessToken).commit(); // ذخیره توکن جدید

                            txtName.setText(mShared.getString("name_o",""));
                            txtView_trackCode.setText(mShared.getString("trackCode",""));
                            try {
                                ChangeToShamsi date = new ChangeToShamsi();
                                String created_gregorian = mShared.getString("order_date","");
                                // This expects "YYYY-MM-DD hh:mm:ss": characters 0–3 are the year,
                                // 5–6 the month, 8–9 the day, and from 11 on the time. A string
                                // shorter than 11 characters, including the empty default, throws
                                // and falls back to the raw text.
                                String yearStr = created_gregorian.substring(0, 4);
                                String monthStr = created_gregorian.substring(5, 7);
                                String dayStr = created_gregorian.substring(8, 10);
                                int year = Integer.parseInt(yearStr);
                                int month = Integer.parseInt(monthStr);
                                int day = Integer.parseInt(dayStr);
                                date.GregorianToPersian(year, month, day);
                                // Month and day are written without zero padding (for example 5
                                // rather than 05), and the time part is appended unchanged after a
                                // space.
                                String mDate = String.valueOf(date.getYear()) + "/" +
                                        String.valueOf(date.getMonth()) + "/" +String.valueOf(date.getDay())
                                        + " " + created_gregorian.substring(11);
                                txtView_date.setText(mDate);
                            }catch (Exception e){
                                txtView_date.setText(mShared.getString("order_date",""));
                            }
                            try{
                                // The error and placeholder drawables cover a failed or empty URL
                                // during loading; the catch only handles exceptions thrown while
                                // setting up the request.
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(mShared.getString("image_o",""))
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(image);
                            }catch(Exception e){
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(R.drawable.placeholder)
                                        .into(image);
                                System.out.println("Error "+e.getMessage());
                            }

                            // Hides the retry text in case an earlier failed attempt had shown it,
                            // so a successful retry leaves no retry button on screen.
                            txt_try.setVisibility(View.GONE);
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.",ResultOfZarinpalActivity2.this);
                            layout_unsuccesful.setVisibility(View.GONE);
                            layout_succesfulCredit.setVisibility(View.VISIBLE);

                        } else {
                            String accessToken = response.body().getToken(); // دریافت مقدار توکن
                            mShared.edit().putString("accessToken",accessToken).commit(); // ذخیره توکن جدید

                            layout_succesfulCredit.setVisibility(View.GONE);
                            layout_unsuccesful.setVisibility(View.VISIBLE);
                            // The trailing digits 1–4 on these toasts tell apart the failure
                            // branches of credit() (code not 200, HTTP error, network failure);
                            // the catch branch's message ends in 2.
                            Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.1",ResultOfZarinpalActivity2.this);
                            txt_try.setVisibility(View.VISIBLE);
                            // Each failure sets a new listener, which replaces the old one, so
                            // repeated failures still trigger only one retry per click.
                            txt_try.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    credit(_RefID);
                                }
                            });
                        }
                    }catch (Exception e){
                        // Reached when the body is null or any step in the success branch throws.
                        // A toast appears only in the invalid-request case below, which also
                        // starts a new login.
                        layout_succesfulCredit.setVisibility(View.GONE);
                        layout_unsuccesful.setVisibility(View.VISIBLE);
                        txt_try.setVisibility(View.VISIBLE);
                        txt_try.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                credit(_RefID);
                            }
                        });
                        // Each link in this chain is checked for null because the body can be null
                        // when this catch is reached.
                        if(response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ResultOfZarinpalActivity2.this); // توکن باطل / لاگین کردن مجدد
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2",ResultOfZarinpalActivity2.this);
                        }
                    }

                } else {
                    // HTTP status outside the 2xx range. The dialog is dismissed after the retry
                    // listener is set, unlike the 2xx branch, which dismisses it first.
                    layout_succesfulCredit.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.3",ResultOfZarinpalActivity2.this);
                    txt_try.setVisibility(View.VISIBLE);
                    txt_try.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            credit(_RefID);
                        }
                    });
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<IncreaseCredit> call, Throwable t) {
                // Network or conversion failure with no response at all, so no token is saved and
                // only a retry is offered.
                layout_succesfulCredit.setVisibility(View.GONE);
                layout_unsuccesful.setVisibility(View.VISIBLE);
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.4",ResultOfZarinpalActivity2.this);
                txt_try.setVisibility(View.VISIBLE);
                txt_try.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        credit(_RefID);
                    }
                });
                loadDialog.dismiss();
            }
        });
    }
    /*
        **************** Start API Payment information  ************
    */
    private void buy(String _MerchentID, String _Amount, String _RefID, String _PayDescription) {
        Call<OrderFinish> call;
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog,ResultOfZarinpalActivity2.this);
        RequestBody RefID = Utility.createFromString(_RefID);
        // "req_type" controls both which endpoint is called and the type field sent. A missing
        // value becomes "", which matches neither branch.
        RequestBody type = Utility.createFromString(mShared.getString("req_type",""));
        // Built for every call but only sent when the type is "2".
        RequestBody item_id = Utility.createFromString(mShared.getString("req_item_id", ""));
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // Type "1" finishes the order using order_id, RefID and type; type "2" calls the endpoint
        // that also sends item_id.
        if (mShared.getString("req_type", "").equals("1")) {
            call = apiInterface.orderFinished(param.getToken(),param.getNonce(),mShared.getString("order_id",""),RefID,
                    type);
        }else if (mShared.getString("req_type", "").equals("2")){
            call = apiInterface.orderFinishedWithItemId(param.getToken(),param.getNonce(),mShared.getString("order_id",""),RefID,
                    type,item_id);
        }else {
            call = null;
        }

        // An unknown request type shows the failure layout without the retry text, because
        // retrying would reach the same null call again.
        if (call == null) {
            loadDialog.dismiss();
            layout_succesful.setVisibility(View.GONE);
            layout_unsuccesful.setVisibility(View.VISIBLE);
            return;
        }
        call.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Same handling as credit(), except that success reveals layout_succesful
                        // instead of the credit layout.
                        if(response.body().getCode() == 200) { // اگر نتیجه کد برابر با 200  بود
                            String accessToken = response.body().getToken();  // دریافت مقدار توکن
                            mShared.edit().putString("accessToken",accessToken).commit(); // ذخیره توکن جدید

                            txtName.setText(mShared.getString("name_o",""));
                            txtView_trackCode.setText(mShared.getString("trackCode",""));
                            try {
                                ChangeToShamsi date = new ChangeToShamsi();
                                String created_gregorian = mShared.getString("order_date","");
                                // Same "YYYY-MM-DD hh:mm:ss" slicing as in credit(); any parsing
                                // or index error falls back to the raw stored date.
                                String yearStr = created_gregorian.substring(0, 4);
                                String monthStr = created_gregorian.substring(5, 7);
                                String dayStr = created_gregorian.substring(8, 10);
                                int year = Integer.parseInt(yearStr);
                                int month = Integer.parseInt(monthStr);
                                int day = Integer.parseInt(dayStr);
                                date.GregorianToPersian(year, month, day);
                                String mDate = String.valueOf(date.getYear()) + "/" +
                                        String.valueOf(date.getMonth()) + "/" +String.valueOf(date.getDay())
                                        + " " + created_gregorian.substring(11);
                                txtView_date.setText(mDate);
                            }catch (Exception e){
                                txtView_date.setText(mShared.getString("order_date",""));
                            }
                            try{
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(mShared.getString("image_o",""))
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(image);
                            }catch(Exception e){
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(R.drawable.placeholder)
                                        .into(image);
                                System.out.println("Error "+e.getMessage());
                            }

                            txt_try.setVisibility(View.GONE);
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.",ResultOfZarinpalActivity2.this);
                            layout_unsuccesful.setVisibility(View.GONE);
                            layout_succesful.setVisibility(View.VISIBLE);

                        } else {
                            String accessToken = response.body().getToken(); // دریافت مقدار توکن
                            mShared.edit().putString("accessToken",accessToken).commit(); // ذخیره توکن جدید

                            layout_succesful.setVisibility(View.GONE);
                            layout_unsuccesful.setVisibility(View.VISIBLE);
                            Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.",ResultOfZarinpalActivity2.this);
                            txt_try.setVisibility(View.VISIBLE);
                            // The retry passes the original four arguments back into buy(), so the
                            // request type and order id are read again from preferences on that
                            // attempt.
                            txt_try.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    buy(_MerchentID, _Amount, _RefID, _PayDescription);
                                }
                            });
                        }
                    }catch (Exception e){
                        // A null body or any exception in the success branch ends here. Only the
                        // invalid-request message forces a new login and shows a toast.
                        layout_succesful.setVisibility(View.GONE);
                        layout_unsuccesful.setVisibility(View.VISIBLE);
                        txt_try.setVisibility(View.VISIBLE);
                        txt_try.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buy(_MerchentID, _Amount, _RefID, _PayDescription);
                            }
                        });
                        if(response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ResultOfZarinpalActivity2.this); // توکن باطل / لاگین کردن مجدد
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ResultOfZarinpalActivity2.this);
                        }
                    }
                } else {
                    // HTTP status outside 2xx: the failure layout and retry are shown, and the
                    // dialog is dismissed last.
                    layout_succesful.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.",ResultOfZarinpalActivity2.this);
                    txt_try.setVisibility(View.VISIBLE);
                    txt_try.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buy(_MerchentID, _Amount, _RefID,_PayDescription);
                        }
                    });
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {
                // Transport failure: there is no body and no token to save, so only the retry path
                // is set up.
                layout_succesful.setVisibility(View.GONE);
                layout_unsuccesful.setVisibility(View.VISIBLE);
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.",ResultOfZarinpalActivity2.this);
                txt_try.setVisibility(View.VISIBLE);
                txt_try.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buy(_MerchentID, _Amount, _RefID,_PayDescription);
                    }
                });
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave through back while
        // verification or a server call is pending; txt_gomain is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
