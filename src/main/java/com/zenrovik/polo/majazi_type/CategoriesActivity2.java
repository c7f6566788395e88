/*
 * Shows one category screen. It reads the category id, title and an optional slider description
 * from the launching Intent, asks the server for that category's sub-categories, products and
 * filter attributes, and fills two RecyclerViews with the reply. The slider description becomes
 * either an auto-advancing image ViewPager or a video player that starts when its cover is tapped.
 * Tapping a sub-category opens another instance of this same activity for the child, and tapping a
 * product opens ProductDetailActivity. The filter dialog changes checked flags in attrsList, and
 * generateRequest turns those flags into the attrs part of the next request, so the first load,
 * pull-to-refresh and an applied filter all reload through getDetail. The slide timer, the loading
 * dialog and the static player are stopped in onPause, onStop and onDestroy.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.zenrovik.polo.R;
import com.zenrovik.polo.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.ProductsListAdapter2;
import com.zenrovik.polo.majazi_type.adapter.SliderAdapterCat;
import com.zenrovik.polo.majazi_type.adapter.SubCatListAdapter2;
import com.zenrovik.polo.majazi_type.api_model.cat_list.Attr;
import com.zenrovik.polo.majazi_type.api_model.cat_list.CatListWithFilter;
import com.zenrovik.polo.majazi_type.api_model.cat_list.Product;
import com.zenrovik.polo.majazi_type.api_model.cat_list.SubCategory;
import com.zenrovik.polo.majazi_type.model.Attrs;
import com.zenrovik.polo.majazi_type.model.Filter;
import com.zenrovik.polo.model.CategorySliderModel;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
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

/**
 * Screen state is kept in instance fields that the network callback, the filter dialog and the
 * slider timer all read and write on the main thread. The activity itself is the click listener
 * for the two slider arrow buttons.
 */
public class CategoriesActivity2 extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    SwipeRefreshLayout swipeRefreshLayout;
    TextView toolbar_title;
    ImageView back;

    private RecyclerView recyclerSubCat;
    private TextView txtProvinceName, txtFilter;
    private RecyclerView recyclerProducts;
    RecyclerView recycler_filter;
    RecyclerView recycler_filter2;
    private ImageView imgBack;
    private Dialog dialog3;
    private TextView txtRelated;
    private SubCatListAdapter2 adapterSubCat;
    private List<SubCategory> arrayDataSubCat;
    private ProductsListAdapter2 adapterProducts;
    private List<Product> arrayDataProducts;
    private ProgressBar mLoadingVideo;
    private SimpleExoPlayerView mVideo;
    private RelativeLayout relativeVideo;
    private ImageView img_circle;
    private RoundedImageView mCoverPhoto;
    List<Filter> arrayDataTag;
    private FilterListCatAdapter2 adapterTag;
    private FilterCheckBoxListCatAdapter2 adapterTag2;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private Dialog loadDialog;
    /**
     * Static, so one player is shared by every CategoriesActivity2 instance, including the child
     * screens opened from sub-category taps. releasePlayer clears it and trackSelector together.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector = null;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    LinearLayout linearTag;
    /**
     * Counts filter setup. It is 0 until the first reply with code 200, then getDetail raises it
     * twice to 2, so the filter groups are built only once per activity and later filtered reloads
     * keep the user's checked flags.
     */
    int counter = 0;
    /**
     * Rebuilt by generateRequest on every call. listallFilterId is sent as an empty array, and
     * listallAttrsId gets one [attribute id, comma-joined values] pair for each group that has
     * checked values.
     */
    public JSONArray listallFilterId, listallAttrsId;
    /**
     * One inner list per filter group, index-aligned with arrayDataTag. arrayDataTag.get(i) names
     * group i and attrsList.get(i) holds that group's values with their checked flags.
     */
    List<List<Attrs>> attrsList = new ArrayList<>();
    /**
     * flag_back is 1 while the filter dialog shows a group's value list and 0 while it shows the
     * group list. The dialog's back arrow and back key read it to decide whether to step back or
     * to close.
     */
    private int flag_back = 0, filter_list_pos = 0;
    private FrameLayout relativeViewPager;
    private ViewPager viewPager;
    private DotsIndicator indicator;
    private ImageView imgLeft, imgRight;
    /**
     * Replaced rather than reused on each restart, because a java.util.Timer cannot schedule new
     * tasks after cancel().
     */
    private Timer timer = new Timer();
    /**
     * slider_object holds the raw slider JSON from the Intent, or the text "empty" when there is
     * no slider. parent_id_1 is the category id sent as parent_id in every request.
     */
    private String parent_id_1 = "", slider_object = "";
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();
    Boolean from_search = false;
    /**
     * showTag turns true on the first reply with products and is never reset, so the filter bar
     * stays visible after a filter leaves no products. flag_empty_cat turns true once a reply has
     * no sub-categories, and it is handed to the slider adapter.
     */
    private Boolean showTag = false, flag_empty_cat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_detail);

        // Created once and reused. getDetail shows it for each request, and the callback and the
        // lifecycle methods close it.
        loadDialog = new Dialog(CategoriesActivity2.this, R.style.CustomDialogTheme);
        // generateRequest reads lang_name from mShared, and getDetail writes accessToken to it.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();

        // Order matters. initUI reads the Intent extras, including parent_id, and the two init
        // methods create the adapters that getDetail's callback updates, so all three must run
        // before getDetail.
        initUI();
        initListSubCat();
        initListProducts();

        getDetail();

    }

    /**
     * Binds the views, reads the Intent extras, builds the slider when one was passed, and wires
     * the filter, back and pull-to-refresh controls.
     */
    private void initUI() {

        img_circle = findViewById(R.id.img_circle);
        relativeViewPager = findViewById(R.id.relativeViewPager);

        mCoverPhoto = findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = findViewById(R.id.progress_detail_video);

        linearTag = findViewById(R.id.linearTag);
        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openFilterDialog reads attrsList.get(0), so the dialog opens only after
                // getDetail has built at least one filter group. Before the first reply, or when
                // the category has no filters, the tap does nothing.
                if (attrsList.size() > 0)
                    openFilterDialog();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);

        txtProvinceName = (TextView) findViewById(R.id.txtProvinceName);

        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);

        // The extras bundle must be present and must carry a slider string, because slider_object
        // is compared with equals right below. A sub-category tap in this class always passes one,
        // using "empty" when that child has no slider.
        Bundle mBundle = getIntent().getExtras();
        parent_id_1 = mBundle.getString("parent_id");
        String parent_name = mBundle.getString("parent_name");
        slider_object = mBundle.getString("slider");
        from_search = mBundle.getBoolean("search", false);

        // The field's first Timer is cancelled before initSlider makes and schedules a new one, so
        // only one auto-slide task runs.
        if (!slider_object.equals("empty")) {
            timer.cancel();
            initSlider();
        }

        txtProvinceName.setText(parent_name);

        txtRelated = findViewById(R.id.txtRelated);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Refresh items
        swipeRefreshLayout = findViewById(R.id.swipe);
        // Pull-to-refresh stops any playing video and empties both lists at once so stale rows
        // disappear, then reloads. The filter groups and their checked flags are kept because
        // counter is already past 0, so the refresh still applies the current filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);

                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat);

                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                getDetail();
            }
        });
    }

    /**
     * Shows the cover image and creates no player until the cover is tapped. If loading the cover
     * throws, the bundled video_cover drawable is loaded instead.
     */
    public void initVideo(final String Video_Url, String imageCover) {

        try {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(imageCover)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);

        } catch (Exception ex) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover).into(mCoverPhoto);
        }

        // Each tap builds a new SimpleExoPlayer into the static player field and starts playback
        // at once. The cover stays hidden until releasePlayer runs in a refresh or lifecycle
        // method, which also makes the cover visible again, so a new player is built only after
        // the old one has been released.
        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoverPhoto.setVisibility(View.INVISIBLE);

                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);

                mVideo.requestFocus();
                extractorsFactory = new DefaultExtractorsFactory();
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                        Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"),
                        defaultBandwidthMeter);

                // Progressive media source for the given URL, built from the extractor and data
                // source factories created just above.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Video_Url), dataSourceFactory, extractorsFactory,
                        null, null);
                mVideo.setPlayer(player);
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);


                mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens the two-level filter dialog: first a list of filter groups, then, for a tapped group,
     * a checkbox list of its values. The Dialog is built once and kept in dialog3. Later calls
     * reuse its views but always start on the group list, with fresh adapters bound to the same
     * arrayDataTag and attrsList, so checked flags survive closing and reopening.
     */
    private void openFilterDialog() {
        final boolean firstOpen = dialog3 == null;
        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_filter);
            WindowManager.LayoutParams wmlp = dialog3.getWindow().getAttributes();
            dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_3;
            // Dims the activity behind the dialog to 70 percent. FLAG_DIM_BEHIND below turns the
            // dimming on.
            wmlp.dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        TextView txtClearFilter = dialog3.findViewById(R.id.txtClearFilter);
        TextView txtFilter = dialog3.findViewById(R.id.txtView_yes);

        toolbar_title = dialog3.findViewById(R.id.toolbar_title);
        back = dialog3.findViewById(R.id.back);
        recycler_filter = dialog3.findViewById(R.id.recycler_filter);
        recycler_filter2 = dialog3.findViewById(R.id.recycler_filter2);

        adapterTag = new FilterListCatAdapter2(this, arrayDataTag);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler_filter.setLayoutManager(layoutManager);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // Requires a non-empty attrsList, which the txtFilter click check ensures. This binding
        // only fills the hidden value list; it is replaced when a group is tapped.
        adapterTag2 = new FilterCheckBoxListCatAdapter2(this, attrsList.get(0));
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler_filter2.setLayoutManager(layoutManager2);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);
        flag_back = 0;

        // The listener is added only on the first open. dialog3 and its RecyclerView are reused,
        // and each addOnItemTouchListener call adds another listener, so without this guard one
        // tap would be handled once per earlier open.
        if (firstOpen)
        recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(this,
                recycler_filter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes both arrayDataTag and attrsList, which getDetail fills in step.
                // The value list is bound to that group's Attrs objects, the same objects whose
                // checked flags generateRequest reads.
                filter_list_pos = position;
                back.setVisibility(View.VISIBLE);
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;

                adapterTag2 = new FilterCheckBoxListCatAdapter2(CategoriesActivity2.this, attrsList.get(position));
                recycler_filter2.setAdapter(adapterTag2);
                adapterTag2.update(attrsList.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // The back arrow only returns to the group list and leaves the checked flags as they are.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });

        // Clears every checked flag in every group and returns to the group list, but sends no
        // request. The products reload only when the apply button is tapped.
        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < attrsList.size(); i++) {
                    for (int j = 0; j < attrsList.get(i).size(); j++) {
                        attrsList.get(i).get(j).setChecked(false);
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

        // Apply closes the dialog and reloads. getDetail calls generateRequest, which reads the
        // flags changed in the dialog.
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag_back = 0;
                dialog3.dismiss();
                getDetail();
            }
        });

        dialog3.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Acts only when the key is released. The return value consumes both press and
                // release of the back key, so the Dialog's default back handling never runs and
                // this code alone decides whether to step back to the group list or to dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (flag_back == 1) {
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    } else {
                        dialog3.dismiss();
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    /**
     * Rebuilds listSliderImages from slider_object and binds the list to the ViewPager. When the
     * activity came from search, slider_object is a bare JSON array of slides. Otherwise it is an
     * object whose show_type picks a video ("1") or image slides ("0"), and any other show_type
     * adds no slides. Each slide must have url; title and content fall back to fixed text, and
     * link falls back to "empty".
     */
    public void initSlider() {
        listSliderImages.clear();
        try {
            if (from_search) {
                JSONArray mSlider = new JSONArray(slider_object);
                for (int i = 0; i < mSlider.length(); i++) {
                    JSONObject object = mSlider.getJSONObject(i);
                    String title, text, link;
                    try {
                        title = object.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title = "عنوان";
                    }
                    try {
                        text = object.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        text = "توضیحات";
                    }
                    try {
                        link = object.getString("link");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        link = "empty";
                    }

                    // A slide without url throws here. The outer catch ends the loop, keeping the
                    // slides already added, and they are still bound below.
                    listSliderImages.add(new CategorySliderModel(object.getString("url"), title, text, link));
                }

            } else {
                JSONObject mSlider = new JSONObject(slider_object);
                if (mSlider.getString("show_type").equals("1")) {
                    // The video path adds no image slides, so the ViewPager below receives
                    // whatever listSliderImages holds after the clear at the top.
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);
                    JSONArray m_array = mSlider.getJSONArray("slides");
                    String video_url = "";
                    // Only the last slide's url is kept. With three slides, the third slide's
                    // video is the one played.
                    for (int i = 0; i < m_array.length(); i++) {
                        JSONObject object = m_array.getJSONObject(i);
                        video_url = object.getString("url");
                    }
                    initVideo(video_url, "");
                } else if (mSlider.getString("show_type").equals("0")) {
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    JSONArray m_array = mSlider.getJSONArray("slides");
                    for (int i = 0; i < m_array.length(); i++) {
                        JSONObject object = m_array.getJSONObject(i);
                        String title, text, link;
                        try {
                            title = object.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = "عنوان";
                        }
                        try {
                            text = object.getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            text = "توضیحات";
                        }
                        try {
                            link = object.getString("link");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            link = "empty";
                        }
                        listSliderImages.add(new CategorySliderModel(object.getString("url"), title, text, link));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs in every case, including after a JSON error, so the ViewPager always gets an
        // adapter. flag_empty_cat is read at this moment, which is why getDetail calls initSlider
        // again once it learns the category has no sub-categories.
        viewPager.setAdapter(new SliderAdapterCat(CategoriesActivity2.this, listSliderImages,flag_empty_cat));
        indicator.setViewPager(viewPager);

        // Any scroll, page change or drag restarts the auto-slide countdown, so the next automatic
        // step comes 4 seconds after the user's last interaction and then every 6 seconds.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CategoriesActivity2.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CategoriesActivity2.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CategoriesActivity2.SliderTimer(), 4000, 6000);
            }
        });

        //set current item
        viewPager.setCurrentItem(0);

        //auto slide viewpager
        timer = new Timer();
        // First automatic step after 4000 ms, then one every 6000 ms, each carried out by
        // SliderTimer.
        timer.scheduleAtFixedRate(new CategoriesActivity2.SliderTimer(), 4000, 6000);

    }

    /**
     * Sets up the three-column sub-category grid with an empty list, which getDetail later
     * replaces through adapterSubCat.update.
     */
    private void initListSubCat() {
        recyclerSubCat = (RecyclerView) findViewById(R.id.recyclerSubCat);

        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        adapterSubCat = new SubCatListAdapter2(this, arrayDataSubCat);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);

        recyclerSubCat.setLayoutManager(layoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);

        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(this,
                recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A sub-category tap opens a new CategoriesActivity2 for that child, stacked above
                // this one, so back returns to this parent. The child's slider is turned back into
                // JSON with Gson, or sent as "empty", and search is false, so the child's
                // initSlider reads it as an object with show_type.
                Intent intent = new Intent(CategoriesActivity2.this, CategoriesActivity2.class);
                intent.putExtra("search",false);
                intent.putExtra("parent_name", "" + arrayDataSubCat.get(position).getTitle());
                intent.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());
                if (arrayDataSubCat.get(position).getSlider() != null) {
                    intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                } else {
                    intent.putExtra("slider", "empty");
                }
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Sets up the vertical product list. A tap opens ProductDetailActivity with the product's id,
     * description and name as strings.
     */
    private void initListProducts() {
        recyclerProducts = (RecyclerView) findViewById(R.id.recyclerProduct);

        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();

        adapterProducts = new ProductsListAdapter2(this, arrayDataProducts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerProducts.addOnItemTouchListener(new RecyclerItemClickListener(this,
                recyclerProducts, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoriesActivity2.this, ProductDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With CLEAR_TOP, if a ProductDetailActivity is already in the task, every
                // activity above it is closed first.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Each value is joined to an empty string, so a null field is sent as the text
                // null rather than as a null extra.
                intent.putExtra("product_id", "" + arrayDataProducts.get(position).getId());
                intent.putExtra("product_desc", "" + arrayDataProducts.get(position).getDescription());
                intent.putExtra("product_name", "" + arrayDataProducts.get(position).getName());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the request body for getDetail from parent_id_1, the saved lang_name and the checked
     * filter values. It also shows img_circle only while at least one value is checked, hiding it
     * first and showing it again per checked group.
     */
    private JsonObject generateRequest() {
        listallFilterId = new JSONArray();
        listallAttrsId = new JSONArray();
        if (attrsList.size() > 0) {
            if (attrsList.size() > 0) {
                img_circle.setVisibility(View.GONE);
                // Example: if group 0 has Red and Blue checked and group 1 has nothing checked,
                // value_str grows to "Red,Blue,", the trailing comma is cut to give "Red,Blue",
                // and attrs becomes [[id of group 0, "Red,Blue"]]. Group 1 adds nothing.
                for (int i = 0; i < attrsList.size(); i++) {
                    Boolean flag_have_item = false;
                    String value_str = "";
                    for (int j = 0; j < attrsList.get(i).size(); j++) {
                        if (attrsList.get(i).get(j).getChecked()) {
                            flag_have_item = true;
                            value_str += attrsList.get(i).get(j).getName() + ",";
                        }
                    }
                    if (flag_have_item) {
                        img_circle.setVisibility(View.VISIBLE);
                        value_str = value_str.substring(0, value_str.length() - 1);
                        JSONArray array = new JSONArray();
                        // Every Attrs in a group carries that group's attribute id, as getDetail
                        // builds them, so the first entry supplies it. A group with a checked
                        // value is never empty, so get(0) exists.
                        array.put(attrsList.get(i).get(0).getId());
                        array.put(value_str);
                        listallAttrsId.put(array);
                    }
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("lang_name", mShared.getString("lang_name", ""));
            jsonObject.put("products", "1");
            jsonObject.put("parent_id", parent_id_1);
            jsonObject.put("filter", "1");
            jsonObject.put("filter_val", listallFilterId);
            jsonObject.put("attrs", listallAttrsId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built with org.json and then parsed again into a Gson JsonObject, the type
        // handed to the Retrofit call.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObjectFromString = (JsonObject) jsonParser.parse(jsonObject.toString());
        return jsonObjectFromString;
    }

    /**
     * Sends one category request and applies the reply. Each call gets a new token and nonce from
     * Utility.newToken, and a reply that has a body stores the returned token under accessToken.
     * Retrofit delivers onResponse and onFailure on the Android main thread, so the callback
     * updates views and fields directly.
     */
    private void getDetail() {

        Utility.showLoadDialog(loadDialog, CategoriesActivity2.this);
        final Utility.MyTokenParam token_param = Utility.newToken(getApplicationContext());

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CatListWithFilter> call = apiService.getCategoryWithFilterMajazi(token_param.getToken(), token_param.getNonce()
                , generateRequest());
        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {
                // The swipe spinner is stopped on every response. The loading dialog is dismissed
                // separately in each branch and in onFailure.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {
                        // The HTTP call can succeed while the body reports its own error code.
                        // Only code 200 updates the screen.
                        if (response.body().getCode() == 200) {
                            String token_cat = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token_cat).commit();

                            arrayDataSubCat = response.body().getData().getSubCategories();
                            adapterSubCat.update(arrayDataSubCat);

                            arrayDataProducts = response.body().getData().getProducts();
                            adapterProducts.update(arrayDataProducts);


                            // An empty sub-category list hides the related heading, marks the
                            // category as empty and rebuilds the slider, so SliderAdapterCat
                            // receives flag_empty_cat as true. The timer is cancelled first
                            // because initSlider schedules a new one.
                            if (arrayDataSubCat.size() > 0) {
                                txtRelated.setVisibility(View.VISIBLE);
                            } else {
                                txtRelated.setVisibility(View.GONE);
                                flag_empty_cat=true;
                                if (!slider_object.equals("empty")) {
                                    timer.cancel();
                                    initSlider();
                                }
                            }

                            if (arrayDataProducts.size() > 0) {
                                linearTag.setVisibility(View.VISIBLE);
                                showTag = true;
                            } else {
                                linearTag.setVisibility(View.GONE);
                            }
                            // The products check alone would hide the filter bar when a reply has
                            // no products. Because showTag stays true once any reply had products,
                            // the bar stays visible and a filter that matches nothing can still be
                            // changed or cleared.
                            if (showTag) {
                                linearTag.setVisibility(View.VISIBLE);
                            }

                            // Filter groups are built only from the first code 200 reply, when
                            // nothing can be checked yet. Later replies, which come from refreshes
                            // and applied filters, leave arrayDataTag and attrsList alone.
                            if (counter == 0) {
                                counter++;

                                List<Attr> attrs = response.body().getData().getFilters().getAttrs();
                                arrayDataTag.clear();
                                attrsList.clear();
                                for (int i = 0; i < attrs.size(); i++) {
                                    // Each server attribute becomes one group entry plus one list
                                    // of unchecked values. Every value carries the attribute's id,
                                    // which generateRequest later sends back.
                                    arrayDataTag.add(new Filter(attrs.get(i).getId(), attrs.get(i).getTitle(), "5"));

                                    List<Attrs> attrs_sub = new ArrayList<>();
                                    for (int j = 0; j < attrs.get(i).getValues().size(); j++) {
                                        attrs_sub.add(new Attrs(attrs.get(i).getId(), attrs.get(i).getValues().get(j), false, "0"));
                                    }
                                    attrsList.add(attrs_sub);
                                }

                                // adapterTag is null until the filter dialog has been opened once.
                                // At that point the dialog builds its own adapter from
                                // arrayDataTag.
                                if (adapterTag != null) {
                                    adapterTag.update(arrayDataTag);
                                }

                                counter++;
                            }


                        } else {
                            // A code other than 200 still carries a token, which is stored, and
                            // the body's message is shown as a toast.
                            String token_cat = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token_cat).commit();

                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity2.this);
                        }

                    } catch (Exception ex) {
                        // Any exception while reading the body lands here. Only a message
                        // containing "Not a valid API request" starts Utility.loginRequest and
                        // shows the error toast; other failures are only logged.
                        ex.printStackTrace();
                        String message = response.body().getMessage();
                        if (message != null && message.contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity2.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                        }
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CatListWithFilter> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Timer tasks run on the Timer's background thread, so each step is posted to the UI thread
     * before the ViewPager is touched. Example with 3 slides: pages 0 and 1 advance by one, and
     * page 2 wraps back to 0. With no slides, the size minus one is -1, so the pager is set to 0.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The arrow buttons move the slider one page forward or back, and the left arrow does nothing
     * on page 0. The resulting page change also fires the listener set in initSlider, which
     * restarts the auto-slide timer.
     */
    @Override
    public void onClick(View v) {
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

    /**
     * onPause, onStop and onDestroy run the same teardown, so whichever runs first closes the
     * loading dialog and stops the slide timer and the player. Running it again is harmless
     * because Timer.cancel may be called repeatedly and releasePlayer checks for null. After a
     * pause the slider stays still until a page change restarts the timer, and the video needs
     * another tap on the cover, which is shown again here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * MediaPlayer preparation callback. It only hides the video loading spinner.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mLoadingVideo.setVisibility(View.GONE);
    }

    /**
     * Static because player is static. It stops playback, rewinds, releases the player and clears
     * both static fields, and it does nothing when no player exists.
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

    //for slider
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }

    /**
     * These page callbacks, like onSliderClick above, are empty. The ViewPager's page events go to
     * the listener set in initSlider instead.
     */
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
