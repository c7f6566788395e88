/*
 * Shows a summary of a placed order from Intent extras and lets the user either pay for it or
 * return to the main tab screen. Tapping yes opens a payment dialog, where the user picks the
 * wallet (buy()) or online payment through ZarinPal (zarinPalPayment()); tapping no or confirming
 * the back prompt goes home with the task cleared. The price comes from the "selectedPrice" int in
 * the "key" SharedPreferences, and the wallet balance comes from the "credit" extra. The wallet
 * path posts the stored "order_id" through Retrofit. The online path hands off to the intent that
 * ZarinPal returns.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenrovik.polo.api_model.OrderFinish;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderDetailTrack extends AppCompatActivity {

    /**
     * Payment method chosen in the payment dialog: 0 means none chosen yet, 1 means wallet, 2
     * means online. It is never reset, so a choice made earlier is still in effect when the reused
     * dialog is shown again.
     */
    private int payment_type = 0;
    private ImageView img_tick_online, img_tick_wallet;
    /**
     * Dialogs are built lazily and then reused. Each method that shows one checks for null before
     * building its window.
     */
    private Dialog extraDialog, paymentDialog, loadDialog, confirmDialog;
    private SharedPreferences mShared;
    /**
     * Wallet balance as a string, read from the "credit" extra in initUI(). It is parsed as a
     * double both for display and for the balance check in the pay button.
     */
    private String credit = "";
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetailtrack);
        // Every price, order id, mobile number and access token in this class is read from or
        // written to this one preferences file.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // Installs an empty VM policy, which replaces any VM checks set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // permitAll() lets this thread do disk and network work without StrictMode flagging it.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // Allow file:// URIs to be passed to other apps
            try {
                // Looked up by reflection because this method is not part of the public SDK. Any
                // failure is only printed, so onCreate still goes on to initUI().
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after setContentView(), because initUI() looks up views from that layout.
        initUI();
    }

    private void initUI() {
        // The extras must be present and must include "unit_id", because equals() is called on its
        // value below. Other missing keys only leave a TextView with null text.
        Bundle bundle = getIntent().getExtras();
        credit = bundle.getString("credit");
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        TextView tv_yes = findViewById(R.id.txtView_yes);
        TextView tv_no = findViewById(R.id.txtView_no);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the key is absent the default of 1000 applies, so only a stored price of
                // exactly 0 skips the payment dialog and shows the toast.
                if (mShared.getInt("selectedPrice",1000) == 0) {
                    Toast.makeText(getApplicationContext(), "سفارش شما با موفقیت ثبت شده است. مبلغ پرداختی برای این سرویس 0 تومان می باشد.",
                            Toast.LENGTH_LONG).show();
                } else {
                    showAlertPayement();
                }
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the main
                // tabs cannot return to this order screen.
                Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                i.putExtra("fromNotification", "0");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        TextView txtName = findViewById(R.id.txtName);
        txtName.setText(bundle.getString("serviceName"));
        TextView txtView_trackCode = findViewById(R.id.txtView_trackCode);
        txtView_trackCode.setText(bundle.getString("trackCode"));
        TextView txtView_date = findViewById(R.id.txtView_date);
        txtView_date.setText(bundle.getString("date"));

        // For unit ids "2" and "3" the single date shown above is replaced by the "date_range"
        // extra.
        if (bundle.getString("unit_id").equals("2") || bundle.getString("unit_id").equals("3")) {
            txtView_date.setText(bundle.getString("date_range"));
        }

        TextView txtView_time = findViewById(R.id.txtView_time);
        txtView_time.setText(bundle.getString("time"));
        TextView txtView_sickName = findViewById(R.id.txtNameSick);
        txtView_sickName.setText(bundle.getString("sickName"));
        TextView txtView_sickPhone = findViewById(R.id.txtphone);
        txtView_sickPhone.setText(bundle.getString("phone"));
        TextView txtView_sickAddress = findViewById(R.id.txtAddress);
        txtView_sickAddress.setText("آدرس: " + bundle.getString("address"));

        RoundedImageView imageView = findViewById(R.id.image);
        // Load failures during the fetch are handled by error(). The catch covers exceptions
        // thrown while the request is being built, and shows the placeholder then.
        try{
            PicassoTrustAll.getInstance(getApplicationContext()).load(bundle.getString("image_url"))
                    .error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(imageView);
        } catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(imageView);
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Shows a reusable fullscreen yes/no dialog with the given question. It borrows the
     * dialog_payement layout and rewrites its question and button labels on every call.
     */
    public void alertBack(String matn) {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.dialog_payement);
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.DialogAnimation_2;
            wmlp.dimAmount = 0.7f;
            confirmDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < 16) {
                confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                confirmDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Views are looked up on each call. They belong to the single cached dialog, so the
        // listeners set below replace those from earlier calls.
        TextView text = confirmDialog.findViewById(R.id.txtView_qusetion);
        TextView tv_no = confirmDialog.findViewById(R.id.txtView_no);
        TextView tv_yes = confirmDialog.findViewById(R.id.txtView_yes);

        text.setText(matn);
        tv_yes.setText("بله");
        tv_no.setText("خیر");
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        confirmDialog.show();

        // Fullscreen is applied again after show() on every call, not only when the window is
        // first built.
        if (Build.VERSION.SDK_INT < 16) {
            confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            confirmDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Confirming does the same navigation as the screen's own no button: home tabs with the
        // task cleared.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                i.putExtra("fromNotification", "0");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Groups thousands with commas, for example "1234567" becomes "1,234,567" and "2500.6" rounds
     * to "2,501". Input that cannot be parsed, such as "abc" or null, is returned unchanged.
     */
    public String formatNumber(String str) {
        try {
            String res = "";
            DecimalFormat df = new DecimalFormat("#,###");
            res = df.format(Double.parseDouble(str));
            return res;
        } catch (Exception e) {
            return str;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the cancel prompt. Every key, back included, is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertBack("آیا می خواهید سفارش خود را لغو کنید؟");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the payment-method dialog with the price and wallet balance, and wires selection and
     * pay actions. The dialog is built once; texts and listeners are refreshed on each call.
     */
    private void showAlertPayement() {
        if (paymentDialog == null) {
            paymentDialog = new Dialog(this, android.R.style.Theme_Translucent);
            paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentDialog.setCancelable(true);
            paymentDialog.setContentView(R.layout.dialog_select_payment);
            paymentDialog.getWindow().getAttributes().dimAmount = 0.7f;
            paymentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        LinearLayout linear_Online = paymentDialog.findViewById(R.id.linear_Online);
        LinearLayout linear_wallet = paymentDialog.findViewById(R.id.linear_wallet);
        CardView cardView_pay = paymentDialog.findViewById(R.id.cardView_pay);
        TextView txtPrice = paymentDialog.findViewById(R.id.txtPrice);
        TextView txtWallet = paymentDialog.findViewById(R.id.txtWallet);
        // Kept in fields as well as locals, though only the listeners below toggle them.
        img_tick_online = paymentDialog.findViewById(R.id.img_tick_online);
        img_tick_wallet = paymentDialog.findViewById(R.id.img_tick_wallet);
        String price = "";

        try {
            // The int is turned into digits without separators and then formatted. For example
            // 25000 becomes "25,000" before FormatHelper converts it to Persian digits. If
            // formatting throws, the catch shows the unformatted number instead.
            price = (mShared.getInt("selectedPrice",1000) + "").replace(",", "");
            String res = "";
            if (price.length() > 0) {
                DecimalFormat df = new DecimalFormat("#,###");
                res = df.format(Double.parseDouble(price));
            }
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(res + "") + " تومان ");
        } catch (Exception e) {
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(mShared.getInt("selectedPrice",1000) + "") + " تومان ");
        }

        try {
            // A numeric credit such as "120000" shows as "120,000". Any other text is shown
            // exactly as received.
            txtWallet.setText("موجودی کیف پول شما: " + new DecimalFormat("#,###").format(Double.parseDouble(credit)) + " تومان ");
        } catch (Exception e) {
            txtWallet.setText("موجودی کیف پول شما: " + credit + " تومان ");
        }

        cardView_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is dismissed until a method is chosen. With none chosen, only a prompt
                // toast appears.
                if (payment_type == 0) {
                    Utility.showToastMessage("لطفا نوع پرداخت را انتخاب نمایید.", ActivityOrderDetailTrack.this);
                } else if (payment_type == 1) {
                    // Compares the int price with the parsed balance. For example price 5000 and
                    // credit "3000" gives 5000 > 3000.0, so the low-balance toast shows and the
                    // dialog stays open; credit "12000" dismisses the dialog and calls buy().
                    if (mShared.getInt("selectedPrice",1000) > Double.parseDouble(credit)) {
                        Toast.makeText(getApplicationContext(), "موجودی کیف پول شما کم می باشد. " +
                                "لطفا پرداخت خود را به صورت آنلاین انجام داده و یا از قسمت پروفایل کاربری، " +
                                "موجودی اعتبار خود را افزایش دهید.", Toast.LENGTH_LONG).show();
                    } else {
                        paymentDialog.dismiss();
                        buy();
                    }
                } else if (payment_type == 2) {
                    // The ZarinPal request starts before the dialog is dismissed; its result
                    // arrives later through the listener.
                    zarinPalPayment();
                    paymentDialog.dismiss();
                }
            }
        });

        // Each option marks itself selected and the other unselected, so exactly one tick is
        // visible after any tap.
        linear_Online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_type = 2;
                linear_Online.setBackgroundResource(R.drawable.pay_select);
                linear_wallet.setBackgroundResource(R.drawable.pay_unselect);
                img_tick_online.setVisibility(View.VISIBLE);
                img_tick_wallet.setVisibility(View.GONE);
            }
        });
        linear_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_type = 1;
                linear_wallet.setBackgroundResource(R.drawable.pay_select);
                linear_Online.setBackgroundResource(R.drawable.pay_unselect);
                img_tick_wallet.setVisibility(View.VISIBLE);
                img_tick_online.setVisibility(View.GONE);
            }
        });
        paymentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        paymentDialog.show();
    }

    /**
     * Builds a ZarinPal payment request for the stored price and mobile and starts it. The
     * "credit_increase" preference is written false first, before the request goes out.
     */
    private void zarinPalPayment() {
        mEditor.putBoolean("credit_increase", false).apply();
        ZarinPal purchase = ZarinPal.getPurchase(ActivityOrderDetailTrack.this);
        PaymentRequest payment = ZarinPal.getPaymentRequest();
        payment.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        // Uses the same "selectedPrice" key and default of 1000 as the display and the wallet
        // check, so the charged amount matches the shown amount.
        payment.setAmount(mShared.getInt("selectedPrice",1000));
        payment.setMobile(mShared.getString("mobile", ""));
        payment.setDescription("پرداخت جهت خرید");
        // ZarinPal returns to the app through this callback URL after the gateway.
        payment.setCallbackURL("return://zarinpalpaymentpolo");

        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 launches the gateway intent that ZarinPal supplies. Any other
                // status shows an error toast, and the user stays on this screen.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت", ActivityOrderDetailTrack.this);
                }
            }
        });
    }

    /**
     * Pays for the stored "order_id" from the wallet. A fresh token and nonce are sent, and the
     * shared load dialog is shown until the call ends.
     */
    private void buy() {
        Utility.MyTokenParam params = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        RequestBody orderId;
        RequestBody cash;

        // The cash part is sent as "1" and the orderId part as an empty string, next to the order
        // id taken from preferences.
        cash = Utility.createFromString("1");
        orderId = Utility.createFromString("");
        Utility.createFromString("");

        RetrofitClientInstance.getClient().create(ApiInterfaceService.class)
                .orderFinishedByCredit(params.getToken(), params.getNonce(), mShared.getString("order_id", ""),
                        cash, orderId).enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                // The load dialog is dismissed here on success and in every other branch, so it
                // never outlives the call.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        OrderFinish orderFinish = response.body();
                        // In both outcomes the token returned in the body replaces "accessToken".
                        // Only code 200 leads to the success toast and going home with the task
                        // cleared.
                        if (orderFinish.getCode() == 200) {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ActivityOrderDetailTrack.this);
                            Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                            i.putExtra("fromNotification", "0");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            // A non-200 code keeps the user on this screen so they can try again
                            // with the refreshed token.
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetailTrack.this);
                        }
                    } catch (Exception e) {
                        // Any exception in the block above lands here, including a null body. A
                        // body whose message contains "Not a valid API request" triggers
                        // Utility.loginRequest() before the toast.
                        OrderFinish body = response.body();
                        if (body != null && body.getMessage() != null && body.getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOrderDetailTrack.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetailTrack.this);
                    }
                } else {
                    // An HTTP error status stores no token and shows the generic error toast.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetailTrack.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {
                // Network or conversion failures dismiss the load dialog and leave the user on
                // this screen.
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ActivityOrderDetailTrack.this);
                loadDialog.dismiss();
            }
        });
    }
}
