/*
 * Searches the server for a word, optionally within one category id, and shows the results in two
 * lists: a three-column grid of items typed "1" or "2" and a vertical list of items typed "0". A
 * search starts from the search icon, from the Enter or center key in the text field, or from
 * pull-to-refresh. Each of these empties both lists and calls getDetail, whose Retrofit callback
 * refills them and saves the returned access token in shared preferences. Tapping a grid item
 * opens a category screen chosen by its type. A product row either opens a selection screen or
 * shows a reused full-screen dialog built from the product's JSON details, whose video row starts
 * a player.
 */
package com.zenrovik.polo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.ProductsListSearchAdapter;
import com.zenrovik.polo.adapter.VideoListAdapterSEarch;
import com.zenrovik.polo.adapter.list_subcat_serach.list_home.Adapter_Home_Grid_List;
import com.zenrovik.polo.api_model.search.Item;
import com.zenrovik.polo.api_model.search.Search;
import com.zenrovik.polo.model.Video;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.ExoPlayerActivity;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.zenrovik.polo.view.RoundedImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySearch extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerSubCat,recyclerProducts;
    private Adapter_Home_Grid_List adapterSubCat;
    private ProductsListSearchAdapter adapterProducts;
    /**
     * Both result lists are replaced with fresh lists before each search, and the getDetail
     * callback appends to whichever list these fields hold when the response arrives.
     */
    private List<Item> arrayDataSubCat;
    private List<Item> arrayDataProducts;
    private EditText edt_search;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private TextView txt,txtRelated;
    private Dialog loadDialog;
    /**
     * Starts empty, so a pull-to-refresh before anything has been typed sends an empty word.
     */
    private String search_word="";
    /**
     * Read from the launching intent; getDetail sends it as a one-element id list when it is
     * non-empty.
     */
    private String cat_id="";
    SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog2;
    private RecyclerView recyclerVideo;
    private VideoListAdapterSEarch adapterVideo;
    private List<Video> arrayDataVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        // This preferences file supplies "lang_name" for each request and receives the
        // "accessToken" written after each response.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // One dialog instance is shown by getDetail and dismissed on every response and failure
        // path.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        initUI();
        initListSubCat();
        initListProducts();
    }

    private void initUI() {
        // getIntent().getExtras() is used without a null check, so the launching intent must carry
        // extras with "cat_id" set to an empty string or a decimal integer. getDetail calls
        // length() and Integer.valueOf on that value.
        Bundle extras = getIntent().getExtras();
        cat_id=extras.getString("cat_id");
        String search_title=extras.getString("search_title");
        txt=(TextView)findViewById(R.id.txt);
        txt.setText(search_title);
        swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fresh lists keep results from piling up, because getDetail's callback only
                // appends. A refresh with the same word would otherwise show every item twice.
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat,-1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                getDetail();
            }
        });

        ImageView btn_search=(ImageView)findViewById(R.id.img_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The word is copied here even when it is empty. Only the key listener below
                // refuses an empty field.
                search_word=edt_search.getText().toString();
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat,-1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                // Hides the soft keyboard so the results are not covered while they load.
                InputMethodManager manager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                getDetail();
            }
        });

        edt_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // 66 is the value of KeyEvent.KEYCODE_ENTER. Only the key-down event is handled,
                // so one press starts at most one search.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode== 66)))
                {
                    // An empty field shows a fixed toast and sends no request. The key is still
                    // consumed by the return true below.
                    if(edt_search.getText().toString().length()<1) {
                        Utility.showToastMessage("\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", ActivitySearch.this);

                    }else{

                        search_word=edt_search.getText().toString();

                        InputMethodManager manager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

                        arrayDataSubCat = new ArrayList<>();
                        adapterSubCat.update(arrayDataSubCat,-1);
                        arrayDataProducts = new ArrayList<>();
                        adapterProducts.update(arrayDataProducts);
                        getDetail();
                    }
                    // Returning true for both branches stops the Enter key from reaching the
                    // EditText, so the field does not take the press itself.
                    return true;
                }
                // Other keys return false so the EditText still receives normal typing.
                return false;
            }
        });
    }




    private void initListSubCat() {
        recyclerSubCat=(RecyclerView)findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        adapterSubCat = new Adapter_Home_Grid_List(ActivitySearch.this,arrayDataSubCat,-1);
        // Three columns, so the grid holds sub-category results at three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerSubCat.setLayoutManager(mLayoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // RecyclerItemClickListener maps a tap to an adapter position. That position indexes
        // arrayDataSubCat, which the adapter was last updated with.
        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(ActivitySearch.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                    // Type "2" opens CategoriesActivity in this package and type "1" opens the one
                    // in majazi_type. Any other type opens nothing but still reaches the update
                    // call below.
                    if (arrayDataSubCat.get(position).getType().equals("2")) {
                        Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                        intent.putExtra("parent_id","" + arrayDataSubCat.get(position).getId());
                        intent.putExtra("search",true);
                        intent.putExtra("cat_title","" + arrayDataSubCat.get(position).getTitle());
                        if(arrayDataSubCat.get(position).getSlides()!=null) {
                            // Slides are passed as a Gson JSON string, or as the literal "empty"
                            // when absent, so the opened screen always receives a "slider" extra.
                            intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlides()));
                        }else{
                            intent.putExtra("slider","empty");
                        }
                        startActivity(intent);

                    } else if (arrayDataSubCat.get(position).getType().equals("1")) {
                        Intent intent = new Intent(getApplicationContext(), com.zenrovik.polo.majazi_type.CategoriesActivity.class);
                        intent.putExtra("parent_id","" + arrayDataSubCat.get(position).getId());
                        intent.putExtra("parent_name","" + arrayDataSubCat.get(position).getTitle());
                        intent.putExtra("search",true);
                        if(arrayDataSubCat.get(position).getSlides()!=null) {
                            intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlides()));
                        }else{
                            intent.putExtra("slider","empty");
                        }
                        startActivity(intent);

                    }

                    // Passes the tapped index instead of the -1 used after a search, so the
                    // adapter learns which item was chosen.
                    adapterSubCat.update(arrayDataSubCat, position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
    private void initListProducts() {


        recyclerProducts=(RecyclerView)findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        // The listener gives a position into arrayDataProducts for both the info icon and the
        // second icon.
        adapterProducts = new ProductsListSearchAdapter(ActivitySearch.this,arrayDataProducts, new ProductsListSearchAdapter.MyAdapterListener() {
            @Override
            public void iconInfoOnClick(View v, int position) {

                try {


                    String media_url="";
                    // getDetails() is turned into text and parsed again as a JSON object. Only
                    // "name" and "description" are required: getString throws for a missing key,
                    // the catch below swallows it, and no dialog appears.
                    JSONObject obj=new JSONObject(""+arrayDataProducts.get(position).getDetails().toString());
                    // optJSONArray returns null for a missing key, which the length checks below
                    // allow for. Only the first picture and the first video are used; a product
                    // with three videos shows just one.
                    JSONArray array=obj.optJSONArray("aerial_pictures");
                    JSONArray video_array=obj.optJSONArray("videos");

                    if(array!=null && array.length()>0) {
                        // If there are no pictures, media_url stays an empty string and
                        // showAlert's image load falls back to the placeholder drawable.
                        media_url = array.getJSONObject(0).getString("media_url");
                    }
                    // This local list hides the field of the same name. showAlert copies it into
                    // the field before building the video row.
                    List<Video> arrayDataVideo=new ArrayList<>();
                    arrayDataVideo.clear();

                    if(video_array!=null && video_array.length()>0) {
                        // Each video object must have "title", "coverUrl" and "mediaUrl". If one
                        // is missing, getString throws and the whole dialog is skipped.
                        arrayDataVideo.add(new Video(video_array.getJSONObject(0).getString("title"),video_array.getJSONObject(0).getString("coverUrl"),video_array.getJSONObject(0).getString("mediaUrl")));
                    }

                    showAlert(obj.getString("name"),
                            obj.getString("description"),
                            media_url,arrayDataVideo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void iconSabtViewOnClick(View v, int position) {

                // Sends the product id and title as strings and an empty "product_desc" to the
                // selection screen.
                Intent i = new Intent(ActivitySearch.this,ActivitySelectSick.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("product_id",""+arrayDataProducts.get(position).getId());
                i.putExtra("product_desc","");
                i.putExtra("product_name",""+arrayDataProducts.get(position).getTitle());
                startActivity(i);

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerProducts.setLayoutManager(mLayoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
    }

    private void getDetail() {

        search_word=search_word.replace("\u06cc","\u064a");
        search_word=search_word.replace("\u06cc","\ufbfc");
        search_word=search_word.replace("\u06cc","\u0649");
        search_word=search_word.replace("\u064a","\u06cc");

        // Shown before the call and dismissed in every branch of the callback.
        Utility.showLoadDialog(loadDialog, this);

        // The token and nonce come from Utility.newToken and are sent with each search request.
        Utility.MyTokenParam param = Utility.newToken(ActivitySearch.this);
        RequestBody lang = Utility.createFromString(mShared.getString("lang_name", ""));
        RequestBody word = Utility.createFromString(search_word);
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        ArrayList<Integer> types =new ArrayList<>();

        // Types 0 and 1 are requested. The response handling below also accepts type "2" items
        // into the grid.
        types.add(0);
        types.add(1);

        int cat_id_new;
        ArrayList<Integer> cat_id_send=new ArrayList<>();
        // An empty cat_id sends an empty list; for example "12" sends [12]. A value such as "abc"
        // makes Integer.valueOf throw NumberFormatException before any request is made.
        if(cat_id.length()>0) {
            cat_id_new = Integer.valueOf(cat_id);
            cat_id_send.add(cat_id_new);
        }
        Call<Search> callSearch = apiInterface.search(param.getToken(), param.getNonce(),lang,types,cat_id_send,word);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the views can be updated directly.
        callSearch.enqueue(new Callback<Search>() {
            @Override
            public void onResponse(Call<Search> call, Response<Search> response) {


                // Stops the pull-to-refresh spinner whether or not the body turns out to be
                // usable.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        // A null body or a null token throws here and falls into the catch, which
                        // shows the generic toast.
                        if (response.body().getCode() == 200) {

                            String newToken = response.body().getToken().toString();
                            // commit() writes synchronously, so the new token is stored before the
                            // next request reads it.
                            mShared.edit().putString("accessToken", newToken).commit();
                            List<Item> arrayData=response.body().getData().getItems();
                            for (int i = 0; i <arrayData.size() ; i++) {

                                // Sorts each item by its type string. For types "0", "2" and "3",
                                // the product list gains one item, the grid gains one, and the "3"
                                // item is dropped.
                                if(arrayData.get(i).getType().equals("1") || arrayData.get(i).getType().equals("2")){
                                    arrayDataSubCat.add(arrayData.get(i));
                                }
                                else if(arrayData.get(i).getType().equals("0")){
                                    arrayDataProducts.add(arrayData.get(i));

                                }

                            }

                            // -1 is the position passed whenever the grid is refreshed from a
                            // search, as opposed to a tap.
                            adapterSubCat.update(arrayDataSubCat,-1);
                            adapterProducts.update(arrayDataProducts);


                        } else {
                            // the API answered with an error code
                            String newToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", newToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), ActivitySearch.this);

                        }
                    } catch (Exception e) {

                        // The body can be null here, so its message is read only when there is
                        // one. A message containing "Not a valid API request" also triggers
                        // Utility.loginRequest before the generic toast.
                        String message = response.body() != null ? response.body().getMessage() : null;
                        if(message != null && message.contains("Not a valid API request")){
                            Utility.loginRequest(ActivitySearch.this);
                        }
                        Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.",ActivitySearch.this);
                    }

                } else {

                    // A non-2xx HTTP status shows the same fixed toast as the other failure paths
                    // and leaves both lists as they were cleared.
                    Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Search> call, Throwable t) {
                // A network or parsing failure ends the same way: toast, dialog dismissed, and
                // refresh spinner stopped.
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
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

    public void showAlert(String title, String desc, String image,List<Video>arrayDataVideo) {

        // The dialog and its window settings are built only on the first call; later calls reuse
        // it and only refill its views.
        if (dialog2 == null) {

            dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);

            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 the window is made fullscreen with a window flag; from 16 onward the
            // decor view hides the status bar through SYSTEM_UI_FLAG_FULLSCREEN.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

        }

        TextView txtTitle = (TextView) dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = (TextView) dialog2.findViewById(R.id.txtClose);
        RoundedImageView img = (RoundedImageView) dialog2.findViewById(R.id.image);

        LinearLayout layoutVideo=(LinearLayout)dialog2.findViewById(R.id.linear_video);


        txtTitle.setText(title);
        // Html.fromHtml renders markup in the product description instead of showing the raw tags.
        txtDesc.setText(Html.fromHtml(desc));

        try {
            // The placeholder shows while loading and when Picasso reports an error. If building
            // the request throws, the catch loads the placeholder drawable directly.
            PicassoTrustAll.getInstance(getApplicationContext()).load(image).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(img);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(img);
        }


        // The listener is set on every call, replacing the one from the previous use of the
        // dialog.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        recyclerVideo=(RecyclerView)dialog2.findViewById(R.id.recyclerVideo);
        // Must be set before initListVideo, which builds its adapter and click handler from this
        // field.
        this.arrayDataVideo=arrayDataVideo;

        initListVideo();

        // An empty list hides the whole video row, so the dialog shows only title, description and
        // image.
        if(arrayDataVideo.size()<=0){
            layoutVideo.setVisibility(View.GONE);
        }else{
            // the dialog is reused, so show the video row again after it was hidden
            layoutVideo.setVisibility(View.VISIBLE);
        }

        dialog2.show();
    }

    private void initListVideo() {
        // A new adapter is built for each dialog show, holding the video list just stored in the
        // field.
        adapterVideo = new VideoListAdapterSEarch(ActivitySearch.this,arrayDataVideo);
        // A horizontal layout, so the videos scroll sideways inside the dialog.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(ActivitySearch.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped position indexes the arrayDataVideo field, so the video must come
                // from the list passed to the most recent showAlert call.
                Intent mIntent = ExoPlayerActivity.getStartIntent(ActivitySearch.this, arrayDataVideo.get(position).getMediaUrl());
                startActivity(mIntent);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

}
