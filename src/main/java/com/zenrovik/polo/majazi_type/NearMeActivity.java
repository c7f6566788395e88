/*
 * Shows products near a location passed in the launching intent and lets the user narrow them with
 * attribute filters. onCreate reads lat, lng and a region name from the extras, sets up the views
 * and the product list, then getDetail posts a request built by generateRequest and fills the list
 * from the reply. The first successful reply also builds the filter groups into two parallel
 * lists: arrayDataTag for group titles and attrsList for each group's checkable values. The reused
 * filter dialog works on those lists in place. Applying the dialog or pulling to refresh repeats
 * the request, and generateRequest turns the checked values into the attrs payload.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.NearMeListAdapter;
import com.zenrovik.polo.majazi_type.api_model.near_me.Attr;
import com.zenrovik.polo.majazi_type.api_model.near_me.Nearme;
import com.zenrovik.polo.majazi_type.api_model.near_me.Product;
import com.zenrovik.polo.majazi_type.model.Attrs;
import com.zenrovik.polo.majazi_type.model.Filter;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearMeActivity extends Activity {
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt;
    private RecyclerView recycler, recyclerTag;
    private ImageView imgBack;
    private Dialog loadDialog,dialog3;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private NearMeListAdapter adapter;
    private FilterListCatAdapter2 adapterTag;
    private FilterCheckBoxListCatAdapter2 adapterTag2;

    /**
     * Current product list. getDetail points this field at each reply's list and passes it to the
     * adapter, and the list item click listener reads id, name and description from it by
     * position.
     */
    private List<Product> arrayData;

    private TextView txtFilter;

    private ImageView img_circle;

    /**
     * Filter group headers, one per server attribute. Index i here matches index i in attrsList,
     * and the dialog's item click relies on that.
     */
    List<Filter> arrayDataTag;
    /**
     * Stays 0 until the first reply with code 200, which builds the filters and leaves it at 2.
     * Later replies skip that step, so the user's checked values survive refreshes and applied
     * filters.
     */
    int counter = 0;

    /**
     * Checkable values per filter group. Each Attrs carries its group's id as id and the value
     * text as name, and generateRequest reads its checked flag.
     */
    List<List<Attrs>> attrsList = new ArrayList<List<Attrs>>();

    TextView toolbar_title;
    ImageView back;
    RecyclerView recycler_filter,recycler_filter2;
    /**
     * 0 while the dialog shows the group list and 1 while it shows one group's values. The
     * dialog's back key uses it to choose between stepping back and closing.
     */
    private int flag_back = 0;
    private Boolean showTag = false;

    /**
     * Set from the intent extras and sent as search_lat and search_lon on every request.
     */
    private String lat = "", lng = "";

    /**
     * Both arrays are rebuilt by each generateRequest call. listallAttrsId gets one [group id,
     * values] pair per group with a checked value, while listallFilterId receives no entries in
     * this class.
     */
    public JSONArray listallFilterId, listallAttrsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_near);

        loadDialog=new Dialog(this, R.style.CustomDialogTheme);
        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();

        // The same preferences file holds lang_id, read for each request, and accessToken, written
        // from each reply that parses.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        //get INTENT
        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry extras with lat, lng and name, and these coordinates
        // drive every request.
        lat = bundle.getString("lat");
        lng = bundle.getString("lng");

        String regionName = bundle.getString("name");
        txt = findViewById(R.id.txt);
        txt.setText(regionName);

        // initUI wires the filter, back and refresh controls. initListNear must run before
        // getDetail because the reply handler calls adapter.update.
        initUI();

        initListNear();

        //Now Get Detail from api and Fill screen
        getDetail();
    }

    private void initUI() {


        img_circle = findViewById(R.id.img_circle);

        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openFilterDialog reads attrsList.get(0), so the dialog only opens once the first
                // reply has built at least one filter group. Before that the tap does nothing.
                if(attrsList.size() > 0)
                    openFilterDialog();
            }
        });


        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // A fresh empty list clears the screen while the request runs. The filters are not
                // rebuilt because counter is no longer 0, so the checked values are sent again.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });

    }

    private void openFilterDialog() {
        // The dialog is built once and reused. Views, adapters and click listeners below are set up
        // again on every open, the item touch listener only on the first, and the view is reset to
        // the filter list.
        boolean firstOpen = dialog3 == null;
        if (dialog3 == null){
            // A translucent, title-less dialog that dims the activity behind it at 0.7 and uses
            // the DialogAnimation_3 style for its window animation.
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_filter);
            WindowManager.LayoutParams lpWindow = (WindowManager.LayoutParams) dialog3.getWindow().getAttributes();


            dialog3.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_3;


            lpWindow.dimAmount = (float) 0.7;
            dialog3.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
            );
        }

        TextView txtClearFilter = dialog3.findViewById(R.id.txtClearFilter);
        TextView txtViewYes = dialog3.findViewById(R.id.txtView_yes);


        toolbar_title = dialog3.findViewById(R.id.toolbar_title);
        back = dialog3.findViewById(R.id.back);

        recycler_filter = dialog3.findViewById(R.id.recycler_filter);
        recycler_filter2 = dialog3.findViewById(R.id.recycler_filter2);



        // The adapter is recreated on each open around the shared arrayDataTag list, so it shows
        // the groups built by the first reply.
        adapterTag = new FilterListCatAdapter2(NearMeActivity.this,  arrayDataTag);
        LinearLayoutManager VVFMan = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter.setLayoutManager(VVFMan);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        //second list starts with the values of the first filter
        adapterTag2 = new FilterCheckBoxListCatAdapter2(NearMeActivity.this, attrsList.get(0));
        LinearLayoutManager VVFMan3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter2.setLayoutManager(VVFMan3);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);




        // Every open starts on the group list with flag_back at 0, whatever view was showing when
        // the dialog last closed.
        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);
        flag_back = 0;





        // The reused dialog keeps the same RecyclerView, which keeps its touch listeners, so
        // adding this on every open would stack handlers that all fire on one tap.
        if (firstOpen) recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(NearMeActivity.this, recycler_filter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                back.setVisibility(View.VISIBLE);
                // Position indexes both arrayDataTag and attrsList, so the title and the values
                // come from the same group; for example, tapping row 2 shows the third group's
                // title and its values.
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;


                // A new checkbox adapter is placed over the tapped group's Attrs list each time a
                // group is chosen.
                adapterTag2 = new FilterCheckBoxListCatAdapter2(NearMeActivity.this, attrsList.get(position));
                recycler_filter2.setAdapter(adapterTag2);
                adapterTag2.update(attrsList.get(position));

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        //click dokme backe recycler2
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });



        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unchecks every value of every group. Nothing is sent until the apply button runs
                // getDetail, which then builds an empty attrs array.
                for (int cntloop1 = 0; cntloop1 < attrsList.size(); cntloop1++){
                    for (int cntloop2 = 0; cntloop2 < attrsList.get(cntloop1).size(); cntloop2++){
                        attrsList.get(cntloop1).get(cntloop2).setChecked(false);
                    }
                }

                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });


        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();


        // Apply closes the dialog and requests again, so generateRequest reads the current checked
        // flags.
        txtViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_back = 0;
                dialog3.dismiss();
                getDetail();
            }
        });



        //handle key
        dialog3.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // This acts on the back key's key-up only and consumes the back key alone. On the
                // value list it returns to the filter list; otherwise it closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (flag_back == 1){
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    }else{
                        dialog3.dismiss();
                    }
                }

                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });



    }



    private void initListNear() {

        //init RecyclerView and its adapter
        recycler = (RecyclerView) findViewById(R.id.recycler);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new NearMeListAdapter(NearMeActivity.this, arrayData);
        LinearLayoutManager LLManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(LLManager2);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);


        // A tap opens ProductDetailActivity for the product at that position, passing id,
        // description and name as strings built by concatenation, so a null value arrives as the
        // text null.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(NearMeActivity.this, recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(NearMeActivity.this, ProductDetailActivity.class);
                // With CLEAR_TOP, if a ProductDetailActivity is already in the task, the
                // activities above it are closed instead of another copy being pushed on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("product_id", "" + arrayData.get(position).getId());
                intent.putExtra("product_desc" , "" + arrayData.get(position).getDescription());
                intent.putExtra("product_name", "" + arrayData.get(position).getName());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

    }

    /**
     * Builds the search body from the stored language, the coordinates and the checked filter
     * values, then converts it into a Gson JsonObject for the Retrofit call.
     */
    private JsonObject generateRequest() {



        listallFilterId = new JSONArray();

        //****************** attrs ******
        listallAttrsId = new JSONArray();


        if(attrsList.size() > 0) {



                if(attrsList.size() > 0) {



                    // The filter indicator is hidden first and shown again below only if some
                    // group has a checked value, so it reflects the state sent in this request.
                    img_circle.setVisibility(View.GONE);



                    for (int i = 0; i < attrsList.size(); i++) {

                        //bara check va uncheck

                        Boolean chk = false;
                        String allids = "";

                        // Collects the names of checked values into a comma-joined string; for
                        // example, values Red, Blue and Green with Red and Green checked give
                        // "Red,Green," here.
                        for (int j = 0; j < attrsList.get(i).size(); j++) {

                            if(attrsList.get(i).get(j).getChecked()){

                                chk = true;
                                allids = allids + attrsList.get(i).get(j).getName() + ",";
                            }

                        }

                        if(chk){



                            img_circle.setVisibility(View.VISIBLE);

                            // chk guarantees at least one name was added, so there is always a
                            // trailing comma to remove; the example becomes "Red,Green".
                            allids = allids.substring(0, allids.length()-1);//remove last ,


                            JSONArray items = new JSONArray();
                            // Every Attrs in a group holds the group's id, so the first one stands
                            // for the group; for group 7 the example pair is [7, "Red,Green"].
                            items.put(attrsList.get(i).get(0).getId());
                            items.put(allids);

                            listallAttrsId.put(items);
                        }

                    }
                }




                
            
            

        }




        JSONObject jsonRequest = new JSONObject();
        try {

            jsonRequest.put("lang_id", mShared.getString("lang_id", ""));
            jsonRequest.put("search_lat", lat);
            jsonRequest.put("search_lon", lng);
            // From this class, filter is always sent as "1" and filter_val as an empty array.
            jsonRequest.put("filter", "1");
            jsonRequest.put("filter_val", listallFilterId);
            jsonRequest.put("attrs", listallAttrsId);




        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonParser jsonParser = new JsonParser();
        // The org.json text is parsed again into a Gson JsonObject, the type the Retrofit service
        // method takes.
        JsonObject gsonObject = (JsonObject)jsonParser.parse(jsonRequest.toString());

        return gsonObject;
    }




    /**
     * Shows the loading dialog, sends the near-me request with a fresh token and nonce, and
     * handles the reply in the Retrofit callback.
     */
    private void getDetail() {

        Utility.showLoadDialog(loadDialog, NearMeActivity.this);


        // A new token and nonce are taken for each call and sent alongside the body.
        Utility.MyTokenParam params2 = Utility.newToken(getApplicationContext());

        Utility.createFromString(mShared.getString("lang_id", ""));
        Utility.createFromString(lat);
        Utility.createFromString(lng);


        ApiInterfaceService apiService= RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Nearme> call2 = apiService.getNearMeList(params2.getToken(), params2.getNonce() , generateRequest());






        // On Android, Retrofit delivers these callbacks on the main thread, so views and adapters
        // are updated directly.
        call2.enqueue(new Callback<Nearme>() {
            @Override
            public void onResponse(Call<Nearme>call, Response<Nearme> response) {

                //Stop Refreshing
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }


                if(response.isSuccessful()) {
                    // The loading dialog is closed as soon as the HTTP status is a success, before
                    // the body is read, so a parsing exception below still leaves it closed.
                    loadDialog.dismiss();

                    try {
                        if (response.body().getCode() == 200) {

                            // Each reply carries a token that replaces accessToken. commit writes
                            // it synchronously before the list is updated.
                            String serverToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", serverToken).commit();


                            // The field now points at the reply's product list and the adapter is
                            // given that same list, so the click listener and the adapter use the
                            // same positions.
                            arrayData = response.body().getData().getProducts();
                            adapter.update(arrayData);


                            // Filters are built once per activity: counter rises to 1 here and to
                            // 2 after the loop.
                            if (counter == 0){
                                counter++;

                                List<Attr> fil = response.body().getData().getFilters().getAttrs();
                                arrayDataTag.clear();
                                attrsList.clear();

                                for (int cnt=0;cnt<fil.size(); cnt++) {


                                    // Each server attribute becomes a header with its id and
                                    // title, plus the fixed third argument "5".
                                    arrayDataTag.add(new Filter(fil.get(cnt).getId(), fil.get(cnt).getTitle(), "5"));

                                    List<Attrs> oneAttr = new ArrayList<Attrs>();

                                    for (int i=0; i<fil.get(cnt).getValues().size(); i++){

                                        // Values start unchecked and carry the attribute's id. The
                                        // cast requires each value to arrive as a String.
                                        oneAttr.add(new Attrs(fil.get(cnt).getId(), (String) fil.get(cnt).getValues().get(i), false,"0"));

                                    }

                                    attrsList.add(oneAttr);

                                }


                                // adapterTag exists only after the dialog has been opened once.
                                // Until then, the next open builds it from arrayDataTag.
                                if (adapterTag != null)
                                    adapterTag.update(arrayDataTag);

                                counter++;

                            }


                        } else {

                            // A code other than 200 still refreshes the stored token and shows the
                            // server's message. The list and filters stay as they were.
                            String serverToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", serverToken).commit();


                            Utility.showToastMessage(response.body().getMessage(), NearMeActivity.this);
                        }

                    }catch (Exception ex){

                        // This handles any exception raised while reading the body. Only a message
                        // containing this text triggers a new login and a toast; other failures
                        // are logged and show a toast.
                        ex.printStackTrace();
                        String bodyMessage = response.body() != null ? response.body().getMessage() : null;
                        if (bodyMessage != null && bodyMessage.contains("Not a valid API request")) {
                            //Login Again
                            Utility.loginRequest(NearMeActivity.this);

                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);


                    }



                } else{

                    // A non-success HTTP status shows the same toast as a failed call. The refresh
                    // spinner was already stopped above.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                    loadDialog.dismiss();
                }
                }

            @Override
            public void onFailure(Call<Nearme> call, Throwable t) {


                // On a network or conversion failure, this shows the toast, closes the loading
                // dialog and stops any refresh in progress.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                loadDialog.dismiss();

                //Stop Refreshing
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });




    }








}
