/*
 * Shows the user's orders in two switchable lists, each with its own RecyclerView, adapter and
 * backing list: status 1 in orderListNotSend and status 0 in orderList. getDetail(status) posts a
 * JSON body {"status": "<n>"} to the cart list endpoint and routes the reply to the list for that
 * status. The two tab labels in onClick swap which list is visible and load its status. On a
 * status 1 row, tapping opens MyCartActivity with the order id, and the delete icon goes through
 * alertDelete to delete, which posts the basket id and then reloads status 1. Every reply writes
 * the returned token under "accessToken" in the "key" preferences.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.get_cart_list.CartList;
import com.zenrovik.polo.api_model.get_cart_list.Datum;
import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.cart.MyOrderNotSendRecycleAdapter;
import com.zenrovik.polo.cart.MyOrderRecycleAdapter;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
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

public class FragmentCart extends Fragment implements View.OnClickListener {
    private View mView;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    private RecyclerView recyclervieworder;
    private MyOrderRecycleAdapter mAdapterorderList;
    /**
     * Status 0 orders. getDetail(0) clears this list and then points the field at the server's
     * list.
     */
    private List<Datum> orderList;

    private RecyclerView recyclervieworderNotSend;
    private MyOrderNotSendRecycleAdapter mAdapterorderListNotSend;
    /**
     * Status 1 orders. The open and delete handlers read this field at tap time, so it must be the
     * same list the adapter was last given.
     */
    private List<Datum> orderListNotSend;


    TextView txt_emptyList;

    TextView txt_myOrderNotSend, txt_myOrderSend;

    ImageView image_myOrderNotSend, image_myOrderSend;

    Dialog dialog;
    private Dialog loadDialog;
    /**
     * Delete confirmation dialog. alertDelete builds it on first use and reuses it afterwards.
     */
    private Dialog dialog3;
    /**
     * Assigned in initOrderList rather than initUI. A pull reloads status 1 whichever tab is
     * showing.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_my_cart, container, false);
        mShared = getActivity().getSharedPreferences("key",
                Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI must run before initOrderNotList, because initOrderNotList writes the count into
        // txt_myOrderNotSend, which initUI looks up.
        initUI();
        initOrderList();
        initOrderNotList();

        // Starts on the status 1 tab, using the same list visibility, label colours and marker
        // image that onClick applies when that tab is picked.
        recyclervieworderNotSend.setVisibility(View.VISIBLE);
        txt_myOrderNotSend.setTextColor(Color.WHITE);
        txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));

        image_myOrderSend.setVisibility(View.GONE);
        image_myOrderNotSend.setVisibility(View.VISIBLE);

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Each time the fragment becomes visible, status 1 orders are reloaded.
            getDetail(1);


        }
    }

    /**
     * Builds the request body, for example is_pay 1 gives {"status": "1"}, with the number sent as
     * a string. The org.json text is parsed again into a Gson JsonObject, the type getCartList2
     * takes. If put throws, the stack trace is printed and an empty object {} is sent.
     */
    private JsonObject generateRequest(int is_pay) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("status", is_pay + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonParser jsonParser = new JsonParser();
        return (JsonObject) jsonParser
                .parse(mJsonObject.toString());
    }

    /**
     * is_pay picks both the status sent and the list the reply fills. Any value other than 0 or 1
     * still stores the token and rewrites the label, but fills neither list.
     */
    private void getDetail(final int is_pay) {
        Utility.MyTokenParam params = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient()
                .create(ApiInterfaceService.class);
        // The content type "application/json" is passed explicitly, alongside the token and nonce.
        Call<CartList> call = apiInterface.getCartList2("application/json", params.getToken(),
                params.getNonce(), generateRequest(is_pay));
        call.enqueue(new Callback<CartList>() {
            @Override
            public void onResponse(Call<CartList> rawCall, Response<CartList> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            // clear() empties the old list object before the field is pointed at
                            // the server's list, and the adapter then gets the new list.
                            switch (is_pay) {
                                case 0:
                                    orderList.clear();
                                    orderList = response.body().getData();
                                    mAdapterorderList.update(orderList);
                                    break;
                                case 1:
                                    orderListNotSend.clear();
                                    orderListNotSend = response.body().getData();
                                    mAdapterorderListNotSend.update(orderListNotSend);
                                    break;
                                default:
                                    break;
                            }

                            // The count label is rewritten after every successful code-200 reply
                            // for either status. A status 0 load therefore shows the current size
                            // of orderListNotSend; if it holds 3 entries, the label keeps showing
                            // ( 3 ).
                            txt_myOrderNotSend.setText("\u0633\u0641\u0627\u0631\u0634 \u0647\u0627\u06cc \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 ( " + orderListNotSend.size() + " ) ");
                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    } catch (Exception ex) {
                        // Only this server message leads to login. Other exceptions, such as a
                        // missing body or token, show the general error message.
                        if (response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                        } else {
                            Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                        }
                    }
                } else {
                    // Non-2xx HTTP status: shows the fixed error toast and closes the dialog. The
                    // spinner was already stopped above.
                    Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CartList> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // Network or parsing failure. The dialog and the spinner are both closed here,
                // because onResponse never ran.
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initUI() {
        // Only the load dialog and the tab views are set up here. The lists and the swipe layout
        // come from the two init methods that onCreateView calls next.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        txt_emptyList = (TextView) mView.findViewById(R.id.txt_emptyList);
        txt_myOrderNotSend = (TextView) mView.findViewById(R.id.txt_myOrderNotSend);
        txt_myOrderSend = (TextView) mView.findViewById(R.id.txt_myOrderSend);
        image_myOrderSend = (ImageView) mView.findViewById(R.id.image_myOrderSend);

        image_myOrderNotSend = (ImageView) mView.findViewById(R.id.image_myOrderNotSend);
        // The fragment itself handles both tab labels, through onClick.
        txt_myOrderNotSend.setOnClickListener(this);
        txt_myOrderSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own list and hides the other, swaps the white and tabSelected label
        // colours and the marker image, then reloads that status.
        switch (v.getId()) {
            case R.id.txt_myOrderNotSend:
                recyclervieworderNotSend.setVisibility(View.VISIBLE);
                recyclervieworder.setVisibility(View.GONE);
                // Only the status 1 branch sets the swipe layout visible; the status 0 branch
                // leaves its visibility as it was.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txt_myOrderNotSend.setTextColor(Color.WHITE);
                txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));

                image_myOrderSend.setVisibility(View.GONE);
                image_myOrderNotSend.setVisibility(View.VISIBLE);
                getDetail(1);
                break;
            case R.id.txt_myOrderSend:
                recyclervieworder.setVisibility(View.VISIBLE);
                recyclervieworderNotSend.setVisibility(View.GONE);
                txt_myOrderNotSend.setTextColor(getResources().getColor(R.color.tabSelected));
                txt_myOrderSend.setTextColor(Color.WHITE);

                image_myOrderNotSend.setVisibility(View.GONE);
                image_myOrderSend.setVisibility(View.VISIBLE);
                getDetail(0);
                break;
            default:
                break;
        }
    }


    private void initOrderNotList() {
        recyclervieworderNotSend = (RecyclerView) mView.findViewById(R.id.recyclerview_myOrderListNotSend);
        orderListNotSend = new ArrayList<>();
        mAdapterorderListNotSend = new MyOrderNotSendRecycleAdapter(getActivity(), orderListNotSend, new MyOrderNotSendRecycleAdapter.onClickListner() {
            @Override
            public void iconDeleteViewOnClick(View v, int position) {
                // Delete and open both use the id of the entry at the tapped position in
                // orderListNotSend as it stands at tap time.
                alertDelete(orderListNotSend.get(position).getId());
            }

            @Override
            public void iconItemViewOnClick(View v, int position) {
                Intent mIntent = new Intent(getActivity(), MyCartActivity.class);
                // MyCartActivity receives the order id under the "cart_id" extra.
                mIntent.putExtra("cart_id", orderListNotSend.get(position).getId());
                startActivity(mIntent);
            }
        });

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        recyclervieworderNotSend.setLayoutManager(mLayoutManager3);
        recyclervieworderNotSend.setItemAnimator(new DefaultItemAnimator());
        recyclervieworderNotSend.setAdapter(mAdapterorderListNotSend);

        // Shows ( 0 ) at first, because the list was just created empty. getDetail rewrites the
        // label after each code-200 reply.
        txt_myOrderNotSend.setText("\u0633\u0641\u0627\u0631\u0634 \u0647\u0627\u06cc \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 ( " + orderListNotSend.size() + " ) ");
    }

    /**
     * The dialog is built once and then reused. The yes and no listeners are set again on each
     * call, replacing the earlier ones, so "yes" deletes the basket_id passed to the latest call.
     */
    public void alertDelete(final int basket_id) {
        if (dialog3 == null) {
            dialog3 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_delete);
            // Dims the screen behind the dialog to 70 percent.
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 the window's fullscreen flag is set. From API 16 on, the decor view's
            // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar instead.
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        final TextView txtView_yes = (TextView) dialog3
                .findViewById(R.id.txtView_yes);
        final TextView txtView_no = (TextView) dialog3.findViewById(R.id.txtView_no);
        // The animation style and hidden soft input are reapplied on every show, not only when the
        // dialog is first built.
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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
                // delete runs asynchronously, and the dialog closes at once without waiting for
                // its reply.
                delete(basket_id);
                dialog3.dismiss();
            }
        });
    }

    private void initOrderList() {
        recyclervieworder = (RecyclerView) mView.findViewById(R.id.recyclerview_myOrderListSend);
        orderList = new ArrayList<>();

        mAdapterorderList = new MyOrderRecycleAdapter(getActivity(), orderList);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        recyclervieworder.setLayoutManager(mLayoutManager3);
        recyclervieworder.setItemAnimator(new DefaultItemAnimator());
        recyclervieworder.setAdapter(mAdapterorderList);
        recyclervieworder.setHasFixedSize(true);
        recyclervieworder.setNestedScrollingEnabled(false);
        // Up to 50 rows that scrolled off screen are kept ready without rebinding.
        recyclervieworder.setItemViewCacheSize(50);
        recyclervieworder.setDrawingCacheEnabled(true);
        recyclervieworder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Taps and long taps on status 0 rows are caught but do nothing.
        recyclervieworder.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclervieworder, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        // A pull empties the status 1 rows at once by giving their adapter a new empty list, then
        // reloads status 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderListNotSend = new ArrayList<>();
                mAdapterorderListNotSend.update(orderListNotSend);
                getDetail(1);
            }
        });
    }

    /**
     * Sends the basket id as a text request body, for example 42 becomes "42". On code 200 it
     * shows a fixed success toast and calls getDetail(1), which shows the load dialog again and
     * refetches, so the removed order leaves the list.
     */
    private void delete(final int basket_id) {
        Utility.MyTokenParam params = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService apiInterface = RetrofitClientInstance
                .getClient().create(ApiInterfaceService.class);

        RequestBody mBasketId = Utility.createFromString(basket_id + "");

        Call<PostFeedback> call = apiInterface.deletWholeBasket(params.getToken(),
                params.getNonce(), mBasketId);

        call.enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> rawCall, Response<PostFeedback> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f", getActivity());

                            // The reload fetches status 1 orders, the list the delete icon belongs
                            // to.
                            getDetail(1);
                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    } catch (Exception ex) {
                        // Only this server message leads to the login request. Any other exception
                        // shows the general error toast and reloads status 1, so the list shows
                        // the server's current state.
                        if (response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                        } else {
                            Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                            getDetail(1);
                        }
                    }

                } else {
                    // Non-2xx HTTP status: shows the fixed error toast and closes the dialog,
                    // without reloading the list.
                    Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                    loadDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // Unlike getDetail's failure path, this one does not touch the swipe spinner,
                // because a pull never starts a delete.
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
                loadDialog.dismiss();
            }
        });
    }
}
