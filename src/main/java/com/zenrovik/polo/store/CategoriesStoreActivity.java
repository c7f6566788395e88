/*
 * Shows one store category: a header slider or cover video built from a JSON string in the
 * launching intent, a horizontal strip of sub categories, and a vertical list of products with a
 * cart button. onCreate reads the intent extras in initUI and sets up both lists. It then calls
 * getDetail(true), which posts a request built by generateRequest and fills the lists from the
 * reply. On that first reply the first sub category is selected and getDetail(false) runs again to
 * load its products; tapping a sub category or pulling to refresh repeats the request. A Timer and
 * a static ExoPlayer are shared with the lifecycle callbacks, which cancel the timer and release
 * the player on pause, stop and destroy.
 */
package com.zenrovik.polo.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.ActivitySearch;
import com.zenrovik.polo.R;
import com.zenrovik.polo.adapter.ProductsStoreListAdapter;
import com.zenrovik.polo.adapter.SliderAdapterCat;
import com.zenrovik.polo.adapter.VideoListAdapter;
import com.zenrovik.polo.adapter.list_subcat.list_store.list_home.Adapter_SubCat_Grid_List;
import com.zenrovik.polo.api_model.get_cat_list.CatListWithFilter;
import com.zenrovik.polo.api_model.get_cat_list.Product;
import com.zenrovik.polo.api_model.get_cat_list.SubCategory;
import com.zenrovik.polo.api_model.get_cat_list.UserCart;
import com.zenrovik.polo.api_model.get_cat_list.Video;
import com.zenrovik.polo.cart.MyCartActivity;
import com.zenrovik.polo.model.CategorySliderModel;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.ExoPlayerActivity;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.zenrovik.polo.view.RecyclerItemClickListener;
import com.zenrovik.polo.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesStoreActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private RecyclerView recyclerSubCat, recyclerProducts, recyclerVideo;
    private TextView txtRelated, totalprice, toolbar_title;
    private ImageView imgBack, img_serach;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Backing lists for the two strips. Each reply replaces these references and hands the new
     * lists to the adapters' update methods.
     */
    private List<SubCategory> arrayDataSubCat;
    private List<Product> arrayDataProducts;
    private Adapter_SubCat_Grid_List adapterSubCat;
    private ProductsStoreListAdapter adapterProducts;
    private Dialog loadDialog;
    private int flag_back = 0;

    /**
     * Static, so it is shared across instances. Set from the last successful category reply to
     * whether its cart list was non-empty; the cart button opens the cart only while this is true.
     */
    public static Boolean flag_cart = false;
    /**
     * Cart entries from the latest reply. They are passed to the products adapter, and the first
     * entry's id is the one preferred when opening the cart.
     */
    private List<UserCart> cart_object = new ArrayList<>();
    /**
     * Fallback cart id, sent to the cart screen when the latest reply had no cart entries.
     */
    public static int cart_id = 0;
    /**
     * parent_id is the category sent in each request. It starts as the intent's value and is
     * replaced by a chosen sub category's id. slider_object holds the raw slider JSON or the
     * literal "empty".
     */
    private String parent_id = "", cat_title = "", slider_object = "";
    private ViewPager viewPager;
    private DotsIndicator indicator;
    private ImageView imgLeft, imgRight, back;
    private FrameLayout relativeViewPager;
    public static TextView txt_cart;
    private Dialog dialog2;
    private List<Video> arrayDataVideo;
    private VideoListAdapter adapterVideo;
    /**
     * Becomes true once a reply lists no sub categories; it then hides the related label. It is
     * also passed to SliderAdapterCat when initSlider builds the pager.
     */
    private Boolean flag_empty_cat = false;
    private RelativeLayout relativeVideo;
    private RoundedImageView mCoverPhoto;
    SwipeRefreshLayout swipeRefreshLayout;
    private SimpleExoPlayerView mVideo;
    /**
     * Static so that the static releasePlayer can reach them; both are null whenever no player has
     * been built or after it is released.
     */
    public static TrackSelector trackSelector;
    public static SimpleExoPlayer player;
    private ProgressBar mLoadingVideo;
    /**
     * dataSourceFactory, bandwidthMeter, extractorsFactory and trackSelectionFactory are rebuilt
     * on every cover tap in initVideo.
     */
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    /**
     * Drives automatic slider paging. A cancelled java.util.Timer cannot be scheduled again, so
     * every restart below replaces it with a new instance.
     */
    private Timer timer = new Timer();
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();
    /**
     * When true, the slider extra is a bare JSON array of slides; otherwise it is an object with
     * show_type and slides.
     */
    private Boolean from_search = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        // One progress dialog for the whole screen: getDetail shows it, replies dismiss it, and
        // the lifecycle callbacks cancel it.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        //get shared
        mShared = getSharedPreferences("key", Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        // Order matters: initUI reads the intent and may start the slider, and both adapters must
        // exist before getDetail's reply calls update on them.
        initUI();
        initListSubCat();
        initListProducts();
        getDetail(true);
    }

    private void initUI() {

        // get intent data
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, and slider must not be null, because it is
        // compared with "empty" below.
        parent_id = bundle.getString("parent_id");
        cat_title = bundle.getString("cat_title");
        slider_object = bundle.getString("slider");
        from_search = bundle.getBoolean("search", false);

        TextView toolbar_detail = findViewById(R.id.txt_detail);
        ((TextView) findViewById(R.id.txt)).setText(cat_title);


        // The subtitle shows the stored preference under the key twitter, or nothing when it is
        // absent.
        toolbar_detail.setText(mShared.getString("twitter", ""));


        relativeViewPager = (FrameLayout) findViewById(R.id.relativeViewPager);
        mCoverPhoto = (RoundedImageView) findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = (ProgressBar) findViewById(R.id.progress_detail_video);

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);

        // Both arrows go to this activity's onClick, which moves the slider one page.
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);

        txtRelated = findViewById(R.id.txtRelated);

        txt_cart = findViewById(R.id.txt_cart);
        txt_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cart only after a reply has reported items. It sends the id of the
                // reply's first cart entry, or the static cart_id when the list is empty.
                if (flag_cart) {
                    int cart_id_send;
                    if (cart_object.size() > 0)
                        cart_id_send = cart_object.get(0).getId();
                    else cart_id_send = cart_id;

                    Intent i = new Intent(getApplicationContext(), MyCartActivity.class);
                    i.putExtra("cart_id", cart_id_send);
                    startActivity(i);
                }
            }
        });

        totalprice = findViewById(R.id.totalprice);

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesStoreActivity.this.finish();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe);
        // Stops any video and empties both lists. It restores parent_id and cat_title from the
        // intent, so the original category is reloaded rather than a selected sub category, then
        // requests again as a first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);

                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat, -1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts, cart_object);

                // get intent data
                Bundle bundle = getIntent().getExtras();
                parent_id = bundle.getString("parent_id");
                cat_title = bundle.getString("cat_title");

                getDetail(true);

            }
        });

        //init slider
        if (!slider_object.equals("empty")) {
            timer.cancel();
            initSlider();
        }

        img_serach = findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ActivitySearch.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sends the current category id and title, which belong to the selected sub
                // category once one has been tapped.
                i.putExtra("cat_id", parent_id);
                i.putExtra("search_title", cat_title);
                startActivity(i);
            }
        });

    }

    /**
     * Fills listSliderImages from slider_object, or switches to the cover video, then attaches the
     * pager and starts auto paging. A JSON error stops parsing, but the pager is still set up with
     * the slides collected so far.
     */
    public void initSlider() {

        //clear slider image list
        listSliderImages.clear();

        try {
            // A search launch supplies an array of slide objects. Each slide must have url; a
            // missing title or content gets a fixed default text, and a missing link becomes the
            // literal "empty".
            if (from_search) {
                JSONArray slides = new JSONArray(slider_object);
                for (int i = 0; i < slides.length(); i++) {
                    JSONObject first_slide = null;
                    first_slide = slides.getJSONObject(i);
                    String title = "";
                    try {
                        title = first_slide.getString("title");
                    } catch (JSONException e) {
                        title = "\u0637\u00b9\u0638\u2020\u0638\u02c6\u0637\u00a7\u0638\u2020";
                        e.printStackTrace();

                    }
                    String content = "";
                    try {
                        content = first_slide.getString("content");
                    } catch (JSONException e) {
                        content = "\u0637\u06be\u0638\u02c6\u0637\u00b6\u063a\u0152\u0637\u00ad\u0637\u00a7\u0637\u06be";
                        e.printStackTrace();

                    }
                    String link = "empty";
                    try {
                        link = first_slide.getString("link");
                    } catch (JSONException e) {
                        link = "empty";
                        e.printStackTrace();

                    }

                    // getString throws when url is absent. That jumps to the outer catch, dropping
                    // this slide and every later one.
                    listSliderImages.add(new CategorySliderModel(first_slide.getString("url"), title, content,
                            link));
                }
            } else {

                JSONObject Object_slider = new JSONObject(slider_object);
                // show_type "1" hides the pager and dots and shows the video area instead. "0"
                // builds image slides. Any other value adds no slides and changes no visibility.
                if (Object_slider.getString("show_type").equals("1")) {
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);

                    // only the last slide's url is played
                    JSONArray slides = Object_slider.getJSONArray("slides");
                    String m_url = "";
                    for (int i = 0; i < slides.length(); i++) {
                        JSONObject first_slide_video = slides.getJSONObject(i);
                        m_url = first_slide_video.getString("url");
                    }
                    // With no slides, m_url stays empty, yet the cover still gets its click
                    // handler.
                    initVideo(m_url, "");


                } else if (Object_slider.getString("show_type").equals("0")) {

                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    // Same per-slide defaults and url rule as the search branch.
                    JSONArray slides = Object_slider.getJSONArray("slides");
                    for (int i = 0; i < slides.length(); i++) {
                        JSONObject first_slide = null;
                        first_slide = slides.getJSONObject(i);
                        String title = "";
                        try {
                            title = first_slide.getString("title");
                        } catch (JSONException e) {
                            title = "\u0637\u00b9\u0638\u2020\u0638\u02c6\u0637\u00a7\u0638\u2020";
                            e.printStackTrace();

                        }
                        String content = "";
                        try {

                            content = first_slide.getString("content");
                        } catch (JSONException e) {
                            content = "\u0637\u06be\u0638\u02c6\u0637\u00b6\u063a\u0152\u0637\u00ad\u0637\u00a7\u0637\u06be";
                            e.printStackTrace();

                        }
                        String link = "empty";
                        try {

                            link = first_slide.getString("link");
                        } catch (JSONException e) {
                            link = "empty";
                            e.printStackTrace();

                        }
                        listSliderImages.add(new CategorySliderModel(first_slide.getString("url"), title, content,
                                link));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is set even when the list is empty, as in video mode.
        viewPager.setAdapter(new SliderAdapterCat(this, listSliderImages, flag_empty_cat));

        indicator.setViewPager(viewPager);
        // Any scroll, selection or state change restarts the countdown. Auto paging therefore
        // waits 4000 ms after the last interaction, then advances every 6000 ms.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }
        });
        viewPager.setCurrentItem(0);

        // A new Timer is needed because the caller may have cancelled the previous one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
    }

    /**
     * Sets the cover image and builds the player only when the cover is tapped, so playback starts
     * on demand. Each tap builds a new player from Video_Url.
     */
    public void initVideo(final String Video_Url, String imageCover) {

        try {
            // Shows the bundled video_cover drawable while loading, on a load error, or if the
            // load call itself throws.
            PicassoTrustAll.getInstance(getApplicationContext()).load(imageCover)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }

        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On tap the cover hides and an adaptive-track player is created. It is stored in
                // the static fields so releasePlayer can stop it later.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
                mVideo.requestFocus();

                extractorsFactory = new DefaultExtractorsFactory();

                // HTTP data source with a user agent string; the extractor source picks a
                // container parser from the stream itself.
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                        Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"), defaultBandwidthMeter);

                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Video_Url),
                        dataSourceFactory, extractorsFactory, null, null);

                mVideo.setPlayer(player);
                // prepare starts loading the media, and setPlayWhenReady(true) begins playback as
                // soon as enough is buffered.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);

                mCoverPhoto.setVisibility(View.INVISIBLE);
            }

        });
    }

    // advances the slider one page, wrapping back to the first page after the last
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {
                // TimerTask runs on the timer's background thread, so the page change is posted to
                // the UI thread.
                CategoriesStoreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with 3 slides, pages go 0, 1, 2, then back to 0. With no
                        // slides, size minus one is -1, so the pager stays at 0.
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    private void initListSubCat() {
        recyclerSubCat = (RecyclerView) findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        // A selected index of -1 means no sub category is highlighted.
        adapterSubCat = new Adapter_SubCat_Grid_List(this, arrayDataSubCat, -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerSubCat.setLayoutManager(layoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        // A tap highlights that sub category, makes it the requested category and reloads only its
        // products; getDetail(false) leaves the strip itself unchanged.
        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterSubCat.update(arrayDataSubCat, position);
                // Appending "" turns the id into the string that generateRequest sends.
                parent_id = arrayDataSubCat.get(position).getId() + "";
                cat_title = arrayDataSubCat.get(position).getTitle() + "";
                getDetail(false);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private void initListProducts() {
        recyclerProducts = (RecyclerView) findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();

        // The adapter also receives cart_object, and every later update passes the cart list from
        // the newest reply.
        adapterProducts = new ProductsStoreListAdapter(this, arrayDataProducts, cart_object);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

    }


    /**
     * Builds the body with org.json, then reparses its text into a Gson JsonObject for the
     * Retrofit call. products and filter are always "1", and parent_id is whichever category is
     * current at call time.
     */
    private JsonObject generateRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang_name", mShared.getString("lang_name", ""));
            jsonObject.put("products", "1");
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("filter", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonObject.toString());
        return gsonObject;
    }


    /**
     * Posts the category request asynchronously. first decides whether the sub category strip is
     * replaced from the reply and whether the first sub category is then loaded automatically.
     */
    private void getDetail(final Boolean first) {
        Utility.showLoadDialog(loadDialog, CategoriesStoreActivity.this);

        // A fresh token and nonce are produced for every request.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CatListWithFilter> call = apiService.getCategoryWithFilter(
                myTokenParam.getToken(),
                myTokenParam.getNonce(),
                generateRequest());

        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {
                // Ends the pull-to-refresh spinner whatever the reply says.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // Each parsed reply, with code 200 or not, carries a new access token
                            // that is stored for later requests; commit writes it synchronously.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            cart_object = response.body().getData().getUserCart();

                            // Cart state drives both the cart button's look and whether the total
                            // price is shown.
                            if (cart_object.size() > 0) {
                                flag_cart = true;
                                txt_cart.setBackgroundResource(R.drawable.red_box2);
                                totalprice.setVisibility(View.VISIBLE);
                            } else {
                                flag_cart = false;
                                txt_cart.setBackgroundResource(R.drawable.gray_frame);
                                totalprice.setVisibility(View.GONE);
                            }

                            if (first) {
                                arrayDataSubCat = response.body().getData().getSubCategories();
                                adapterSubCat.update(arrayDataSubCat, -1);

                            }

                            arrayDataProducts = response.body().getData().getProducts();
                            // flag_empty_cat is only ever set here and never reset, so once a
                            // reply has no sub categories the related label stays hidden on this
                            // screen.
                            if (arrayDataSubCat.size() <= 0)
                                flag_empty_cat = true;

                            if (arrayDataProducts.size() <= 0)
                                txtRelated.setVisibility(View.GONE);
                            else txtRelated.setVisibility(View.VISIBLE);
                            if (flag_empty_cat)
                                txtRelated.setVisibility(View.GONE);

                            if (first) {
                                // select the first sub category and load its products
                                if (arrayDataSubCat.size() > 0) {
                                    // Example: opening category 10 whose reply lists sub
                                    // categories 11 and 12 sets parent_id to "11", fires
                                    // getDetail(false) for 11's products and highlights index 0.
                                    // The products of 10 in this reply are not shown.
                                    parent_id = arrayDataSubCat.get(0).getId() + "";
                                    cat_title = arrayDataSubCat.get(0).getTitle() + "";
                                    getDetail(false);
                                    adapterSubCat.update(arrayDataSubCat, 0);
                                } else
                                    adapterProducts.update(arrayDataProducts, cart_object);
                            } else
                                adapterProducts.update(arrayDataProducts, cart_object);

                        } else {
                            // A code other than 200 still stores the token, then shows the
                            // server's message as a toast; the lists keep their current contents.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), CategoriesStoreActivity.this);

                        }
                    } catch (Exception e) {

                        // An exception while handling the body lands here. A message containing
                        // "Not a valid API request" triggers Utility.loginRequest before the fixed
                        // error toast; any other exception only shows the toast.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesStoreActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);

                        } else {
                            e.printStackTrace();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows the same fixed error toast and closes the
                    // dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CatListWithFilter> call, Throwable t) {
                // Network or conversion failure: same fixed toast, and both the dialog and the
                // refresh spinner are closed.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);

                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The arrow buttons move the slider one page; the left arrow does nothing on page 0.
        switch (view.getId()) {
            case R.id.img_left:
                if (viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause, onStop and onDestroy do the same cleanup: cancel the dialog and timer, release
        // the player and show the cover again, so any one of them alone ends playback.
        if (loadDialog != null) {
            if (loadDialog.isShowing())
                loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null) {
            if (loadDialog.isShowing())
                loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null) {
            if (loadDialog.isShowing())
                loadDialog.cancel();
        }
        // Auto paging starts again only when the next pager interaction recreates the timer.
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    /**
     * Safe to call repeatedly: it does nothing when no player exists. Otherwise it stops and frees
     * the player and clears both static fields, so the next cover tap builds a new one.
     */
    public static void releasePlayer() {

        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Hides the video loading spinner once a MediaPlayer reports that it is prepared.
        mLoadingVideo.setVisibility(View.GONE);
    }


    /**
     * Shows a full-screen info dialog with a title, HTML description, image and video strip. The
     * dialog window is built once and reused; each call refills its views and rebuilds the video
     * list.
     */
    public void showAlert(String title, String desc, String url, List<Video> videos) {

        if (dialog2 == null) {
            dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below API 16 the window's fullscreen flag is used; from 16 on, the decor view's
            // system UI flag hides the status bar.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        TextView txt_t = dialog2.findViewById(R.id.txtTitle);
        TextView txt_d = dialog2.findViewById(R.id.txtDesc);

        TextView txt_close = dialog2.findViewById(R.id.txtClose);
        RoundedImageView img = dialog2.findViewById(R.id.image);
        LinearLayout video_linear = dialog2.findViewById(R.id.linear_video);

        txt_t.setText(title);
        txt_d.setText(Html.fromHtml(desc));

        try {
            // Shows the placeholder drawable while loading, on error, or if the load call throws.
            PicassoTrustAll.getInstance(getApplicationContext()).load(url).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(img);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(img);
        }

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });


        recyclerVideo = dialog2.findViewById(R.id.recyclerVideo);
        // The dialog's video list is the caller's list and becomes the source for initListVideo.
        arrayDataVideo = videos;
        initListVideo();

        // Hides the video section when videos is empty.
        if (arrayDataVideo.size() <= 0)
            video_linear.setVisibility(View.GONE);
        dialog2.show();


    }

    /**
     * Binds arrayDataVideo to the dialog's horizontal strip. Tapping an item opens that video's
     * media URL in ExoPlayerActivity.
     */
    private void initListVideo() {

        adapterVideo = new VideoListAdapter(this, arrayDataVideo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(layoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = ExoPlayerActivity.getStartIntent(CategoriesStoreActivity.this, arrayDataVideo.get(position).getMediaUrl());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Required by the slider and pager listener interfaces this class implements. The pager uses
     * the anonymous listener set in initSlider instead, so these bodies stay empty.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
