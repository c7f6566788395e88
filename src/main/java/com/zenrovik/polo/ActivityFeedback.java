/*
 * Shows a feedback screen for the order id passed in the launching intent. It loads one question's
 * answers from the server, splits them into positive and negative two-column grids, and lets the
 * user pick answers and submit them. onCreate wires the views, empties the shared static lists and
 * starts getDetail. The static changeNumber counts selected items in those lists, updates the
 * counters and sets the select flag that gates the submit card. postFeedback sends the selected
 * ids together with exam_id and question_id saved by the last successful load, so a useful submit
 * must follow a load. Each server reply's token is stored under "accessToken" in preferences.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.FeedbackNAdapter;
import com.zenrovik.polo.adapter.FeedbackPAdapter;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.api_model.get_feedback.Answer;
import com.zenrovik.polo.api_model.get_feedback.GetFeedback;
import com.zenrovik.polo.model.Feedback;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFeedback extends Activity implements View.OnClickListener {

    /**
     * Tab headers; tapping one shows its grid and hides the other (see onClick).
     */
    TextView txt_positive, txt_negetive;
    /**
     * Static so that the static changeNumber can update them. They only hold views from initUI
     * until onDestroy.
     */
    static TextView txt_positiveNumber, txt_negetiveNumber;
    /**
     * Adapters are built over the static lists and refreshed with update after each load.
     */
    private FeedbackNAdapter mAdapterN;
    private FeedbackPAdapter mAdapterP;
    /**
     * Submit card; it posts only when select is true.
     */
    CardView cardView_edit;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;

    /**
     * Static and shared by every instance. Cleared when a screen is created and refilled by each
     * successful load.
     */
    private static List<Feedback> pList = new ArrayList<>();
    private static List<Feedback> nList = new ArrayList<>();

    /**
     * Created in initUI before any request; shown when a request starts and dismissed in the
     * response and failure callbacks.
     */
    private Dialog loadDialog;

    private RecyclerView gridview_n;
    private RecyclerView gridview_p;

    /**
     * Written by changeNumber and reset by each load; gates the submit card.
     */
    public static Boolean select = false;
    /**
     * Read from the "order_id" intent extra in initUI and sent with both the load and the submit
     * request.
     */
    String var_id = "";

    /**
     * Set from the first data item on a successful load; until then postFeedback would send the
     * empty string.
     */
    String exam_id = "";

    /**
     * Set from the first question of the first data item on a successful load.
     */
    String question_id = "";

    /**
     * Pulling it down reloads the answers through getDetail.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Installs a VM policy built with no detections or penalties enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Private preferences file "key"; the callbacks store the latest server token in it.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        if (android.os.Build.VERSION.SDK_INT > 8) {
            // permitAll turns off thread checks such as network or disk access on the main thread.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Allow file:// URIs to be shared on API 24+
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // Called by reflection because the method is not part of the public SDK; any
                // failure is printed and otherwise ignored.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run before getDetail because it creates loadDialog, reads var_id and finds
        // swipeRefreshLayout, all of which the request and its callbacks use.
        initUI();
        // Selections from an earlier screen do not carry over.
        pList.clear();
        nList.clear();
        select = false;
        // Grids and adapters exist before the request so the load callback can update them.
        initPositiveList();
        initNegetiveList();
        getDetail();
    }

    private void initNegetiveList() {
        gridview_n = findViewById(R.id.gridview_n);
        mAdapterN = new FeedbackNAdapter(getApplicationContext(), nList);
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 2);
        // Fixed size means adapter changes do not cause the RecyclerView itself to be re-measured.
        gridview_n.setHasFixedSize(true);
        gridview_n.setLayoutManager(mLayoutManager1);
        gridview_n.setAdapter(mAdapterN);
    }

    private void initPositiveList() {
        gridview_p = findViewById(R.id.gridview_p);
        mAdapterP = new FeedbackPAdapter(getApplicationContext(), pList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        gridview_p.setHasFixedSize(true);
        gridview_p.setLayoutManager(mLayoutManager);
        gridview_p.setAdapter(mAdapterP);
    }

    /**
     * Fetches the answers for var_id using a fresh token and nonce; it runs from onCreate and on
     * every pull-to-refresh, and its callback refills both lists and resets the counters and
     * select.
     */
    private void getDetail() {

        Utility.MyTokenParam tokParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ActivityFeedback.this);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        service.getFeedBackList(tokParam.getToken(), tokParam.getNonce(), var_id).enqueue(new Callback<GetFeedback>() {
            @Override
            public void onResponse(Call<GetFeedback> call, Response<GetFeedback> response) {

                // The refresh spinner stops on every response, successful or not.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Only the first data item and its first question are used; an empty list
                        // or null body throws and lands in the catch below.
                        if (response.body().getCode() == 200) {

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            exam_id = "" + response.body().getData().get(0).getId();
                            question_id = response.body().getData().get(0).getQuestions().get(0).getQuestionId();
                            // Clearing first keeps a refresh from appending duplicate answers.
                            nList.clear();
                            pList.clear();
                            List<Answer> answers = response.body().getData().get(0).getQuestions().get(0).getQuestion().getAnswers();
                            // Answers with a negative score go to the negative list
                            for (int i = 0; i < answers.size(); i++) {
                                // Scores are strings, so any score containing a minus sign is
                                // negative: "-2" goes to nList and "3" to pList. Every item starts
                                // unselected, which is why the counters are reset to "0" and
                                // select to false.
                                if (answers.get(i).getScore().contains("-"))
                                    nList.add(new Feedback("" + answers.get(i).getId(), answers.get(i).getTitle(), false));
                                else
                                    pList.add(new Feedback("" + answers.get(i).getId(), answers.get(i).getTitle(), false));
                            }
                            mAdapterN.update(nList);
                            mAdapterP.update(pList);
                            txt_negetiveNumber.setText("0");
                            txt_positiveNumber.setText("0");
                            select = false;

                            // After a load the positive tab is shown, the same state as tapping
                            // txt_positive.
                            gridview_p.setVisibility(View.VISIBLE);
                            gridview_n.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);

                            txt_positive.setBackgroundResource(R.drawable.green_select);
                            txt_negetive.setBackgroundResource(R.drawable.gray_uselect);

                        } else {
                            // A non-200 code still carries a token, which is saved before the
                            // server message is shown.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityFeedback.this);
                        }
                    } catch (Exception e) {
                        // A message containing "Not a valid API request" sends the user to login;
                        // any other exception empties both grids, resets the counters and shows a
                        // fixed error toast.
                        if (response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ActivityFeedback.this);
                        } else {
                            nList.clear();
                            pList.clear();
                            mAdapterN.update(nList);
                            mAdapterP.update(pList);
                            select = false;
                            // The counters are null once onDestroy has cleared them, so they are
                            // only reset while a screen still holds them.
                            if (txt_positiveNumber != null) {
                                txt_positiveNumber.setText("0");
                                txt_negetiveNumber.setText("0");
                            }
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                        }
                    }
                } else {
                    // HTTP error status: fixed error toast; the spinner was already stopped above.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static counters only if they still point at this screen's view, so a newer
        // screen that reassigned them in initUI keeps its own.
        if (txt_positiveNumber == findViewById(R.id.txt_positiveNumber)) {
            txt_positiveNumber = null;
            txt_negetiveNumber = null;
        }
    }

    private void initUI() {
        txt_positive = findViewById(R.id.txt_positive);
        txt_positiveNumber = findViewById(R.id.txt_positiveNumber);
        txt_negetive = findViewById(R.id.txt_negetive);
        txt_negetiveNumber = findViewById(R.id.txt_negetiveNumber);
        cardView_edit = findViewById(R.id.cardView_edit);

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetail();
            }
        });

        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select) {
                    postFeedback();
                } else {
                    Utility.showToastMessage("برای ثبت نظرسنجی حداقل بایستی یک گزینه را انتخاب نمایید.", ActivityFeedback.this);
                }
            }
        });

        loadDialog = new Dialog(ActivityFeedback.this, R.style.CustomDialogTheme);
        // The launching intent must carry extras holding "order_id".
        var_id = getIntent().getExtras().getString("order_id");
        txt_positive.setOnClickListener(this);
        txt_negetive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab switch: shows one grid, hides the other and swaps the header backgrounds.
        switch (v.getId()) {
            case R.id.txt_positive:
                gridview_p.setVisibility(View.VISIBLE);
                gridview_n.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);

                txt_positive.setBackgroundResource(R.drawable.green_select);
                txt_negetive.setBackgroundResource(R.drawable.gray_uselect);
                break;
            case R.id.txt_negetive:
                gridview_n.setVisibility(View.VISIBLE);
                gridview_p.setVisibility(View.GONE);

                txt_positive.setBackgroundResource(R.drawable.gray_uselect);
                txt_negetive.setBackgroundResource(R.drawable.red_select);
                break;
        }
    }

    /**
     * Counts selected items in both lists and writes the totals to the counters. For example, two
     * positive and zero negative selections set select to true and show "2" and "0". It needs the
     * static counters to be set, that is, a screen must be between initUI and onDestroy.
     */
    public static void changeNumber() {
        int p = 0, n = 0;
        for (int i = 0; i < nList.size(); i++) {
            if (nList.get(i).isSelected())
                n++;
        }
        for (int i = 0; i < pList.size(); i++) {
            if (pList.get(i).isSelected())
                p++;
        }
        // The non-short-circuit | gives the same result as || here.
        select = p > 0 | n > 0;
        txt_positiveNumber.setText("" + p);
        txt_negetiveNumber.setText("" + n);
    }

    /**
     * Builds text/plain multipart fields describing one answer entry at index 0 with type "1" and
     * sends them with var_id. On code 200 it finishes this screen and opens MainActivityTabbar in
     * a new task.
     */
    private void postFeedback() {

        Utility.MyTokenParam tokParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, ActivityFeedback.this);
        Map<String, RequestBody> map = new HashMap<>();

        map.put("variety_id", toRequestBody(var_id));
        map.put("exam_id", toRequestBody(exam_id));
        map.put("answers[0][question_id]", toRequestBody(question_id));
        map.put("answers[0][type]", toRequestBody("1"));
        // Comma-separated ids of all selected answers
        String question_text = "";
        // Negative ids come first, then positive ones: selecting negative 7 and positive 3 and 5
        // gives "7,3,5," and the trim below leaves "7,3,5".
        for (int i = 0; i < nList.size(); i++) {
            if (nList.get(i).isSelected())
                question_text += nList.get(i).getId() + ",";
        }
        for (int i = 0; i < pList.size(); i++) {
            if (pList.get(i).isSelected())
                question_text += pList.get(i).getId() + ",";
        }
        // An empty string stays empty; the submit card keeps that case from being sent.
        if (question_text.endsWith(","))
            question_text = question_text.substring(0, question_text.length() - 1);

        map.put("answers[0][value]", toRequestBody(question_text));


        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        apiInterfaceService.postFeedback(tokParam.getToken(), tokParam.getNonce(), map, var_id).enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // The returned token is saved before finishing so the next screen can
                            // use it.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage("با موفقیت ثبت شد.", ActivityFeedback.this);
                            finish();
                            Intent GUIintent = new Intent(getApplicationContext(), MainActivityTabbar.class);
                            GUIintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(GUIintent);
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ActivityFeedback.this);
                        }
                    } catch (Exception e) {
                        // Only a message containing "Not a valid API request" is handled here, by
                        // starting login and showing the fixed error toast; the dialog was already
                        // dismissed.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ActivityFeedback.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Wraps a string as a text/plain request body for one multipart field.
     */
    public static RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

}
