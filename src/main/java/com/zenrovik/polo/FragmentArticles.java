/*
 * Fetches a list of articles from the server, shows it in a vertical RecyclerView, and opens
 * ActivityArticleDetail for the tapped row. onCreateView runs initUI, which creates the load
 * dialog and the pull-to-refresh handler, and then initList, which wires the list and its adapter.
 * getDetail does the fetch and runs each time the tab becomes visible or the user pulls to
 * refresh. Each reply writes the returned token to the "key" preferences under "accessToken" and
 * replaces arrayData, which is then handed to the adapter.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.ArticleAdapter;
import com.zenrovik.polo.api_model.article_list.Datum;
import com.zenrovik.polo.api_model.article_list.GetArticleList;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentArticles extends Fragment implements View.OnClickListener {

    /**
     * Backing list for the adapter and the source the tap handler reads. getDetail and the refresh
     * handler point the field at a new list rather than editing it, so the field and the adapter's
     * list stay the same object.
     */
    private List<Datum> arrayData;
    private View mView;
    private RecyclerView recycler;
    private ArticleAdapter adapter;
    private Dialog loadDialog;
    /**
     * Set in initUI. The callbacks in getDetail stop its spinner, so initUI must run before any
     * fetch reply arrives.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_articles, container, false);

        // Lets network and disk work run on the calling thread without a StrictMode penalty. The
        // policy covers the whole thread, not only this fragment.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Uses the same "key" file as FragmentCart. getDetail reads "lang_name" from it, and every
        // reply writes "accessToken" to it.
        mShared = getActivity().getSharedPreferences("key",
                Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI runs first because it creates loadDialog and swipeRefreshLayout, which
        // getDetail's callbacks use.
        initUI();
        initList();

        return mView;
    }

    /**
     * Nothing is fetched at creation. The list loads, and reloads, each time this tab is marked
     * visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getDetail();
        }
    }

    private void initList() {
        recycler = (RecyclerView) mView.findViewById(R.id.recycler);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new ArticleAdapter(getActivity(), arrayData);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // The handler reads arrayData when the tap happens, so a position maps to whatever list
        // the field holds at that moment.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActivityArticleDetail.class);
                // NEW_TASK and CLEAR_TOP are added together. All four extras are read from the
                // same tapped entry.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", arrayData.get(position).getTitle());
                intent.putExtra("date", arrayData.get(position).getPublishDate());
                intent.putExtra("desc", arrayData.get(position).getContent());
                intent.putExtra("image", arrayData.get(position).getImage_url());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Shows the load dialog and builds a fresh token and nonce pair. It then posts the stored
     * language to the article list endpoint, using "fa" when "lang_name" is unset. The reply
     * arrives later in the callback, which closes the dialog on every path except an early return.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, getActivity());
        Utility.MyTokenParam params = Utility.newToken(getActivity());
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient()
                .create(ApiInterfaceService.class);

        RequestBody mLang = Utility.createFromString(mShared.getString("lang_name", "fa"));

        Call<GetArticleList> call = apiInterface.getArticleList(params.getToken(),params.getNonce(), mLang);
        call.enqueue(new Callback<GetArticleList>() {
            @Override
            public void onResponse(Call<GetArticleList> rawCall, Response<GetArticleList> response) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // The refresh spinner is stopped on every reply, successful or not, before the
                // HTTP status is checked.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Both branches store the returned token. Only code 200 replaces the list;
                        // any other code shows the server's message and leaves the list as it was.
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            arrayData = response.body().getData();
                            adapter.update(arrayData);
                        } else {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    } catch (Exception ex) {
                        // Reached when reading the body throws, for example when the token is
                        // missing. Only a message containing "Not a valid API request" leads to
                        // the login request and the fixed error toast. Any other exception is
                        // dropped, and the list stays unchanged.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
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
            public void onFailure(Call<GetArticleList> call, Throwable t) {
                if (getActivity() == null) {
                    return; // the tab's screen was left before the reply came
                }
                // Network or parsing failure. This path closes both the dialog and the spinner,
                // because onResponse never ran.
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", getActivity());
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
            default:
                break;
        }
    }

    private void initUI() {
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the shown rows at once by giving the adapter a new empty list, then
                // refetches. If the fetch fails, the list stays empty until the next load.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });
    }
}
