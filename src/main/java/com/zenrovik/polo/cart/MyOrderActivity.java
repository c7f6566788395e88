/*
 * Shows the signed-in user's orders in two tabs backed by two RecyclerViews: orders with status 1,
 * labelled unpaid, and orders with status 0, listed in the other tab. Setup order matters: initUI
 * finds the tab labels, the list setup methods then build adapters over empty lists, and only
 * after that does a delayed call load the status 1 tab. getDetail posts the status to the
 * cart-list endpoint and swaps the returned data into the matching list and adapter. The not-sent
 * tab can delete a whole basket through a confirmation dialog, which reloads that tab. Back
 * navigation always reopens MainActivityTabbar rather than returning to the previous screen.
 */
package com.zenrovik.polo.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.ActivityFeedback;
import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.get_cart_list.CartList;
import com.zenrovik.polo.api_model.get_cart_list.Datum;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.FormatHelper;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two lists share one SwipeRefreshLayout; which of them is visible decides the status that
     * a refresh reloads.
     */
    private RecyclerView recyclervieworder, recyclervieworderNotSend;
    Dialog dialog;
    private Dialog loadDialog, dialog3;
    TextView txt_emptyList, txt_myOrderNotSend, txt_myOrderSend;
    /**
     * Each list is replaced by the response data on load, so adapters must be given the new
     * reference through update() each time.
     */
    private List<Datum> orderList, orderListNotSend;
    private MyOrderRecycleAdapter mAdapterorderList;
    private MyOrderNotSendRecycleAdapter mAdapterorderListNotSend;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView image_myOrderSend, image_myOrderNotSend;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);



        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Mode 0 is MODE_PRIVATE; the same preferences file receives the refreshed accessToken
        // after each successful response.
        mShared = getSharedPreferences("key", 0);
        mEditor = mShared.edit();

        // initUI must run before initOrderNotList, which writes to txt_myOrderNotSend, and
        // initOrderList must run before any getDetail callback, which reads swipeRefreshLayout.
        initUI();
        initToolbar();
        initOrderList();
        initOrderNotList();

        // The first load of status 1 is posted 100 ms later, so it runs after onCreate returns and
        // all views and adapters exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetail(1);
            }
        }, 100);

        // The screen opens on the not-sent tab, matching the status 1 load above, with the same
        // colours and indicator that onClick sets for that tab.
        recyclervieworderNotSend.setVisibility(View.VISIBLE);
        recyclervieworder.setVisibility(View.GONE);

        txt_myOrderNotSend.setTextColor(Color.WHITE);
        txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));
        image_myOrderSend.setVisibility(View.GONE);
        image_myOrderNotSend.setVisibility(View.VISIBLE);




    }

    /**
     * Loads the orders for one status: 0 fills orderList and 1 fills orderListNotSend. A load
     * dialog stays up until a response or failure arrives, and a pull-to-refresh spinner is
     * stopped in both cases.
     */
    private void getDetail(final int status) {

        // A fresh token and nonce pair is made for each request and sent as separate parameters
        // along with the JSON body.
        final Utility.MyTokenParam myobject = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        ApiInterfaceService mService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<CartList> call = mService.getCartList2("application/json" , myobject.getToken(), myobject.getNonce(), generateRequest(status));
        call.enqueue(new Callback<CartList>() {
            @Override
            public void onResponse(Call<CartList> call, Response<CartList> response) {

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        // Only code 200 updates a list; any other code shows the server's message.
                        // Both paths save the token returned in the body.
                        if(response.body().getCode() == 200){
                            String token=response.body().getToken();
                            // commit() writes the new token synchronously, so the next request
                            // built by Utility.newToken can see it.
                            mShared.edit().putString("accessToken",token).commit();
                            switch (status) {
                                case 0:
                                    // The old list is cleared before the field is pointed at the
                                    // response list, so the adapter's previous reference is also
                                    // emptied.
                                    orderList.clear();
                                    orderList = response.body().getData();
                                    mAdapterorderList.update(orderList);
                                    break;
                                case 1:
                                    orderListNotSend.clear();
                                    orderListNotSend = response.body().getData();
                                    mAdapterorderListNotSend.update(orderListNotSend);
                                    break;
                            }
                            // The not-sent count is rewritten after either status, using whatever
                            // orderListNotSend holds at that moment, so a status 0 load leaves the
                            // last known unpaid count.
                            txt_myOrderNotSend.setText(FormatHelper.toPersianNumber("سفارش های پرداخت نشده ( " + orderListNotSend.size() + " ) "));
                        }
                        else {

                            String token=response.body().getToken();
                            mShared.edit().putString("accessToken",token).commit();
                            Utility.showToastMessage(response.body().getMessage() , MyOrderActivity.this);

                        }
                    }
                    catch (Exception e) {

                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(getApplicationContext());

                        }

                    }

                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , MyOrderActivity.this);
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<CartList> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , MyOrderActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Wraps the status in a one-field JSON object, with the number sent as a string: status 0
     * gives {"status":"0"}. It is built with org.json and then reparsed into a Gson JsonObject for
     * the Retrofit call.
     */
    private JsonObject generateRequest(int status) {
        JSONObject data = new JSONObject();
        try {
            data.put("status","" + status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObjectData = (JsonObject) jsonParser.parse(data.toString());
        return jsonObjectData;
    }

    /**
     * Creates the load dialog that getDetail and delete both show and dismiss, and makes this
     * activity the click handler for the two tab labels.
     */
    private void initUI() {

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        txt_emptyList = (TextView) findViewById(R.id.txt_emptyList);
        txt_myOrderNotSend = (TextView) findViewById(R.id.txt_myOrderNotSend);
        txt_myOrderSend = (TextView) findViewById(R.id.txt_myOrderSend);
        image_myOrderSend = (ImageView) findViewById(R.id.image_myOrderSend);
        image_myOrderNotSend = (ImageView) findViewById(R.id.image_myOrderNotSend);
        txt_myOrderNotSend.setOnClickListener(this);
        txt_myOrderSend.setOnClickListener(this);
    }

    /**
     * The toolbar back icon does the same as the hardware back key: it opens MainActivityTabbar
     * with fromNotification set to "0" and finishes this activity.
     */
    private void initToolbar() {

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyOrderActivity.this, MainActivityTabbar.class);
                intent.putExtra("fromNotification", "0");
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default finish-only behaviour never runs;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, MainActivityTabbar.class);
            intent.putExtra("fromNotification", "0");
            startActivity(intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Switching to the not-sent tab also makes the refresh layout visible and reloads
            // status 1 from the server each time, with no caching.
            case R.id.txt_myOrderNotSend:


                recyclervieworderNotSend.setVisibility(View.VISIBLE);
                recyclervieworder.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);

                txt_myOrderNotSend.setTextColor(Color.WHITE);
                txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));
                image_myOrderSend.setVisibility(View.GONE);
                image_myOrderNotSend.setVisibility(View.VISIBLE);
                getDetail(1);

                break;

            // Switching to the sent tab reloads status 0; this branch does not change the refresh
            // layout's visibility.
            case R.id.txt_myOrderSend:

                recyclervieworder.setVisibility(View.VISIBLE);
                recyclervieworderNotSend.setVisibility(View.GONE);


                txt_myOrderNotSend.setTextColor(getResources().getColor(R.color.tabSelected));
                txt_myOrderSend.setTextColor(Color.WHITE);
                image_myOrderNotSend.setVisibility(View.GONE);
                image_myOrderSend.setVisibility(View.VISIBLE);

                getDetail(0);

                break;
        }

    }

    /**
     * Builds the not-sent list and its adapter. The callbacks index orderListNotSend by adapter
     * position, so that field must hold the same list the adapter was last given.
     */
    private void initOrderNotList(){

        recyclervieworderNotSend = (RecyclerView) findViewById(R.id.recyclerview_myOrderListNotSend);
        this.orderListNotSend = new ArrayList<>();

        mAdapterorderListNotSend = new MyOrderNotSendRecycleAdapter(getApplicationContext(), orderListNotSend,
                new MyOrderNotSendRecycleAdapter.onClickListner() {
            @Override
            public void iconDeleteViewOnClick(View v, int position) {

                // Deletion is not immediate; the item's id is passed to a confirmation dialog
                // first.
                alertDelete(orderListNotSend.get(position).getId());

            }

            @Override
            public void iconItemViewOnClick(View v, int position) {

                // Tapping the pay view opens MyCartActivity for that order, passing its id as
                // cart_id.
                Intent intent = new Intent(getApplicationContext(), MyCartActivity.class);
                intent.putExtra("cart_id", orderListNotSend.get(position).getId());
                startActivity(intent);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclervieworderNotSend.setLayoutManager(mLayoutManager);
        recyclervieworderNotSend.setItemAnimator(new DefaultItemAnimator());
        recyclervieworderNotSend.setAdapter(mAdapterorderListNotSend);

        // The initial label shows a count of 0 because the list is still empty here; getDetail
        // rewrites it after the first load.
        txt_myOrderNotSend.setText("سفارش های پرداخت نشده ( " + orderListNotSend.size() + " ) ");
    }

    /**
     * Asks for confirmation before deleting the basket with this id. The dialog is built once and
     * reused; its listeners are set again on every call so Yes acts on the latest basket_id.
     */
    public void alertDelete(final int basket_id) {

        if (dialog3 == null) {
            dialog3 = new Dialog(MyOrderActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_delete);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 full screen is set with a window flag, otherwise with the decor view's
            // system UI visibility flag.
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        TextView txtView_yes = (TextView) dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView) dialog3.findViewById(R.id.txtView_no);

        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog3.dismiss();

            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete request starts before the dialog closes; its result arrives later in
                // delete's callback.
                delete(basket_id);
                dialog3.dismiss();

            }
        });

    }

    /**
     * Also sets up pull-to-refresh. Refresh empties the status 0 list on screen and reloads the
     * list of the tab that is showing.
     */
    private void initOrderList() {

        // Items in this list open ActivityFeedback for the tapped order, passing its id as a
        // string under order_id.
        recyclervieworder = (RecyclerView) findViewById(R.id.recyclerview_myOrderListSend);

        this.orderList = new ArrayList<>();
        this.mAdapterorderList = new MyOrderRecycleAdapter(getApplicationContext(), this.orderList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclervieworder.setLayoutManager(mLayoutManager);
        recyclervieworder.setItemAnimator(new DefaultItemAnimator());
        recyclervieworder.setAdapter(mAdapterorderList);
        recyclervieworder.setHasFixedSize(true);
        recyclervieworder.setNestedScrollingEnabled(false);
        recyclervieworder.setItemViewCacheSize(50);
        recyclervieworder.setDrawingCacheEnabled(true);
        recyclervieworder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclervieworder.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclervieworder, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), ActivityFeedback.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id", "" + orderList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

        }));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The field gets a new empty list rather than being cleared, and the adapter is
                // pointed at it before the reload fills it.
                orderList = new ArrayList<>();
                mAdapterorderList.update(orderList);

                // The sent list's visibility tells which tab is showing: visible reloads status 0,
                // otherwise status 1.
                if (recyclervieworder.getVisibility() == View.VISIBLE)
                    getDetail(0);
                else
                    getDetail(1);

            }
        });

    }

    /**
     * Sends the basket id as a request body to the whole-basket delete endpoint. Token handling
     * and error paths match getDetail, and code 200 shows a success toast and then reloads the
     * not-sent list.
     */
    private void delete(int basket_id) {

        final Utility.MyTokenParam myobject = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        // The integer id is turned into a string, so basket 42 is sent as "42".
        RequestBody basketID = Utility.createFromString("" + basket_id);

        ApiInterfaceService mService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = mService.deletWholeBasket(myobject.getToken(), myobject.getNonce(), basketID);

        call.enqueue(new Callback<PostFeedback>() {

            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {

                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        if(response.body().getCode() == 200){
                            String token=response.body().getToken();
                            mShared.edit().putString("accessToken",token).commit();
                            Utility.showToastMessage("با موفقیت حذف شد" , MyOrderActivity.this);
                            getDetail(1);

                        }
                        else {

                            String token=response.body().getToken();
                            mShared.edit().putString("accessToken",token).commit();
                            Utility.showToastMessage(response.body().getMessage() , MyOrderActivity.this);

                        }
                    }
                    catch (Exception e) {
                        if(response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getApplicationContext());
                        }
                    }

                } else {

                   Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , MyOrderActivity.this);
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید." , MyOrderActivity.this);
                loadDialog.dismiss();
            }
        });


    }

}
