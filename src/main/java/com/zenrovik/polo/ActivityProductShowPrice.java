/*
 * Shows the price options for one product and lets the user pick one before moving on to
 * ActivityDateTime. onCreate must call initUI first, because it reads product_id, the loading
 * dialog and the swipe layout from the intent and layout, and getDetail needs all of them.
 * initListPrice then binds arrayDataList to the vertical list. getDetail fetches the product with
 * Retrofit and rebuilds arrayDataList, turning each variety into a ListPrice row according to its
 * price type. Tapping a row with type "2" opens a dialog grid of providers; tapping any other row,
 * or a provider, stores base_price in SharedPreferences and starts ActivityDateTime with the row's
 * fields as extras.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.MadadkarAdapter;
import com.zenrovik.polo.adapter.PriceListAdapter;
import com.zenrovik.polo.api_model.product_detail.GetProductDetail;
import com.zenrovik.polo.model.ListPrice;
import com.zenrovik.polo.model.Madadkar;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductShowPrice extends Activity implements View.OnClickListener {
    /**
     * Filled from the intent extras in initUI. Bundle.getString returns null for a missing key, so
     * these can become null. sick_id is forwarded to ActivityDateTime under the key "user_id".
     */
    private String sick_id="",sick_name="",product_id="";
    /**
     * Holds lang_name (read for the request language), accessToken (rewritten on every parsed
     * response) and base_price (written just before ActivityDateTime starts).
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private TextView txtSickName;
    /**
     * loadDialog is created in initUI and dismissed in every callback path. dialog3 is built once,
     * on its first use in alertMadadkarList, and reused afterwards.
     */
    private Dialog loadDialog,dialog3;
    private RecyclerView recyclerMadadList,recyclerList;
    /**
     * Row positions from both click listeners index straight into this list. It must therefore
     * keep the same order and size as the rows the adapter shows.
     */
    private List<ListPrice> arrayDataList;
    private MadadkarAdapter adapter;
    private PriceListAdapter adapterList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the touch listener currently attached to the dialog's grid, so the next opening can
     * detach it.
     */
    private RecyclerItemClickListener madadkarClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madadkar_list);
        mShared=getSharedPreferences("key",Context.MODE_PRIVATE);
        mEditor=mShared.edit();
        // The order matters: getDetail's callback fills arrayDataList and uses the swipe layout
        // and loading dialog, so both init methods must run before it.
        initUI();
        initListPrice();
        getDetail();

    }

    /**
     * Fills the reusable dialog with the providers of row listPosition in a two-column grid.
     * listPosition must be a valid index into arrayDataList. Only rows of type "2" carry
     * providers; the other types hold an empty list.
     */
    private void alertMadadkarList(int listPosition) {
        // Window setup runs only on the first call; later calls only rebind the adapter and
        // listener.
        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_madadkar_list);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 the window flag is used, because View.SYSTEM_UI_FLAG_FULLSCREEN exists
            // only from API 16.
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog3.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        recyclerMadadList = (RecyclerView)dialog3.findViewById(R.id.recycler);
        // A new adapter is made on each opening, so the grid shows only the row just tapped.
        adapter =new MadadkarAdapter(getApplicationContext(),arrayDataList.get(listPosition).getArrayData());
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerMadadList.setLayoutManager(manager);
        recyclerMadadList.setAdapter(adapter);
        recyclerMadadList.setHasFixedSize(true);
        recyclerMadadList.setNestedScrollingEnabled(false);
        recyclerMadadList.setDrawingCacheEnabled(true);
        recyclerMadadList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // The dialog is reused, so drop the listener bound to the previously shown list
        if (madadkarClickListener != null) {
            recyclerMadadList.removeOnItemTouchListener(madadkarClickListener);
        }
        // listPosition is captured here, so every tap in this dialog refers to the row that opened
        // it, while pos picks the provider within that row.
        madadkarClickListener = new RecyclerItemClickListener(getApplicationContext(), recyclerMadadList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // commit() writes synchronously, so base_price is stored before ActivityDateTime
                // starts. Here it is the chosen provider's price, not the row's price, which is
                // empty for type "2".
                mEditor.putString("base_price",arrayDataList.get(listPosition).getArrayData().get(pos).getPrice()).commit();
                Intent i = new Intent(getApplicationContext(), ActivityDateTime.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "" + prefix turns each value into a String. A null getter result becomes the
                // text "null", not an empty string.
                i.putExtra("variety_id", "" + arrayDataList.get(listPosition).getVariety_id());
                i.putExtra("date_range", "" + arrayDataList.get(listPosition).getDate_range());
                i.putExtra("count_ability", "" + arrayDataList.get(listPosition).getCount_ability());
                i.putExtra("minimum", "" + arrayDataList.get(listPosition).getMinimum());
                i.putExtra("maximum", "" + arrayDataList.get(listPosition).getMaximum());
                i.putExtra("unit_id", "" + arrayDataList.get(listPosition).getUnit_id());
                i.putExtra("unit_title", "" + arrayDataList.get(listPosition).getUnit_title());
                i.putExtra("user_id",sick_id);
                // Unlike the single-price path, this sends the chosen provider's id.
                i.putExtra("provider_id",""+arrayDataList.get(listPosition).getArrayData().get(pos).getProvider_id());
                i.putExtra("sick_name", sick_name);
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        });
        recyclerMadadList.addOnItemTouchListener(madadkarClickListener);
        dialog3.show();
    }

    /**
     * Builds the main vertical list, giving the adapter arrayDataList, which getDetail later
     * clears and refills and passes to update.
     */
    private void initListPrice(){
        recyclerList = (RecyclerView)findViewById(R.id.recyclerPriceList);
        arrayDataList = new ArrayList<>();
        arrayDataList.clear();
        adapterList=new PriceListAdapter(getApplicationContext(),arrayDataList);
        LinearLayoutManager manager=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerList.setLayoutManager(manager);
        recyclerList.setAdapter(adapterList);
        recyclerList.setHasFixedSize(true);
        recyclerList.setNestedScrollingEnabled(false);
        recyclerList.setDrawingCacheEnabled(true);
        recyclerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type is one of the literals "1", "2" or "3" set during parsing. Only "2"
                // rows have a per-provider price list, so they go to the dialog; the others
                // already carry a single price.
                if (arrayDataList.get(position).getType().equals("2")){
                    alertMadadkarList(position);
                }
                else {
                    // For types "1" and "3" the row's own price becomes base_price.
                    mEditor.putString("base_price",arrayDataList.get(position).getPrice()).commit();
                    Intent i = new Intent(getApplicationContext(), ActivityDateTime.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("variety_id", "" + arrayDataList.get(position).getVariety_id());
                    i.putExtra("date_range", "" + arrayDataList.get(position).getDate_range());
                    i.putExtra("count_ability", "" + arrayDataList.get(position).getCount_ability());
                    i.putExtra("minimum", "" + arrayDataList.get(position).getMinimum());
                    i.putExtra("maximum", "" + arrayDataList.get(position).getMaximum());
                    i.putExtra("unit_id", "" + arrayDataList.get(position).getUnit_id());
                    i.putExtra("unit_title", "" + arrayDataList.get(position).getUnit_title());
                    i.putExtra("user_id",sick_id);
                    // These rows have no provider list, so provider_id is sent empty.
                    i.putExtra("provider_id","");
                    i.putExtra("sick_name", sick_name);
                    startActivity(i);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }
    /**
     * Sends an async product-detail request with a token/nonce pair from Utility.newToken and the
     * saved language, which falls back to "fa". Swipe-to-refresh calls it again, and each
     * successful parse replaces the rows.
     */
    private void getDetail(){
        Utility.showLoadDialog(loadDialog,this);
        Utility.MyTokenParam p=Utility.newToken(this);
        RequestBody language = Utility.createFromString(mShared.getString("lang_name","fa"));
        ApiInterfaceService service= RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetProductDetail> call=service.getProductDetail(p.getToken(),p.getNonce(),product_id,language);
        call.enqueue(new Callback<GetProductDetail>() {
            @Override
            public void onResponse(Call<GetProductDetail> call, Response<GetProductDetail> response) {
                // The refresh spinner is stopped on any response, successful or not.
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // HTTP error statuses skip parsing and go to the else branch below.
                if (response.isSuccessful()){
                    loadDialog.dismiss();
                    try {
                        // The body carries its own status code. Only 200 rebuilds the list, but
                        // both branches save the returned token as accessToken.
                        if (response.body().getCode()==200){
                            String currentToken=response.body().getToken().toString();
                            mShared.edit().putString("accessToken",currentToken).commit();
                            JsonParser parser = new JsonParser();
                            // The varieties are turned into a string and parsed again as an
                            // org.json JSONArray. Its getters throw JSONException on a missing
                            // key, which ends the whole loop.
                            JsonArray gsonArray = parser.parse(response.body().getData().getVarieties().toString()).getAsJsonArray();
                            JSONArray jsonArray=new JSONArray(gsonArray.toString());
                            // Clearing first keeps a refresh from appending duplicate rows.
                            arrayDataList.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object=jsonArray.getJSONObject(i);
                                JSONObject objectPrice=object.getJSONObject("price");
                                // The numeric type becomes a string, so 3 becomes "3". Types other
                                // than 1, 2 and 3 add no row.
                                String type=""+objectPrice.getInt("type");
                                recyclerList.setVisibility(View.VISIBLE);
                                // Type 1: price.price is a single value, and the discount-related
                                // fields stay empty.
                                if (type.equals("1")){
                                    ArrayList<Madadkar> list=new ArrayList<Madadkar>();
                                    // Every row uses the first product picture, not a picture of
                                    // its own variety.
                                    ListPrice m=new ListPrice(object.getString("id"),
                                            objectPrice.getString("price"),
                                            object.getString("name"),response.body().getData().getPictures().get(0).getMediaUrl(),
                                            "","","","","1",
                                            object.getString("date_range"),
                                            object.getString("count_ability"),
                                            object.getString("minimum"),
                                            object.getString("maximum"),
                                            object.getJSONObject("unit").getString("id"),
                                            object.getJSONObject("unit").getString("title"),list);
                                    arrayDataList.add(m);
                                }
                                else if (type.equals("3")){
                                    ArrayList<Madadkar> list=new ArrayList<Madadkar>();
                                    ListPrice m=new ListPrice(object.getString("id"),
                                            objectPrice.getJSONObject("price").getString("price"),
                                            object.getString("name"),
                                            response.body().getData().getPictures().get(0).getMediaUrl(),
                                            objectPrice.getJSONObject("price").getString("original_price"),
                                            objectPrice.getJSONObject("price").getString("discount"),
                                            objectPrice.getJSONObject("price").getString("top_amount"),
                                            objectPrice.getJSONObject("price").getString("franshis"),"3",
                                            object.getString("date_range"),
                                            object.getString("count_ability"),
                                            object.getString("minimum"),
                                            object.getString("maximum"),
                                            object.getJSONObject("unit").getString("id"),
                                            object.getJSONObject("unit").getString("title"),list);
                                    arrayDataList.add(m);
                                }
                                else if (type.equals("2")){
                                    List<Madadkar> arr=new ArrayList<>();
                                    arr.clear();
                                    JSONArray arrPrice=objectPrice.getJSONArray("price");
                                    for (int j=0;j<arrPrice.length();j++){
                                        JSONObject object2=arrPrice.getJSONObject(j);
                                        String profile_picture="",phone="";
                                        // Picture and phone may be missing and then stay "". A
                                        // missing provider_id, variety_id, first_name, last_name
                                        // or price throws instead and stops the parse.
                                        try {
                                             profile_picture=object2.getJSONObject("provider").getString("picture");
                                        }catch (Exception e){}
                                        try {
                                             phone=object2.getJSONObject("provider").getString("phone");
                                        }catch (Exception e){}
                                        Madadkar madadkar=new Madadkar(object2.getString("provider_id"),object2.getString("variety_id"),
                                                object2.getJSONObject("provider").getString("first_name"),object2.getJSONObject("provider").getString("last_name"),
                                                profile_picture,object2.getString("price"),phone);
                                        arr.add(madadkar);
                                    }
                                    ListPrice m=new ListPrice(object.getString("id"),
                                            "",
                                            object.getString("name"),
                                            response.body().getData().getPictures().get(0).getMediaUrl(),
                                            "",
                                            "",
                                            "",
                                            "",
                                            "2",
                                            object.getString("date_range"),
                                            object.getString("count_ability"),
                                            object.getString("minimum"),
                                            object.getString("maximum"),
                                            object.getJSONObject("unit").getString("id"),
                                            object.getJSONObject("unit").getString("title"),
                                            arr);
                                    arrayDataList.add(m);
                                }

                                // Runs after each variety is processed, so the adapter receives
                                // the list as it grows row by row.
                                adapterList.update(arrayDataList);
                            }
                        }
                        else {
                            String currentToken=response.body().getToken().toString();
                            mShared.edit().putString("accessToken",currentToken).commit();
                            Utility.showToastMessage(response.body().getMessage(),ActivityProductShowPrice.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        // Any non-JSON failure while building rows lands here, including a
                        // response with no pictures (getPictures().get(0)). Only a message
                        // containing "Not a valid API request" leads to the login flow; other
                        // failures show the generic error message.
                        e.printStackTrace();
                        String message = response.body() != null ? response.body().getMessage() : null;
                        if (message != null && message.contains("Not a valid API request")){
                            Utility.loginRequest(ActivityProductShowPrice.this);
                        }
                        Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.",ActivityProductShowPrice.this);
                    }
                }
                else {
                    // This message differs from the exception-path message only by its trailing
                    // "1"; the one in onFailure ends in "2".
                    Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.1",ActivityProductShowPrice.this);
                    loadDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<GetProductDetail> call, Throwable t) {
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.2",ActivityProductShowPrice.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Parses the text as a double and formats it with digit grouping and no fraction digits. For
     * example, "1500000" becomes "1,500,000", and "12.6" rounds to "13" under DecimalFormat's
     * default HALF_EVEN rounding. The separator comes from the default locale. On non-numeric
     * input the exception is swallowed and the input is returned unchanged, and a null input comes
     * back as null.
     */
    public String formatNumber(String number){
        String num=number;
        try {
            double m = Double.parseDouble(num);
            DecimalFormat formatter = new DecimalFormat("#,###");
            num = formatter.format(m);
        }
        catch (Exception e){}
        return  num;
    }

    private void initUI() {
        txtSickName=(TextView)findViewById(R.id.txtSickName);
        // getExtras() returns null when the intent has no extras, so the starting intent must
        // supply them.
        Bundle bundle=getIntent().getExtras();
        sick_id=bundle.getString("sick_id");
        sick_name=bundle.getString("sick_name");
        product_id=bundle.getString("product_id");
        product_id=bundle.getString("product_id");
        txtSickName.setText(sick_name);

        // Created here so it exists before getDetail shows it and its callbacks dismiss it.
        loadDialog=new Dialog(this,R.style.CustomDialogTheme);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe);
        // Pull-to-refresh simply runs the same request again; the callback turns the spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
