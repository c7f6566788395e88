/*
 * Shows a cart passed in through intent extras, fetches its service, user and pricing from the
 * server, and submits it as an order. onCreate calls initUI, which wires the views and copies the
 * cart, address, date and time extras into fields, then getCartInfo fills the screen from the
 * first element of the response's data array. What the price area shows depends on the price_info
 * type. The submit card calls sabtOrder only when the checkbox is ticked. sabtOrder sends those
 * same fields, saves the returned order values in the shared preferences named "key", and opens
 * ActivityOrderDetailTrack. Both requests share loadDialog, and each parsed response overwrites
 * the stored accessToken.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.api_model.sabt_order.SabtOrder;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RoundedImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCartInfo extends AppCompatActivity {
    private TextView txtDate, txtTime, txtServiceName, txtName, txtAddName, txtCountService,
            txtMadadName, txtMadadPhone, txtUserphone;
    private RoundedImageView image;
    private ImageView imgEditDate, imgEditAdd;
    private Dialog loadDialog, dialog2;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * sabtOrder sets credit from the order response, or to "0" when the response has none, and
     * forwards it. getCartInfo fills termOfUse, and the rules link shows it.
     */
    String credit="", termOfUse="";
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * initUI overwrites these with intent extras. sabtOrder sends them, and the date and address
     * edit screens receive them.
     */
    private String cart_id        ="";
    private String address_id     ="";
    private String date           ="";
    private String info           ="";
    private String time1          ="";
    private String time2          ="";
    private String address_name   ="";
    private String count          ="";
    /**
     * getCartInfo fills image_url and serviceName, and they are passed to ActivityOrderDetailTrack
     * after a successful order.
     */
    private String image_url      ="";
    private String serviceName    ="";
    private String trackCode      ="";
    private String sickName       ="";


    /**
     * Price views. getCartInfo decides which of them are filled or hidden from the price_info
     * type.
     */
    private TextView txtView_service_price, txtView_poshesh, txtView_feranshiz, txtView_finalPrice,txtView_ayab2,txtView_ayab,txtSickName;
    private LinearLayout linear_feranshiz;

    private TextView txtPrice2;

    private LinearLayout linear_madadkar_selected;
    private View line_poshesh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart_info);

        if (Build.VERSION.SDK_INT > 8)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mode 0 is MODE_PRIVATE. The same preferences hold accessToken, base_price and the order
        // values written later.
        mShared = getSharedPreferences("key", 0);
        mEditor = mShared.edit();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // initUI must run first, because getCartInfo reads cart_id, loadDialog and
        // swipeRefreshLayout, and initUI assigns all three.
        initUI();

        getCartInfo();
    }

    private void initUI() {
        image   = (RoundedImageView) findViewById(R.id.image);
        txtName = (TextView) findViewById(R.id.txtName);
        txtCountService = (TextView) findViewById(R.id.txtCountService);
        txtServiceName  = (TextView) findViewById(R.id.txtServiceName);
        txtAddName      = (TextView) findViewById(R.id.txtAddName);
        txtTime         = (TextView) findViewById(R.id.txtTime);
        txtDate         = (TextView) findViewById(R.id.txtDate);
        imgEditAdd      = (ImageView) findViewById(R.id.imgEditAdd);
        imgEditDate     = (ImageView) findViewById(R.id.imgEditDate);
        // getCartInfo and sabtOrder both use this one dialog. Each shows it before its request and
        // dismisses it when the request finishes.
        loadDialog      = new Dialog(ActivityCartInfo.this, R.style.CustomDialogTheme);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the whole request. The callbacks clear the refreshing
                // spinner on success and on failure.
                getCartInfo();
            }
        });

        // price
        txtView_service_price = findViewById(R.id.txtView_service_price);
        txtView_poshesh       = findViewById(R.id.txtView_poshesh);
        txtView_feranshiz     = findViewById(R.id.txtView_feranshiz);
        txtView_finalPrice    = findViewById(R.id.txtView_finalPrice);
        txtView_ayab2         = findViewById(R.id.txtView_ayab2);
        txtView_ayab          = findViewById(R.id.txtView_ayab);
        txtPrice2             = findViewById(R.id.txtPrice2);
        txtSickName           = findViewById(R.id.txtSickName);

        linear_feranshiz      = findViewById(R.id.linear_feranshiz);
        txtMadadName          = findViewById(R.id.txtMadadName);
        txtMadadPhone         = findViewById(R.id.txtphoneMadad);
        linear_madadkar_selected = findViewById(R.id.linear_madadkar_selected);
        line_poshesh          = findViewById(R.id.line_poshesh);
        txtUserphone          = findViewById(R.id.txtUserphone);


        // Expects the launching intent to carry extras. getExtras returns null when there are
        // none, and every getString below would then throw.
        final Bundle extras = getIntent().getExtras();
        cart_id         = extras.getString("cart_id");
        address_id      = extras.getString("address_id");
        date            = extras.getString("date");
        info            = extras.getString("info");
        time1           = extras.getString("time1");
        time2           = extras.getString("time2");
        address_name    = extras.getString("address_name");
        count           = extras.getString("count");

        txtAddName.setText(address_name);
        // Builds a single line from the start and end times, for example time1 "08:00" and time2
        // "12:00" give the two values placed between the fixed words.
        txtTime.setText("از ساعت: " + time1 + " تا ساعت: " + time2);
        txtDate.setText(date);
        // multi-day units show the date range
        if(extras.getString("unit_id").equals("2") || extras.getString("unit_id").equals("3")) {
            txtDate.setText(extras.getString("date_range"));
        }

        final CheckBox MyCheckBox = (CheckBox) findViewById(R.id.MyCheckBox);

        TextView txtShowRules = (TextView) findViewById(R.id.txtShowRules);
        txtShowRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert("قوانین و مقررات", termOfUse);
            }
        });

        // send request
        CardView cardEdit = (CardView) findViewById(R.id.cardView_edit);
        cardEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order is only submitted after the terms checkbox is ticked. Otherwise a long
                // toast asks the user to read and tick it.
                if(MyCheckBox.isChecked()){
                    sabtOrder();
                }else {
                    Toast.makeText(getApplicationContext(), "لطفا شرایط مورد نظر را با دقت خوانده و تیک بزنید.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // edit date
        imgEditDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date screen in edit mode with edit=true and every current value.
                // count_ability, minimum and maximum are fixed at "0".
                Intent intent = new Intent(getApplicationContext(), ActivityDateTime.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cart_id", cart_id);
                intent.putExtra("address_id", "" + address_id);
                intent.putExtra("address_name", address_name);
                intent.putExtra("edit", true);
                intent.putExtra("date", date);
                intent.putExtra("unit_id", extras.getString("unit_id"));
                intent.putExtra("date_range", extras.getString("date_range"));
                intent.putExtra("info", info);
                intent.putExtra("time1", time1);
                intent.putExtra("time2", time2);
                intent.putExtra("count", count);
                intent.putExtra("count_ability", "0");
                intent.putExtra("minimum", "0");
                intent.putExtra("maximum", "0");
                startActivity(intent);
            }
        });

        // edit add
        imgEditAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address screen in edit mode with the current schedule values and an
                // empty sick_name.
                Intent intent = new Intent(getApplicationContext(), ActivityAddress.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cart_id", cart_id);
                intent.putExtra("sick_name", "");
                intent.putExtra("edit", true);
                intent.putExtra("date", date);
                intent.putExtra("unit_id", extras.getString("unit_id"));
                intent.putExtra("date_range", extras.getString("date_range"));
                intent.putExtra("info", info);
                intent.putExtra("time1", time1);
                intent.putExtra("time2", time2);
                intent.putExtra("count", count);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loader, then posts cart_id with a fresh token and nonce. The callback parses the
     * JSON body, stores the new token, and fills the views from data[0] when code is "200".
     */
    private void getCartInfo() {
        Utility.showLoadDialog(loadDialog, this);
        // Builds a new token and nonce pair for every call. sabtOrder does the same.
        Utility.MyTokenParam m = Utility.newToken(this);
        RequestBody cartId =
                Utility.createFromString(cart_id);

        Call<JsonObject> mService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getCartInfo(m.getToken(), m.getNonce(), cartId);
        mService.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Stops the pull-to-refresh spinner whatever the response turned out to be.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // Dismissed before parsing, so the loader also closes when parsing later
                    // throws.
                    loadDialog.dismiss();
                    try {
                        // Converts the Gson body into an org.json JSONObject. getString then
                        // throws JSONException if code, token or message is missing, and control
                        // jumps to the outer catch.
                        JsonObject resultJson = new JsonParser().parse("" + response.body().toString()).getAsJsonObject();
                        JSONObject json = new JSONObject(resultJson.toString());
                        String code = json.getString("code");
                        String token = json.getString("token");
                        String message = json.getString("message");
                        // optJSONArray returns null when data is absent or not an array. The later
                        // getJSONObject(0) then throws, and the outer catch handles it.
                        JSONArray array = json.optJSONArray("data");

                        // Only code "200" fills the screen. Any other code still stores the
                        // returned token and shows the server message.
                        if (code.equals("200")) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            // Caches the first item's image and name under image_o and name_o.
                            // Each commit writes synchronously.
                            editor.putString("image_o",array.getJSONObject(0).getString("image")).commit();
                            editor.putString("name_o",array.getJSONObject(0).getString("name")).commit();

                            // A missing image key lands in this catch and shows the placeholder,
                            // so the rest of the screen still fills.
                            try {
                                image_url = array.getJSONObject(0).getString("image");

                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(image_url)
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(image);

                            } catch (Exception e) {
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(R.drawable.placeholder)
                                        .into(image);
                                System.out.println("Error " + e.getMessage());
                            }

                            serviceName = array.getJSONObject(0).getString("name");
                            txtName.setText(array.getJSONObject(0).getString("name"));
                            txtServiceName.setText(array.getJSONObject(0).getString("name"));
                            // Joins the count and the unit title with a space: count "3" and title
                            // T give "3 T".
                            txtCountService.setText(array.getJSONObject(0).getString("count") + " " + array.getJSONObject(0).getJSONObject("unit").getString("title"));
                            txtSickName.setText(array.getJSONObject(0).getJSONObject("user").getString("first_name") + " " + array.getJSONObject(0).getJSONObject("user").getString("last_name"));

                            txtUserphone.setText(array.getJSONObject(0).getJSONObject("user").getString("phone"));

                            // Price parsing has its own JSONException catch. A missing price key
                            // is only logged, but term_of_use is then skipped, because it is read
                            // at the end of this same block.
                            try {
                                JSONObject priceInfo = array.getJSONObject(0).getJSONObject("price_info");

                                String type = "" + priceInfo.getString("type");

                                // Type "1" hides the provider and coverage rows. It shows
                                // price_info.price, and the service price comes from the stored
                                // base_price, which defaults to "0".
                                if(type.equals("1")){
                                    linear_madadkar_selected.setVisibility(View.GONE);
                                    linear_feranshiz.setVisibility(View.GONE);
                                    line_poshesh.setVisibility(View.GONE);
                                    txtView_finalPrice.setText(formatNumber(priceInfo.getString("price")) + " تومان ");
                                    txtPrice2.setText(formatNumber(priceInfo.getString("price")));
                                    txtView_service_price.setText(formatNumber(mShared.getString("base_price","0")));

                                    txtView_ayab.setText(formatNumber(array.getJSONObject(0).getString("transportation")));
                                    // The total is count times transportation: count "2" and
                                    // transportation "15000" give 30000.0, which formatNumber
                                    // shows as "30,000". A non-numeric value throws
                                    // NumberFormatException, which is not a JSONException, so the
                                    // outer catch handles it.
                                    float total_traportation = (Float.parseFloat(array.getJSONObject(0).getString("count")) * Float.parseFloat(array.getJSONObject(0).getString("transportation")));
                                    txtView_ayab2.setText(formatNumber("" + total_traportation));
                                }else if(type.equals("2")){ // maddadkar list
                                    // Type "2" shows the chosen provider and searches
                                    // price_info.price for the entry whose provider_id equals the
                                    // provider's id. If none matches, the final price text is left
                                    // unchanged. If several match, the last one wins.
                                    linear_madadkar_selected.setVisibility(View.VISIBLE);
                                    linear_feranshiz.setVisibility(View.GONE);
                                    line_poshesh.setVisibility(View.GONE);
                                    JSONObject prov = array.getJSONObject(0).getJSONObject("provider");
                                    txtMadadName.setText(prov.getString("first_name")+" "+prov.getString("last_name"));
                                    txtMadadPhone.setText(prov.getString("phone"));
                                    JSONArray allPrice = priceInfo.getJSONArray("price");
                                    for (int i = 0; i < allPrice.length(); i++) {
                                        if(allPrice.getJSONObject(i).getString("provider_id").equals(prov.getString("id"))){
                                            txtView_finalPrice.setText(formatNumber(allPrice.getJSONObject(i).getString("price")) + " تومان ");
                                        }
                                    }
                                }else if(type.equals("3")){// company
                                    // Type "3" reads price as an object and shows top_amount,
                                    // franshis with a trailing "-", and price. price is placed
                                    // unformatted before the currency word.
                                    JSONObject priceCompany = priceInfo.getJSONObject("price");
                                    linear_madadkar_selected.setVisibility(View.GONE);
                                    linear_feranshiz.setVisibility(View.VISIBLE);
                                    line_poshesh.setVisibility(View.VISIBLE);
                                    txtView_poshesh.setText(formatNumber(priceCompany.getString("top_amount")));
                                    txtView_feranshiz.setText(formatNumber(priceCompany.getString("franshis")) + "-");
                                    txtView_finalPrice.setText(priceCompany.getString("price") + " تومان ");
                                }

                                // Read for every type, including a type with no branch, where none
                                // of the price views change.
                                termOfUse = array.getJSONObject(0).getString("term_of_use");

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        } else {
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(message, ActivityCartInfo.this);
                        }
                    } catch (Exception e) {
                        // Every exception in parsing ends here. Only a body containing "Not a
                        // valid API request" gets a reaction: the login flow starts and a retry
                        // toast appears. Any other exception is silent.
                        if (response.body().toString().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityCartInfo.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);

                        }
                    }
                } else {
                    // A non-2xx HTTP status shows the generic retry toast and closes the loader
                    // without parsing.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or conversion failure the spinner and loader close and the retry
                // toast appears. No data is changed.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Parses the text as a double and formats it with "#,###", which rounds to a whole number and
     * groups thousands using the default locale's symbols. For example, "1234567.6" becomes
     * "1,234,568". Any parse failure, including null or non-numeric text, returns the input
     * unchanged.
     */
    public String formatNumber(String val){
        try{
            String setPriceValue = "";
            double d = Double.parseDouble(val);
            DecimalFormat formatter = new DecimalFormat("#,###");
            setPriceValue = formatter.format(d);
            return setPriceValue;
        }catch (Exception ex){

            return val;
        }
    }

    // submit order
    private void sabtOrder() {
        // Sends the cart, address, date, both times and info fields as multipart strings with a
        // fresh token. On code 200 it stores the order details and opens the tracking screen.
        Utility.showLoadDialog(loadDialog, this);
        Utility.MyTokenParam mParam = Utility.newToken(this);
        RequestBody cartPram =
                Utility.createFromString(cart_id);
        // The "" + prefix turns a null field into the text "null" rather than passing null.
        // cart_id is sent without it.
        RequestBody addressPram =
                Utility.createFromString("" + address_id);
        RequestBody datePram =
                Utility.createFromString("" + date);
        RequestBody time1Pram =
                Utility.createFromString("" + time1);
        RequestBody time2Pram =
                Utility.createFromString("" + time2);
        RequestBody infoPram =
                Utility.createFromString("" + info);

        Call<SabtOrder> mService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).sabtOrder(mParam.getToken(), mParam.getNonce(), cartPram, addressPram, datePram, time1Pram, time2Pram, infoPram);
        mService.enqueue(new Callback<SabtOrder>() {
            @Override
            public void onResponse(Call<SabtOrder> call, Response<SabtOrder> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // getCode is compared as an int. Any other code stores the returned token
                        // and shows the server's message.
                        if (response.body().getCode() == 200) {
                            // toString on a null token throws, and control jumps to the catch
                            // below.
                            String token = response.body().getToken().toString();

                            // set sharePref data
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", token).commit();
                            // Stores the order total as an int, plus the order id, trace code and
                            // creation time as strings, for screens that read these preferences
                            // later.
                            editor.putInt("selectedPrice", response.body().getData().getOrder().getTotal()).commit();
                            editor.putString("order_id", "" + response.body().getData().getOrder().getId()).commit();
                            editor.putString("trackCode", "" + response.body().getData().getOrder().getTraceCode()).commit();
                            editor.putString("order_date", "" + response.body().getData().getOrder().getCreatedAt()).commit();

                            if(response.body().getData().getCredit()!=null) {
                                credit = response.body().getData().getCredit().toString();
                            }else{
                                credit = "0";
                            }

                            // The extras are read again here to forward unit_id and date_range.
                            // They must still be present, or getString throws inside the try.
                            final Bundle extras = getIntent().getExtras();

                            Intent intent = new Intent(getApplicationContext(), ActivityOrderDetailTrack.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("credit", credit);
                            intent.putExtra("image_url", image_url);
                            intent.putExtra("serviceName", serviceName);
                            intent.putExtra("date", date);
                            intent.putExtra("date", date);
                            intent.putExtra("unit_id", extras.getString("unit_id"));
                            intent.putExtra("date_range", extras.getString("date_range"));
                            intent.putExtra("address", address_name);
                            // Phone and patient name are read back from the views filled by
                            // getCartInfo, so they reflect the last successful cart load.
                            intent.putExtra("phone", txtUserphone.getText().toString());
                            intent.putExtra("sickName", txtSickName.getText().toString());
                            intent.putExtra("time", "ساعت: " + "از " + time1 + " تا " + time2);
                            intent.putExtra("trackCode", "" + response.body().getData().getOrder().getTraceCode());
                            startActivity(intent);

                        } else {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityCartInfo.this);
                        }
                    } catch (Exception e) {
                        // Each part is null-checked, so this test cannot throw. On a message
                        // containing "Not a valid API request", the login flow starts.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityCartInfo.this);
                        }
                        // Shown for every exception, whether or not the login flow was started.
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SabtOrder> call, Throwable t) {
                // On a network failure the loader closes and the retry toast appears. No
                // preferences are written and the screen stays.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Creates the full-screen dialog on the first call and reuses it afterwards. Each call
     * replaces the title and body text and sets the close listener again before showing it.
     */
    public void showAlert(String txtTitleStr, String txtDescStr)
    {
        if(dialog2 == null) // Check if no view has created
        {
            dialog2 = new Dialog(ActivityCartInfo.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info2);

            // Applies the slide animation and a 0.7 dim behind the dialog. The dim only takes
            // effect together with FLAG_DIM_BEHIND.
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below API 16 full screen is set with a window flag. From API 16 it is set with the
            // decor view's system UI visibility.
            if (Build.VERSION.SDK_INT < 16)
            {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else
            {
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                View decorView = dialog2.getWindow().getDecorView();
                decorView .setSystemUiVisibility(uiOptions);
            }

        }

        TextView txtTitle = (TextView) dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc  = (TextView) dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = (TextView) dialog2.findViewById(R.id.txtClose);

        // Both strings go through Html.fromHtml, so any HTML markup in the terms text is rendered
        // rather than shown as raw tags.
        txtDesc.setText(Html.fromHtml(txtDescStr));
        txtTitle.setText(Html.fromHtml(txtTitleStr));

        //if button is clicked, close the custom dialog
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

}
