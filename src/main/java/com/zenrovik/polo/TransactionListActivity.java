/*
 * Lists the user's transactions in a RecyclerView, loaded from the server on create and again on
 * each swipe-to-refresh. Each request gets a fresh token and nonce from Utility.newToken and shows
 * a loading dialog. A reply with code 200 stores the returned access token and gives the data list
 * to the adapter. A reply with any other code still stores its token and then shows the server's
 * message. If parsing throws, a message containing "Not a valid API request" triggers
 * Utility.loginRequest, and other cases show a generic toast. Every callback path dismisses the
 * dialog and stops the refresh spinner.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.zenrovik.polo.adapter.AdapterListViewTransactions;
import com.zenrovik.polo.api_model.get_transaction.Datum;
import com.zenrovik.polo.api_model.get_transaction.Transaction;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionListActivity extends Activity implements View.OnClickListener {

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    /**
     * One dialog is reused for every request, and every callback branch dismisses it; onPause,
     * onStop and onDestroy also cancel it while a request is pending.
     */
    private Dialog loadDialog;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The list bound to the adapter: an empty list at start and at the start of a refresh, then
     * the server's list after a successful load.
     */
    private List<Datum> arrayData;
    private AdapterListViewTransactions adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        //Work on UI thread
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // hide soft keyboard on create activity
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Sets the window's soft input state so the keyboard stays hidden even when no view has
        // focus yet and the check above does nothing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI has to run first, because initList calls getList, which uses loadDialog at once
        // and swipeRefreshLayout and txtEmpty in its callbacks.
        initUI();
        initList();
    }

    private void initUI() {

        loadDialog = new Dialog(TransactionListActivity.this, R.style.CustomDialogTheme);

        swipeRefreshLayout = findViewById(R.id.swipe);

        txtEmpty = findViewById(R.id.txtEmpty);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                arrayData = new ArrayList<>();
                arrayData.clear();
                // Empties the visible rows before reloading, so old entries are not shown while
                // the request runs.
                adapter.update(arrayData);
                getList();
            }
        });
    }

    private void initList() {

        recyclerView = findViewById(R.id.recycler);
        // Vertical and not reversed, so the first item from the server is at the top.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new AdapterListViewTransactions(getApplicationContext(), arrayData);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 50 off-screen item views before they go back to the recycled pool.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        getList();
    }

    private void getList() {

        // A new token and nonce pair is fetched for every request, including each refresh.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        String token = myTokenParam.getToken();
        String nonce = myTokenParam.getNonce();

        Utility.showLoadDialog(loadDialog, TransactionListActivity.this);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Transaction> call = service.getTransactions(token, nonce);
        call.enqueue(new Callback<Transaction>() {
            @Override
            public void onResponse(Call<Transaction> call, Response<Transaction> response) {
                if (response.isSuccessful()){
                    // Dismissed before parsing, so the dialog closes even if handling the body
                    // below throws.
                    loadDialog.dismiss();
                    try {
                        // A null body throws here and lands in the catch block.
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            // The reply carries the next access token, which replaces the stored
                            // one for later requests.
                            mShared.edit().putString("accessToken", accessToken).commit();

                            arrayData = response.body().getData();
                            // Skipping the update for an empty list leaves no old rows behind,
                            // because the adapter already holds an empty list on the first load
                            // and after a refresh clears it.
                            if (arrayData.size() > 0) {
                                adapter.update(arrayData);
                            }

                            // txtEmpty is the empty-state label, shown in this branch only when
                            // the server returned zero rows.
                            if (arrayData.size() > 0) {
                                txtEmpty.setVisibility(View.GONE);
                            } else {
                                txtEmpty.setVisibility(View.VISIBLE);
                            }

                            // Stops the spinner when this load came from a pull to refresh.
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);

                        } else {
                            // A reply with a code other than 200 still carries a token, which is
                            // stored before the server's message is shown.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), TransactionListActivity.this);
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        // arrayData is null here when getData returned null, because the size()
                        // call above threw; the empty label is shown in that case too.
                        if (arrayData == null || arrayData.isEmpty()) {
                            txtEmpty.setVisibility(View.VISIBLE);
                        }

                        // The body is checked for null again because the exception may have come
                        // from a null body.
                        String message = response.body() != null ? response.body().getMessage() : null;
                        // A message with this text calls Utility.loginRequest instead of showing
                        // the generic error toast.
                        if (message != null && message.contains("Not a valid API request")) {
                            Utility.loginRequest(TransactionListActivity.this);
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", TransactionListActivity.this);
                        }
                    }
                }else {
                    // A non-2xx HTTP status gets the generic toast and the same cleanup as a
                    // transport failure.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", TransactionListActivity.this);
                    loadDialog.dismiss();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Transaction> call, Throwable t) {
                // Transport failure, such as no connection or a timeout, with the same toast and
                // cleanup as an HTTP error.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", TransactionListActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen while a request is running closes the dialog; the later callback's
        // dismiss then has no effect on a dialog that is no longer showing.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing already cancels the dialog, so onStop and onDestroy normally find it closed.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

}
