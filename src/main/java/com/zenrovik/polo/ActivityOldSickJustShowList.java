/*
 * Fetches the user's sick-record list from the server and shows it read-only in a RecyclerView
 * through SickAdapter, with pull-to-refresh to reload it. onCreate opens the "key" preferences,
 * then calls initUI, which builds the load dialog, swipe layout and add row. It then calls
 * initList, which builds the adapter, and finally getDetail, whose callback relies on all of them.
 * Each response whose body can be read stores the returned token under "accessToken". Tapping a
 * list item does nothing here; the add row appears when the "login" flag is true and opens
 * ActivityNewSick.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.SickAdapter;
import com.zenrovik.polo.api_model.get_sick_list.Datum;
import com.zenrovik.polo.api_model.get_sick_list.SickList;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOldSickJustShowList extends Activity implements View.OnClickListener {
    /**
     * Private "key" preferences: read for the "login" flag and written with each returned
     * accessToken.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private Dialog loadDialog;
    private RecyclerView recycler;
    private SickAdapter adapter;
    /**
     * The list last handed to the adapter; replaced by server data on success and by an empty list
     * when a refresh starts.
     */
    private List<Datum> arrayData;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linear_new;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sick_list);

        // Must be set before initUI, which reads the "login" flag from it.
        mShared = getSharedPreferences("key", Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        TextView tt=(TextView)findViewById(R.id.tt);
        tt.setText("لیست بستگان من");

        // Order matters: initUI creates loadDialog and swipeRefreshLayout, and initList creates
        // the adapter. getDetail's callback uses all three, so it runs last.
        initUI();
        initList();
        getDetail();
    }

    private void initList() {
        this.recycler = findViewById(R.id.recycler);

        // Starts empty so the adapter has a list to bind before the first response arrives.
        arrayData = new ArrayList<>();
        arrayData.clear();

        adapter = new SickAdapter(getApplicationContext(), arrayData);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // Both handlers are empty, so taps and long presses on rows have no effect on this screen.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }

    /**
     * Shows the load dialog, builds a fresh token and nonce through Utility, and sends the
     * sick-list request asynchronously. The callback below updates the list or shows an error.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, this);

        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SickList> myCall = apiService.getSickList(myTokenParam.getToken(), myTokenParam.getNonce());
        myCall.enqueue(new Callback<SickList>() {
            @Override
            public void onResponse(Call<SickList> call, Response<SickList> response) {
                // Runs for every HTTP response, good or bad, so a pull-to-refresh spinner never
                // stays on.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    // Closed before the body is read, so the dialog does not stay open if reading
                    // the body throws.
                    loadDialog.dismiss();
                    try {
                        // A successful HTTP status is not enough; the body's own code must be 200
                        // for the data to be shown. A null body or token throws here and lands in
                        // the catch.
                        if(response.body().getCode()==200)
                        {
                            String accessToken = response.body().getToken().toString();

                            // commit() writes the new token synchronously before the list is
                            // updated.
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // The field is replaced rather than filled, so it keeps pointing at
                            // the list the adapter shows.
                            arrayData = response.body().getData();
                            adapter.update(arrayData);

                        }else{
                            // On any other body code the token is still saved, and the server's
                            // message is shown as a toast.
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityOldSickJustShowList.this);
                        }

                    } catch (Exception er) {
                        // Only a message containing "Not a valid API request" sends the user to
                        // log in. Any other failure inside the try shows the general error toast.
                        String message = response.body() != null ? response.body().getMessage() : null;
                        if (message != null && message.contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOldSickJustShowList.this);
                        }
                        // This sits outside the if, so the error toast also appears after a login
                        // redirect.
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);
                    }
                } else {
                    // HTTP error status: the body is not read, and only the fixed error text is
                    // shown.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SickList> call, Throwable t) {
                // Network or conversion failure: onResponse did not run, so the dialog and the
                // spinner are both cleared here.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);

                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void initUI() {
        // Keeps its layout visibility unless the stored "login" flag is true.
        linear_new = (LinearLayout) findViewById(R.id.linear_new);
        if (mShared.getBoolean("login", false)) {
            linear_new.setVisibility(View.VISIBLE);
        }
        linear_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityOldSickJustShowList.this, ActivityNewSick.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extras carry no product: product_id is empty and just_add is true.
                intent.putExtra("product_id", "");
                intent.putExtra("just_add",true);
                startActivity(intent);
            }
        });


        // Created once and reused by every getDetail call through Utility.showLoadDialog.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the shown list before reloading; if the request fails, the list stays
                // empty until a later success.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The switch has no cases, so any click routed here does nothing.
        switch (v.getId()) {

        }
    }
}
