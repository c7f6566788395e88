/*
 * Lets the user pick one of their sick records for a product. It reads product_id from the
 * starting intent, fetches the list with a fresh token and nonce, and shows it through
 * SickAdapter. A tap opens ActivityProductShowPrice with the chosen record's id, first name,
 * national code, picture, phone and the product_id. onCreate runs initUI (dialog and swipe
 * layout), then initList (adapter and tap handling), then getDetail, whose callback needs both.
 * Pull-to-refresh clears the list and fetches it again. Each readable response stores its token
 * under "accessToken" in the "key" preferences.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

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

public class ActivityOldSickList extends Activity implements View.OnClickListener {
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private Dialog loadDialog;
    private RecyclerView recycler;
    private SickAdapter adapter;
    /**
     * The list last passed to adapter.update; tap positions are looked up in it.
     */
    private List<Datum> arrayData;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the intent in onCreate and forwarded unchanged with every item tap.
     */
    private String product_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sick_list);

        mShared = getSharedPreferences("key", Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The starting intent must carry extras; if the product_id key is missing, getString gives
        // null, which is then forwarded.
        product_id = getIntent().getExtras().getString("product_id");
        // initUI must come first so loadDialog and swipeRefreshLayout exist, and initList must
        // come before getDetail so the adapter exists when the response arrives.
        initUI();
        initList();
        getDetail();
    }

    private void initList() {
        this.recycler = findViewById(R.id.recycler);

        arrayData = new ArrayList<>();
        arrayData.clear();

        adapter = new SickAdapter(getApplicationContext(), arrayData);
        recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActivityOldSickList.this, ActivityProductShowPrice.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each assignment to arrayData is followed by adapter.update with the same list,
                // so position picks the record the user tapped.
                intent.putExtra("sick_id", arrayData.get(position).getId().toString());
                intent.putExtra("sick_name", arrayData.get(position).getFirstName().toString());
                intent.putExtra("sick_national_code", arrayData.get(position).getNationalCode().toString());
                // Only the picture is guarded: a null picture makes toString throw, and an empty
                // string is sent instead. A null id, name, national code or phone is not caught.
                try{
                    intent.putExtra("sick_profile_pic", arrayData.get(position).getPicture().toString());
                }
                catch (Exception er)
                {
                    intent.putExtra("sick_profile_pic", "");
                }

                intent.putExtra("sick_phone", arrayData.get(position).getPhone().toString());
                // Passes along the product this screen was opened for.
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }

    /**
     * Shows the load dialog, makes a new token and nonce through Utility, and enqueues the
     * sick-list request. The callback either updates the list or shows an error toast.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, this);

        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SickList> myCall = apiService.getSickList(myTokenParam.getToken(), myTokenParam.getNonce());
        myCall.enqueue(new Callback<SickList>() {
            @Override
            public void onResponse(Call<SickList> call, Response<SickList> response) {
                // Stops the refresh spinner for any HTTP response, successful or not.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    // Dismissed before the body is read, so an exception below cannot leave the
                    // dialog open.
                    loadDialog.dismiss();
                    try {
                        // The body's own code must be 200; a null body or token throws and is
                        // handled in the catch.
                        if(response.body().getCode()==200)
                        {
                            String accessToken = response.body().getToken().toString();

                            mShared.edit().putString("accessToken", accessToken).commit();

                            // Replacing the field keeps tap lookups in step with the adapter's new
                            // list.
                            arrayData = response.body().getData();
                            adapter.update(arrayData);

                        }else{
                            // On a non-200 body code the token is still stored, and the server's
                            // message is shown.
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityOldSickList.this);
                        }

                    } catch (Exception er) {
                        // Only a message containing "Not a valid API request" sends the user to
                        // log in. Other failures show the general error message.
                        String message = response.body() != null ? response.body().getMessage() : null;
                        if (message != null && message.contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOldSickList.this);
                        }
                        // This is outside the if, so the error toast also follows a login
                        // redirect.
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);
                    }
                } else {
                    // HTTP error status: the body is ignored and the fixed error text is shown.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SickList> call, Throwable t) {
                // Request failure: the dialog and spinner are cleared here because onResponse did
                // not run.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);

                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void initUI() {



        // Built once and reused by each getDetail call.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list before the new request; it stays empty if that request fails.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // No cases are listed, so a click routed here has no effect.
        switch (v.getId()) {

        }
    }
}
