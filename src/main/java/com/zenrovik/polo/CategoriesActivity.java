/*
 * Shows one category screen: it reads a parent id from the launching intent, fetches that
 * category's subcategories and products from the server, and fills a three-column subcategory grid
 * and a vertical product list. Above them sits a header that is either an auto-advancing image
 * slider or a tap-to-play video, built from JSON passed in the intent. Tapping a subcategory opens
 * another instance of this same screen for that child id, so screens stack as the user drills
 * down. Product actions open an info dialog with related videos, a ratings screen, or a form
 * screen; the form path first needs a phone-number login done through two dialogs and two network
 * calls, whose result is kept in shared preferences. The slider timer and the static player are
 * stopped in onPause, onStop and onDestroy, and the timer is restarted in onResume.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.adapter.ProductsListAdapter2;
import com.zenrovik.polo.adapter.SliderAdapterCat;
import com.zenrovik.polo.adapter.VideoListAdapter;
import com.zenrovik.polo.adapter.list_subcat.list_home.Adapter_SubCat_Grid_List;
import com.zenrovik.polo.api_model.LoginMobile;
import com.zenrovik.polo.api_model.get_cat_list.CatListWithFilter;
import com.zenrovik.polo.api_model.get_cat_list.Product;
import com.zenrovik.polo.api_model.get_cat_list.SubCategory;
import com.zenrovik.polo.api_model.get_cat_list.Variety;
import com.zenrovik.polo.api_model.get_cat_list.Video;
import com.zenrovik.polo.api_model.login_verify.LoginVerify;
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
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks only for the two slider arrow buttons. Its own page-change and slider-click
 * callbacks are empty, because the slider's page events are handled by the listener set in
 * initSlider.
 */
public class CategoriesActivity extends Activity
        implements View.OnClickListener, MediaPlayer.OnPreparedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    ImageView back, img_serach;
    TextView toolbar_title;
    private RecyclerView recyclerSubCat;
    private Adapter_SubCat_Grid_List adapterSubCat;
    private RecyclerView recyclerProducts;
    private ProductsListAdapter2 adapterProducts;

    private List<SubCategory> arrayDataSubCat;
    private List<Product> arrayDataProducts;

    private TextView catname;
    private Dialog dialog2, dialog3, dialog4, dialog9, loadDialog, dialog;
    private List<Video> arrayDataVideo;
    private VideoListAdapter adapterVideo;
    private RecyclerView recyclerVideo;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private RoundedImageView mCoverPhoto;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout relativeVideo;
    private SimpleExoPlayerView mVideo;
    private ProgressBar mLoadingVideo;
    private FrameLayout relativeViewPager;
    private ImageView imgBack;
    private TextView txtRelated;
    private int flag_back = 0;

    /**
     * parent_id selects the category requested from the server. cat_title is shown in the header
     * and handed on unchanged to child screens. slider_object holds the header JSON, or the
     * sentinel "empty" when there is no header.
     */
    private String parent_id = "", cat_title = "", slider_object = "";
    /**
     * flag_empty_cat is set when a response has no subcategories and then hides txtRelated.
     * from_search decides which JSON shape initSlider expects in slider_object.
     */
    private Boolean flag_empty_cat = false, from_search = false;

    private ViewPager viewPager;
    private ImageView imgLeft, imgRight;
    /**
     * Static, so it is shared by every instance of this activity. The static releasePlayer
     * therefore stops whichever player was created last, no matter which instance calls it.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;

    /**
     * A java.util.Timer cannot be scheduled again after cancel, so each restart creates a new
     * Timer. This field always points at the latest one, so a single cancel stops the running
     * schedule.
     */
    private Timer timer = new Timer();
    /**
     * Filled by initSlider. The arrow buttons and SliderTimer read its size to bound the page
     * index.
     */
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();
    private DotsIndicator indicator;
    private DataSource.Factory dataSourceFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private BandwidthMeter bandwidthMeter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        loadDialog = new Dialog(CategoriesActivity.this, R.style.CustomDialogTheme);
        // This one preferences file holds the language, the login flag, the mobile number and the
        // latest access token that the network calls exchange.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI must read the extras first. Both list setups must finish before getDetail,
        // because its callback and the refresh listener call update on both adapters.
        initUI();
        initListSubCat();
        initListProducts();

        getDetail();

    }

    private void initUI() {

        // The extras are required. "slider" must always be present, because equals is called on it
        // below, so callers pass "empty" when there is no header.
        Bundle extras = getIntent().getExtras();
        parent_id = extras.getString("parent_id");
        cat_title = extras.getString("cat_title");
        slider_object = extras.getString("slider");
        from_search = extras.getBoolean("search", false);

        relativeViewPager = findViewById(R.id.relativeViewPager);
        mCoverPhoto = findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = findViewById(R.id.progress_detail_video);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);

        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        txtRelated = findViewById(R.id.txtRelated);

        catname = findViewById(R.id.catname);
        catname.setText(cat_title);
        imgBack = findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the previous screen in the stack, which may be the parent
                // category's instance of this same activity.
                finish();

            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The player is released and the cover shown first, so the header goes back to its
                // tap-to-play state. Both lists are emptied, with the selection reset to -1, so
                // stale items are not shown while the new request runs. The slider itself is not
                // rebuilt.
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat, -1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                getDetail();
            }
        });

        if (!slider_object.equals("empty")) {
            // Constructing a Timer starts its thread, and initSlider replaces this field with a
            // new Timer. Cancelling the initial one first ends that thread before the field is
            // overwritten.
            timer.cancel();
            initSlider();
        }

        img_serach = findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search scoped to this category by passing its id and title.
                Intent mIntent = new Intent(getApplicationContext(), ActivitySearch.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("cat_id", parent_id);
                mIntent.putExtra("search_title", cat_title);
                startActivity(mIntent);
            }
        });

    }

    public void initSlider() {
        // Cleared first so that a repeated call rebuilds the slides instead of appending to them.
        listSliderImages.clear();

        try {
            // From search, slider_object is a bare JSON array of slides. Otherwise it is an object
            // whose show_type "1" means a single video and "0" means image slides, both taken from
            // "slides". Any other show_type adds nothing, but the adapter is still set and the
            // timer still started below.
            if (from_search) {
                JSONArray jsonArray = new JSONArray(slider_object);
                for (int s = 0; s < jsonArray.length(); s++) {
                    JSONObject slide_object = jsonArray.getJSONObject(s);

                    String title;
                    String content;
                    String page_id;
                    // title, content and link are optional and fall back to fixed defaults, with
                    // "empty" as the page id when there is no link. "url" is required: a missing
                    // url throws to the outer catch and stops the loop, keeping the slides already
                    // added. For example, with three slides where the second has no url, only the
                    // first is shown.
                    try {
                        title = slide_object.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title = "عنوان";
                    }
                    try {
                        content = slide_object.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        content = "توضیحات";
                    }
                    try {
                        page_id = slide_object.getString("link");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        page_id = "empty";
                    }
                    listSliderImages.add(new CategorySliderModel(slide_object.getString("url"), title, content, page_id));
                }
            } else {
                JSONObject jsonObject = new JSONObject(slider_object);

                String show_type = jsonObject.getString("show_type");
                if (show_type.equals("1")) {
                    // The video header replaces the pager, so the pager area and its dots are
                    // hidden.
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);
                    JSONArray jsonArrayVideo = jsonObject.getJSONArray("slides");
                    String videoUrl = "";
                    // Each pass overwrites videoUrl, so only the last slide's url is played. With
                    // three slides the third is used, and with none the url stays empty.
                    for (int j = 0; j < jsonArrayVideo.length(); j++) {
                        JSONObject slide_object = jsonArrayVideo.getJSONObject(j);
                        videoUrl = slide_object.getString("url");

                    }
                    // listSliderImages stays empty in this branch, so the pager set up below gets
                    // an empty adapter.
                    initVideo(videoUrl, "");
                } else if (show_type.equals("0")) {
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jsonObject.getJSONArray("slides");

                    for (int s = 0; s < jsonArray.length(); s++) {
                        JSONObject slide_object = jsonArray.getJSONObject(s);
                        String title;
                        String content;
                        String page_id;
                        try {
                            title = slide_object.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = "عنوان";
                        }
                        try {
                            content = slide_object.getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            content = "توضیحات";
                        }
                        try {
                            page_id = slide_object.getString("link");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            page_id = "empty";
                        }

                        listSliderImages.add(new CategorySliderModel(slide_object.getString("url"), title, content, page_id));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so the pager shows whatever slides were added before
        // the exception.
        SliderAdapterCat adapter = new SliderAdapterCat(this, listSliderImages, flag_empty_cat);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);

        // Every scroll callback cancels and recreates the timer, so auto-advance pauses while the
        // user swipes. SliderTimer's own page change fires these callbacks too, so in practice
        // each advance is scheduled 4000 ms after the last callback.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }
        });

        // Starts on the first page. The first automatic advance comes after 4000 ms, with a 6000
        // ms period afterwards unless a scroll callback resets it.
        viewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

    }

    /**
     * Only shows the cover image; the player is created later, when the user taps the cover.
     */
    public void initVideo(final String Video_Url, String imageCover) {

        try {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(imageCover)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        } catch (Exception e) {
            // If loading the given cover throws, the bundled video_cover drawable is shown
            // instead.
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }

        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh player is built on each tap. The cover is hidden, so it cannot be tapped
                // again until a refresh or a lifecycle callback shows it. Each of those calls
                // releasePlayer before making the cover visible, so the previous player is already
                // released by the time a new one is built.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                // Stored in the static field so that releasePlayer can reach it from the lifecycle
                // callbacks.
                player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
                mVideo.requestFocus();
                extractorsFactory = new DefaultExtractorsFactory();
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"), defaultBandwidthMeter);
                // The null handler and listener mean no load events are reported back to this
                // activity.
                final ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(Video_Url), dataSourceFactory, extractorsFactory, null, null);
                mVideo.setPlayer(player);
                // prepare followed by setPlayWhenReady(true) starts playback as soon as enough of
                // the stream is buffered.
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initListSubCat() {

        recyclerSubCat = findViewById(R.id.recyclerSubCat);

        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        // The adapter starts with an empty list and -1 as the selected position. getDetail fills
        // it later through update.
        adapterSubCat = new Adapter_SubCat_Grid_List(CategoriesActivity.this, arrayDataSubCat, -1);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(CategoriesActivity.this, 3);

        recyclerSubCat.setLayoutManager(recyclerViewLayoutManager);

        recyclerSubCat.setAdapter(adapterSubCat);

        recyclerSubCat.setHasFixedSize(true);
        // Nested scrolling is turned off, so the grid moves with the enclosing scrolling layout
        // rather than scrolling by itself.
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesActivity.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped position is passed to the adapter before navigating. position indexes
                // arrayDataSubCat, which getDetail keeps in step with the adapter's list.
                adapterSubCat.update(arrayDataSubCat, position);

                // The child screen gets the tapped subcategory's id but this screen's cat_title.
                // Its slider is serialized back to JSON with Gson, and since search is false, the
                // child's initSlider parses it as an object with show_type and slides.
                Intent mIntent = new Intent(CategoriesActivity.this, CategoriesActivity.class);
                mIntent.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());
                mIntent.putExtra("search", false);
                mIntent.putExtra("cat_title", cat_title);
                if (arrayDataSubCat.get(position).getSlider() != null)
                    mIntent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                else
                    mIntent.putExtra("slider", "empty");

                startActivity(mIntent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    private void initListProducts() {

        recyclerProducts = findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts = new ProductsListAdapter2(CategoriesActivity.this, arrayDataProducts, new ProductsListAdapter2.MyAdapterListener() {
            @Override
            public void iconInfoOnClick(View v, int position) {

                // Uses the first aerial picture's URL, or an empty string when the product has
                // none.
                String imageUrl = arrayDataProducts.get(position).getAerialPictures().size() > 0 ? arrayDataProducts.get(position).getAerialPictures().get(0).getMediaUrl() : "";
                showAlert(arrayDataProducts.get(position).getName(),
                        arrayDataProducts.get(position).getDescription(),
                        imageUrl,
                        arrayDataProducts.get(position).getVideos());

            }

            @Override
            public void iconSabtRateViewOnClick(View v, int position) {
                // Opens the rating list for the tapped product, passing its id and name as
                // strings.
                Intent mIntent = new Intent(CategoriesActivity.this, ActivityRateList.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("product_id", "" + arrayDataProducts.get(position).getId());
                mIntent.putExtra("product_name", "" + arrayDataProducts.get(position).getName());
                startActivity(mIntent);

            }

            @Override
            public void iconSabtViewOnClick(View v, int position) {
                // The "login" flag is written only by verifyLogin. When it is missing, the phone
                // dialog is shown instead, and the form does not open after login succeeds: the
                // user must tap again.
                boolean is_login = mShared.getBoolean("login", false);
                if (!is_login) {
                    showAlertMobile();
                } else {
                    List<Variety> arrayData = arrayDataProducts.get(position).getVarieties();
                    // Only the first variety is used. A product with no varieties does nothing on
                    // this tap.
                    if (arrayData.size() > 0) {

                        // Only variety_id carries a value; every other extra is passed as an empty
                        // string.
                        Intent mIntent = new Intent(getApplicationContext(), FormQuestionSubmitActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("variety_id", "" + arrayData.get(0).getId());
                        mIntent.putExtra("user_id", "");
                        mIntent.putExtra("provider_id", "");
                        mIntent.putExtra("sick_name", "");
                        mIntent.putExtra("date", "");
                        mIntent.putExtra("unit_id", "");
                        mIntent.putExtra("date_range", "");
                        mIntent.putExtra("info", "");
                        mIntent.putExtra("time1", "");
                        mIntent.putExtra("time2", "");
                        mIntent.putExtra("count", "");
                        startActivity(mIntent);
                    }
                }

            }
        });

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);

        recyclerProducts.setLayoutManager(recyclerViewLayoutManager);

        recyclerProducts.setAdapter(adapterProducts);

        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


    }


    /**
     * The body is built with org.json and then re-parsed into a Gson JsonObject, the type passed
     * to getCategoryWithFilter. products and filter are fixed at "1", and parent_id comes from the
     * intent.
     */
    private com.google.gson.JsonObject generateRequest() {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang_name", mShared.getString("lang_name", ""));
            jsonObject.put("products", "1");
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("filter", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final com.google.gson.JsonObject gsonObject = (com.google.gson.JsonObject) new JsonParser().parse(
                jsonObject.toString());
        return gsonObject;

    }

    /**
     * Shows the loading dialog and sends the request with a fresh token and nonce from
     * Utility.newToken. The callback fills both lists, or shows an error toast, and dismisses the
     * dialog.
     */
    private void getDetail() {

        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        final Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class)
                .getCategoryWithFilter(myTokenParam.getToken(), myTokenParam.getNonce(), generateRequest())
                .enqueue(new Callback<CatListWithFilter>() {
                    @Override
                    public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {

                        // The pull-to-refresh spinner is stopped on every response, whether it
                        // succeeded or not.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {
                            loadDialog.dismiss();
                            try {
                                // The code checked here comes from the response body, separate
                                // from the HTTP status that isSuccessful tested.
                                if (response.body().getCode() == 200) {

                                    // Each response carries a token that replaces the stored
                                    // accessToken, on both the 200 and the non-200 branch.
                                    String accessToken = response.body().getToken().toString();
                                    mShared.edit().putString("accessToken", accessToken).commit();

                                    // The fields are replaced before update, so the click handlers
                                    // index the same lists the adapters display.
                                    arrayDataSubCat = response.body().getData().getSubCategories();
                                    adapterSubCat.update(arrayDataSubCat, -1);
                                    arrayDataProducts = response.body().getData().getProducts();
                                    adapterProducts.update(arrayDataProducts);

                                    // txtRelated ends up visible only when there are products and
                                    // flag_empty_cat is false. For example, 0 subcategories with 5
                                    // products hides it, and 4 subcategories with 5 products shows
                                    // it.
                                    if (arrayDataSubCat.size() <= 0)
                                        flag_empty_cat = true;

                                    if (arrayDataProducts.size() <= 0)
                                        txtRelated.setVisibility(View.GONE);
                                    else
                                        txtRelated.setVisibility(View.VISIBLE);

                                    if (flag_empty_cat)
                                        txtRelated.setVisibility(View.GONE);

                                } else {
                                    String accessToken = response.body().getToken().toString();
                                    mShared.edit().putString("accessToken", accessToken).commit();

                                    Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);
                                }

                            } catch (Exception e) {
                                // The catch covers a missing body, token or data. A server message
                                // containing that text also triggers Utility.loginRequest before
                                // the generic toast.
                                if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                                    Utility.loginRequest(CategoriesActivity.this);
                                }
                                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            }


                        } else {
                            // A non-2xx HTTP status shows the generic error and closes the loading
                            // dialog without touching the lists.
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            loadDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<CatListWithFilter> call, Throwable t) {

                        // Reached on network or conversion failure. The lists keep whatever they
                        // held before.
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        loadDialog.dismiss();

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {

        // The right arrow moves forward without wrapping and the left arrow stops at page 0,
        // unlike SliderTimer, which wraps to the first page.
        switch (v.getId()) {
            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.img_left:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same cleanup runs in onPause, onStop and onDestroy. releasePlayer returns early once
        // player is null, so the repeated calls after onPause do nothing more.
        if (null != loadDialog && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);


    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != loadDialog && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);


    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != loadDialog && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts auto-advance only when header data was given. For a video header it still runs,
        // but with an empty slide list SliderTimer just keeps the pager at page 0.
        if (!slider_object.equals("empty")) {
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
        }
    }

    public static void releasePlayer() {
        if (player != null) {
            // Playback is stopped and rewound before release. Clearing the static fields
            // afterwards lets the next cover tap build a new player.
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
            trackSelector = null;

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the video loading spinner once a MediaPlayer reports it is prepared.
        mLoadingVideo.setVisibility(View.GONE);
    }

    public void showAlert(String title, String description, String imageURL, final List<Video> arrayData) {
        // The dialog is built once and reused. The title, description, image, close listener and
        // video list are reset on every call, and arrayData must be non-null because its size is
        // read.
        if (null == dialog2) {
            dialog2 = new Dialog(CategoriesActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            //Tell the Dialog to use a special Layout.
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_show_info);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Before API 16 full screen is set with window flags; later versions use the decor
            // view's system UI flag.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog2.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        //Set the controles.

        TextView txtTitle = (TextView) dialog2.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) dialog2.findViewById(R.id.txtDesc);
        TextView txtClose = (TextView) dialog2.findViewById(R.id.txtClose);
        RoundedImageView image = dialog2.findViewById(R.id.image);
        LinearLayout linearVideo = dialog2.findViewById(R.id.linear_video);

        txtTitle.setText(title);
        try {
            // The description is rendered as HTML; if that throws, the description is left blank.
            txtDesc.setText(Html.fromHtml(description));
        } catch (Exception e) {
            txtDesc.setText("");
        }

        try {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(imageURL)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(R.drawable.placeholder)
                    .into(image);
        }


        // Setting the listener again on each call replaces the previous one on the reused dialog.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        recyclerVideo = dialog2.findViewById(R.id.recyclerVideo);
        arrayDataVideo = arrayData;
        initListVideo();
        // The related-videos section is hidden when the product has no videos.
        if (arrayDataVideo.size() <= 0) {
            linearVideo.setVisibility(View.GONE);
        } else {
            linearVideo.setVisibility(View.VISIBLE);
        }
        dialog2.show();
    }

    /**
     * Shows the product's videos in a horizontal list. Tapping one opens ExoPlayerActivity with
     * that item's media URL, indexed into arrayDataVideo.
     */
    private void initListVideo() {

        adapterVideo = new VideoListAdapter(CategoriesActivity.this, arrayDataVideo);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);

        recyclerVideo.setLayoutManager(recyclerViewLayoutManager);

        recyclerVideo.setAdapter(adapterVideo);

        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesActivity.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(ExoPlayerActivity.getStartIntent(CategoriesActivity.this, arrayDataVideo.get(position).getMediaUrl()));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    public void showAlertMobile() {
        // Built once and reused, like dialog2. The views are looked up and the listeners set again
        // on each call.
        if (null == dialog3) {
            dialog3 = new Dialog(CategoriesActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            //Tell the Dialog to use a special Layout.
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_get_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog3.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        //Set the controles.
        final EditText edt_mobile = (EditText) dialog3.findViewById(R.id.edt_mobile);
        TextView yesView = (TextView) dialog3.findViewById(R.id.txtView_yes);
        TextView noView = (TextView) dialog3.findViewById(R.id.txtView_no);


        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the dialog opens, so the user sees the whole prompt
        // before tapping the field.
        lManager.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog3.show();

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the length is checked. For example, 10 characters are rejected and 11
                // accepted, with no check that they are digits.
                if (edt_mobile.getText().toString().length() < 11) {
                    Utility.showToastMessage("شماره همراه نادرست است.", CategoriesActivity.this);
                    return;
                }
                // The dialog is closed before the request, so only the loading dialog shows while
                // it runs.
                dialog3.dismiss();
                loginMobile(edt_mobile.getText().toString());
            }
        });

    }

    /**
     * Sends the number as a request body. On code 200 it stores the mobile and the new token, then
     * opens the code dialog; any other code stores the token and shows the server's message.
     */
    private void loginMobile(final String mobile) {
        final Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        RequestBody mobileNumber = Utility.createFromString(mobile);
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class)
                .loginMobile(myTokenParam.getToken(), myTokenParam.getNonce(), mobileNumber)
                .enqueue(new Callback<LoginMobile>() {
                    @Override
                    public void onResponse(Call<LoginMobile> call, Response<LoginMobile> response) {

                        if (response.isSuccessful()) {
                            loadDialog.dismiss();
                            try {
                                if (response.body().getCode() == 200) {

                                    SharedPreferences.Editor edit = mShared.edit();
                                    // The same editor is reused after commit; each commit writes
                                    // the change put just before it.
                                    edit.putString("mobile", mobile).commit();
                                    edit.putString("accessToken", response.body().getToken().toString()).commit();
                                    showAlertGetCode(mobile);

                                } else {
                                    mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                                    Utility.showToastMessage(response.body().getMessage().toString(), CategoriesActivity.this);
                                }
                            } catch (Exception e) {
                                // The inner try lets a missing token still reach the generic error
                                // toast instead of throwing out of the callback.
                                try {
                                    mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                                } catch (Exception e2) {
                                }
                                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            }
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            loadDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginMobile> call, Throwable t) {

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        loadDialog.dismiss();
                    }
                });
    }


    /**
     * Same reuse pattern as the phone dialog. The code is only checked to be non-empty before it
     * is sent.
     */
    public void showAlertGetCode(final String mobile) {
        if (null == dialog4) {
            dialog4 = new Dialog(CategoriesActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            //Tell the Dialog to use a special Layout.
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setContentView(R.layout.dialog_verify_mobile);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < 16) {
                dialog4.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                dialog4.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        //Set the controles.
        final EditText edt_Code = (EditText) dialog4.findViewById(R.id.edt_Code);
        TextView yesView = (TextView) dialog4.findViewById(R.id.txtView_yes);
        TextView noView = (TextView) dialog4.findViewById(R.id.txtView_no);


        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        dialog4.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog4.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog4.show();

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید", CategoriesActivity.this);
                    return;
                }
                dialog4.dismiss();
                // mobile is the number captured in loginMobile, so the code is verified against
                // the same number that requested it.
                verifyLogin(edt_Code.getText().toString(), mobile);
            }
        });

    }

    /**
     * On code 200 it stores the token and mobile and sets "login" to true, which is the flag
     * iconSabtViewOnClick reads before opening the form.
     */
    private void verifyLogin(String code, final String mobile) {
        final Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        RequestBody codeTxt = Utility.createFromString(code);
        RequestBody mobileNumber = Utility.createFromString(mobile);
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class)
                .loginVerify(myTokenParam.getToken(), myTokenParam.getNonce(), mobileNumber, codeTxt)
                .enqueue(new Callback<LoginVerify>() {
                    @Override
                    public void onResponse(Call<LoginVerify> call, Response<LoginVerify> response) {

                        if (response.isSuccessful()) {
                            loadDialog.dismiss();
                            try {
                                if (response.body().getCode() == 200) {

                                    SharedPreferences.Editor edit = mShared.edit();
                                    edit.putString("accessToken", response.body().getToken()).commit();
                                    edit.putString("mobile", mobile).commit();
                                    // mEditor is the editor created in onCreate, separate from the
                                    // one above; its own commit writes the flag.
                                    mEditor.putBoolean("login", true).commit();
                                } else {
                                    mShared.edit().putString("accessToken", response.body().getToken()).commit();
                                    Utility.showToastMessage(response.body().getMessage().toString(), CategoriesActivity.this);
                                }
                            } catch (Exception e) {
                                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            }
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginVerify> call, Throwable t) {

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        loadDialog.dismiss();
                    }
                });
    }


    /**
     * These interface callbacks are left empty; the slider's real page listener is the anonymous
     * one set in initSlider.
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

    // Advances the slider one page, wrapping back to the first page after the last one.
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the page change is posted to the
            // UI thread, where ViewPager must be updated.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the first page after the last. With 3 slides, page 2 goes to 0.
                        // With an empty list, size() - 1 is -1, so the pager is always set to 0.
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else
                            viewPager.setCurrentItem(0);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

}
