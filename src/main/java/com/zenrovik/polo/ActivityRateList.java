/*
 * Shows the rating entries for one product, named by the "product_id" and "product_name" extras of
 * the launching intent. On create it sets the title, wires pull-to-refresh, builds a vertical
 * RecyclerView around an adapter and requests the list. getList sends a token, nonce and product
 * id through Retrofit while a loading dialog shows. The callback saves the returned token under
 * "accessToken", hands the data to the adapter and stops any refresh spinner on every path.
 * onPause, onStop and onDestroy cancel the dialog if it is still showing.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.AdapterListViewRate;
import com.zenrovik.polo.api_model.rate_list.Datum;
import com.zenrovik.polo.api_model.rate_list.GetScoreList;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRateList extends Activity implements View.OnClickListener {
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private TextView txt_title;
    private Dialog loadDialog;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AdapterListViewRate adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts as the empty list given to the adapter and is replaced by the response data. Rows
     * change on screen only through adapter.update.
     */
    private List<Datum> arrayData;
    /**
     * product_id goes with every list request; product_name is used only in the title.
     */
    private String product_id, product_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_list);
        // On API levels above 8 the thread policy becomes one that permits all operations, so
        // StrictMode flags no thread-policy violations for this activity.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        // Closes the keyboard if a view already has focus. The soft input mode set next keeps it
        // hidden when the window opens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The private "key" preferences file is the store that each response's token is written to
        // under "accessToken".
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        // initUI must run first: getList, called at the end of initList, needs loadDialog and
        // product_id, and its callback uses swipeRefreshLayout.
        initUI();
        initList();

    }

    private void initUI() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, since the bundle is used without a null check.
        product_id = bundle.getString("product_id");
        product_name = bundle.getString("product_name");
        TextView btn_cancel = findViewById(R.id.txt_send);
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("نظرسنجی برای " + product_name);
        // Each refresh first gives the adapter an empty list, so old rows disappear while the new
        // request runs. The adapter exists by then because initList runs right after initUI in
        // onCreate.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        arrayData = new ArrayList<>();
                        arrayData.clear();
                        adapter.update(arrayData);
                        getList();
                    }
                }

        );
        btn_cancel.setOnClickListener(this);

    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new AdapterListViewRate(getApplicationContext(), this, arrayData);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        getList();
    }

    private void getList() {
        // Returns the token and nonce that are sent as the first two request arguments.
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetScoreList> call = service.listScore(
                param.getToken(),
                param.getNonce(),
                product_id
        );
        call.enqueue(new Callback<GetScoreList>() {
            @Override
            public void onResponse(Call<GetScoreList> call, Response<GetScoreList> response) {
                // Covers only a successful HTTP status. The server's own result code in the body
                // is checked separately below.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // A null body or null code throws here and is handled in the catch block.
                        // Any body code other than 200 goes to the else branch, which shows the
                        // server's message.
                        if (response.body().getCode().intValue() == 200) {
                            String lastToken = response.body().getToken();
                            mShared.edit().putString("accessToken", lastToken).commit();
                            arrayData = response.body().getData();
                            // An empty list leaves the adapter unchanged. After a pull-to-refresh
                            // it already holds the empty list, so the screen stays blank.
                            if (arrayData.size() > 0) {
                                adapter.update(arrayData);
                            }
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            String lastToken = response.body().getToken();
                            mShared.edit().putString("accessToken", lastToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityRateList.this);
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } catch (Exception e) {
                        // Reached by any exception in the success handling, for example a null
                        // body or null data. The spinner is stopped first so it cannot keep
                        // spinning.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A body whose message contains "Not a valid API request" sends the user
                        // to the login flow. All other failures only show the generic toast.
                        if (response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityRateList.this);
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityRateList.this);
                        }
                    }
                } else {
                    // A non-2xx HTTP status gets the same generic toast, with the dialog and
                    // spinner cleared.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityRateList.this);
                    loadDialog.dismiss();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetScoreList> call, Throwable t) {
                // Runs on network errors or when the response cannot be converted. Only the toast
                // and the UI cleanup happen; no token is saved.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityRateList.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the activity closes while a request is pending, the dialog is cancelled here. The
        // callback's later dismiss then acts on a dialog that is no longer showing.
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same cleanup as onDestroy, run when the activity leaves the screen.
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cleanup again, so the dialog is gone as soon as the activity loses focus.
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
    }

}
