/*
 * Shows a category screen: the launching intent supplies a parent id, a title and a slider
 * payload, and the screen shows either an auto-advancing image pager or a tap-to-play video,
 * followed by a grid of sub-categories and a list of products. onCreate wires the views and lists,
 * then getBaseInfo fetches provinces, services and insurances to fill the spinners. Picking a
 * province runs getCity, and picking a city opens NearMeActivity. The search button and the filter
 * dialog's confirm button both call search, which sends the text, the parent id and the chosen
 * spinner ids, then splits the results by type between the two lists. Shared state is the four
 * spinner id strings, where "0" means nothing was chosen, the timer field that drives the pager,
 * and the static player that the pause, stop, destroy and refresh paths all release.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.R;
import com.zenrovik.polo.adapter.SpinnerInsuranceAdapter2;
import com.zenrovik.polo.adapter.SpinnerServicesAdapter;
import com.zenrovik.polo.api_model.city.Datum;
import com.zenrovik.polo.api_model.city.GetCityList;
import com.zenrovik.polo.api_model.get_base.GetBaseInfo;
import com.zenrovik.polo.api_model.get_base.Insurance;
import com.zenrovik.polo.api_model.get_base.Province;
import com.zenrovik.polo.api_model.get_base.Service;
import com.zenrovik.polo.api_model.search_majazi.Item;
import com.zenrovik.polo.api_model.search_majazi.SearchMajazi;
import com.zenrovik.polo.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.polo.majazi_type.adapter.ProductsListAdapter3;
import com.zenrovik.polo.majazi_type.adapter.SliderAdapterCat;
import com.zenrovik.polo.majazi_type.adapter.SubCatListAdapter3;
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
 * The activity is the click listener for the two pager arrow buttons, and onPrepared hides the
 * video loading spinner when a MediaPlayer reports it is ready.
 */
public class CategoriesActivity extends Activity implements View.OnClickListener,MediaPlayer.OnPreparedListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private SimpleExoPlayerView mVideo;
    private ProgressBar mLoadingVideo;
    private RoundedImageView mCoverPhoto;
    private RelativeLayout relativeVideo;
    private FrameLayout relativeViewPager;
    private TextView txtProvinceName;

    private ImageView imgLeft,imgRight,imgBack,img_circle;
    private ViewPager viewPager;
    private DotsIndicator indicator;
    private EditText edt_search;
    /**
     * Created when the field is initialised, so the cancel calls in initUI, onPause, onStop and
     * onDestroy always have an object to act on. Every reschedule assigns a new Timer, because a
     * java.util.Timer cannot take new tasks once it has been cancelled.
     */
    private Timer timer = new Timer();
    private TextView txtRelated;
    private RecyclerView recyclerSubCat,recyclerTag;
    private RecyclerView recyclerProducts;
    /**
     * These lists are passed to the adapters and are also filled by search, which appends to them.
     * Any path that starts a fresh search therefore first replaces them with new lists and pushes
     * those to the adapters.
     */
    private List<Item> arrayDataSubCat,arrayDataProducts;
    private SubCatListAdapter3 adapterSubCat;
    private ProductsListAdapter3 adapterProducts;
    LinearLayout linearTag;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private Dialog loadDialog;
    /**
     * Static, so the static releasePlayer can reach it. It stays null until the video cover is
     * tapped, and it goes back to null after each release.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Holds the text of the last search. search rewrites it by character replacement before
     * sending it.
     */
    private String search_word="";
    SwipeRefreshLayout swipeRefreshLayout;
    int counter=0;
    private TextView txtFilter;
    List<Filter> arrayDataTag;
    private FilterListCatAdapter2 adapterTag;
    private FilterCheckBoxListCatAdapter2 adapterTag2;
    /**
     * One list of options for each filter, kept at the same index as that filter in arrayDataTag.
     * openFilterDialog reads index 0 and indexes both lists by the tapped position, so the two
     * lists must match in length and order.
     */
    List<List<Attrs>> attrsList = new ArrayList<>();
    private Dialog dialog3;
    RecyclerView recycler_filter,recycler_filter2;
    /**
     * 0 while the dialog shows the top-level filter list, 1 while it shows the options of a single
     * filter. The back key and the back icon use it to decide between going up one level and
     * closing the dialog.
     */
    private int flag_back = 0;
    private int filter_list_pos=0;
    TextView toolbar_title;
    ImageView back;
    public JSONArray listallAttrsId;
    public JSONArray listallFilterId;
    private String parent_id_1 = "";
    /**
     * Raw slider JSON taken from the intent, or the literal "empty" when there is no slider. Every
     * call to initSlider is guarded by comparing against that word.
     */
    private String slider_object = "";
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();
    /**
     * Selects which JSON shape initSlider expects. When true, the payload is a bare array of
     * slides. When false, it is an object carrying show_type and slides.
     */
    Boolean from_search = false;
    private Boolean showTag = false;
    /**
     * Passed to SliderAdapterCat each time the pager adapter is built. search sets it to true when
     * a result contains no sub-categories, then rebuilds the slider so the adapter receives the
     * new value.
     */
    private Boolean flag_empty_cat = false;

    /**
     * The name list and the id list run in parallel. Index 0 is a placeholder label with id "0",
     * and the real entries start at index 1.
     */
    private List<String> arrayDataProvince=new ArrayList<>();
    private List<String> arrayDataProvinceId=new ArrayList<>();
    private List<String> arrayDataCity=new ArrayList<>();
    private List<String> arrayDataCityId=new ArrayList<>();
    /**
     * Holds the city records without the placeholder. Spinner position p therefore maps to index p
     * - 1 here.
     */
    private List<Datum> arrayDataCityInfo=new ArrayList<>();
    private Spinner provinceSpinner,citySpinner,bimeSpinner,servicesSpinner;
    /**
     * "0" means no choice was made. search sends an empty value or an empty list for any id still
     * at "0", and the search button needs at least one of these to differ from "0" or the text to
     * be non-empty.
     */
    private String province_Id="0",city_Id="0",bime_Id="0",services_Id="0";

    /**
     * The object list and the name list run in parallel. Index 0 holds a placeholder Insurance
     * with id 0, so choosing the placeholder sets bime_Id back to "0".
     */
    private List<Insurance> arrayDataAttrsBime= new ArrayList<>();
    private List<String>  arrayDataAttrsBimeName = new ArrayList<>();

    /**
     * Built the same way as the insurance lists, with a placeholder Service with id 0 at index 0.
     */
    private List<Service> arrayDataAttrsKhadamat= new ArrayList<>();
    private List<String>  arrayDataAttrsKhadamatName = new ArrayList<>();

    /**
     * loadDialog must exist before getBaseInfo shows it. initUI registers listeners that use the
     * list adapters, which are created only afterwards, but this is fine because those listeners
     * fire only on later user actions. The spinners are looked up before getBaseInfo because its
     * asynchronous callback binds adapters to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_detail_majazi);

        loadDialog = new Dialog(CategoriesActivity.this, R.style.CustomDialogTheme);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();

        initUI();
        initListSubCat();
        initListProducts();

        citySpinner=(Spinner)findViewById(R.id.citySpinner);
        provinceSpinner=(Spinner)findViewById(R.id.provinceSpinner);
        bimeSpinner=(Spinner)findViewById(R.id.bimeSpinner);
        servicesSpinner=(Spinner)findViewById(R.id.servicesSpinner);
        getBaseInfo();

    }

    /**
     * Loads the cities of province_Id and rebuilds the city spinner. Every response follows one
     * pattern. Code 200 saves the returned token under "accessToken" and uses the data. Any other
     * code saves the token and shows the server message. An exception while reading the body leads
     * to Utility.loginRequest, but only when the server message contains the invalid-request text.
     * An HTTP error or a network failure shows a generic toast.
     */
    private void getCity() {
        Utility.showLoadDialog(loadDialog,CategoriesActivity.this);
        Utility.MyTokenParam myNewParam = Utility.newToken(CategoriesActivity.this);

        ApiInterfaceService mApi = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetCityList> request = mApi.getCity(myNewParam.getToken(),myNewParam.getNonce(),province_Id);
        request.enqueue(new Callback<GetCityList>() {
            @Override
            public void onResponse(Call<GetCityList> call, Response<GetCityList> response) {
                if (response.isSuccessful()) {
                    // Dismissed before the body is parsed, so the loading dialog closes even when
                    // parsing throws and the catch branch runs.
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // The lists are cleared and the placeholder is reinserted before the
                            // entries are added. Choosing another province then replaces the
                            // cities, so the two lists only change together. For example, two
                            // cities give the name list placeholder, A, B and the id list "0",
                            // idA, idB.
                            arrayDataCityId.clear();
                            arrayDataCity.clear();
                            arrayDataCity.add("انتخاب کنید");
                            arrayDataCityId.add("0");

                            List<Datum> arrayData = response.body().getData();
                            // Keeps the response list itself. Its index i matches spinner position
                            // i + 1.
                            arrayDataCityInfo = arrayData;
                            for (int i=0;i<arrayData.size();i++){
                                arrayDataCity.add(arrayData.get(i).getNameFa());
                                arrayDataCityId.add(arrayData.get(i).getId()+"");
                            }

                            updateSpinnerC();

                        } else {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetCityList> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Binds the province names to the spinner with a custom font at 12sp in both the closed view
     * and the dropdown rows. The Typeface is created from the asset again on every row request.
     */
    private void updateSpinnerP() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataProvince) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont1);
                v.setTextSize(12f);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(externalFont1);
                v.setTextSize(12f);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(adapter);
        // A Spinner reports its initial selection as well, so binding this adapter already calls
        // getCity once with the placeholder id "0".
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the parallel id list. For example, position 2 gives the id of
                // the second real province, because index 0 is the placeholder.
                province_Id=arrayDataProvinceId.get(position);
                getCity();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
    }

    /**
     * Binds the city names with the same font and size as the province spinner. It runs after each
     * successful getCity response, replacing the previous adapter.
     */
    private void updateSpinnerC() {
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataCity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont1);
                v.setTextSize(12f);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(externalFont1);
                v.setTextSize(12f);
                return v;
            }
        };
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapter2);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // city_Id is set for every position, including the placeholder, so a later search
                // uses the last city picked.
                city_Id=arrayDataCityId.get(position);
                // Only a real city opens the map screen. For example, position 3 reads the
                // coordinates from arrayDataCityInfo index 2, while the name comes from
                // arrayDataCity index 3, which includes the placeholder.
                if (position > 0) {
                    Intent intent = new Intent(CategoriesActivity.this, NearMeActivity.class);
                    intent.putExtra("lat", arrayDataCityInfo.get(position - 1).getLatitude());
                    intent.putExtra("lng", arrayDataCityInfo.get(position - 1).getLongitude());
                    intent.putExtra("name", arrayDataCity.get(position));
                    startActivity(intent);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
    }

    /**
     * Builds the insurance spinner from the placeholder-prefixed lists. The selection is stored as
     * a string id, so choosing the placeholder restores "0".
     */
    private void updateSpinnerBime() {
        SpinnerInsuranceAdapter2 customAdapter = new SpinnerInsuranceAdapter2(getApplicationContext(),
                R.layout.spinner_layout, arrayDataAttrsBime, arrayDataAttrsBimeName);
        bimeSpinner.setAdapter(customAdapter);
        bimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getId() + "" turns the numeric id into text. search later parses it back with
                // Integer.valueOf.
                bime_Id=arrayDataAttrsBime.get(position).getId()+"";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
    }

    /**
     * Works the same way as the insurance spinner, but for services, storing the choice in
     * services_Id.
     */
    private void updateSpinnerServices() {
        SpinnerServicesAdapter customAdapter2 = new SpinnerServicesAdapter(getApplicationContext(),
                R.layout.spinner_layout, arrayDataAttrsKhadamat, arrayDataAttrsKhadamatName);
        servicesSpinner.setAdapter(customAdapter2);
        servicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                services_Id=arrayDataAttrsKhadamat.get(position).getId()+"";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
    }

    /**
     * Looks up the header, pager, video and search views and reads the launching extras. The
     * intent must carry a non-null "slider" string, since it is compared with "empty" straight
     * away. "parent_id" must be numeric text or empty, because search parses it.
     */
    private void initUI() {

        img_circle=(ImageView)findViewById(R.id.img_circle);
        edt_search=(EditText)findViewById(R.id.edt_search);

        relativeViewPager=(FrameLayout) findViewById(R.id.relativeViewPager);
        mCoverPhoto = (RoundedImageView) findViewById(R.id.img_appbook_video_detail);
        relativeVideo=(RelativeLayout)findViewById(R.id.relativeVideo);
        mVideo = (SimpleExoPlayerView) findViewById(R.id.video_detail_videoview);
        mLoadingVideo = (ProgressBar) findViewById(R.id.progress_detail_video);

        linearTag=(LinearLayout)findViewById(R.id.linearTag);

        txtFilter=(TextView)findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter dialog opens only when at least one option list exists, because
                // openFilterDialog reads attrsList index 0.
                if(attrsList.size()>0)openFilterDialog();
            }
        });

        viewPager=(ViewPager) findViewById(R.id.viewPager);
        indicator=(DotsIndicator)findViewById(R.id.indicator);
        imgLeft=(ImageView)findViewById(R.id.img_left);
        imgRight=(ImageView)findViewById(R.id.img_right);
        txtProvinceName=(TextView)findViewById(R.id.txtProvinceName);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);


        Bundle extras = getIntent().getExtras();
        parent_id_1 = extras.getString("parent_id");
        String parent_name = extras.getString("parent_name");
        slider_object = extras.getString("slider");
        from_search=extras.getBoolean("search",false);
        if(!slider_object.equals("empty")){
            // initSlider assigns and schedules a new timer, so cancelling the current one first
            // stops two timers from both advancing the pager.
            timer.cancel();
            initSlider();
        }
        txtProvinceName.setText(parent_name);

        txtRelated=(TextView)findViewById(R.id.txtRelated);

        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe);
        // A pull-to-refresh stops the video, shows the cover again, empties both result lists and
        // reloads the base data. getBaseInfo then rebuilds the spinners and the slider, but it
        // does not repeat the last search.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                getBaseInfo();
            }
        });


        TextView txtSearch=(TextView)findViewById(R.id.txtSearch);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists are replaced before searching because search appends its results.
                // Without this, a second search would show the old results followed by the new
                // ones.
                search_word=edt_search.getText().toString();

                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

                // At least one criterion is required. For example, empty text with only an
                // insurance chosen still searches, sending just that insurance id. Empty text with
                // all four spinners at "0" shows a toast instead.
                if(search_word.length()>0 || !province_Id.equals("0") || !city_Id.equals("0") || !bime_Id.equals("0") || !services_Id.equals("0")){
                    search();
                }else {
                    Utility.showToastMessage("لطفا حداقل یک آیتم برای جستجو انتخاب نمایید", CategoriesActivity.this);
                }

            }
        });
    }

    /**
     * Shows the cover image and prepares playback only when the cover is tapped. The URL is
     * captured by the click listener, so each later tap plays the same source.
     */
    public void initVideo(final String Video_Url,String imageCover){
        try {
            // The error and placeholder drawables cover a failed download. The catch covers the
            // case where building the request itself throws, and then loads the bundled drawable.
            PicassoTrustAll.getInstance(getApplicationContext()).load(imageCover)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover).into(mCoverPhoto);

        }

        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the cover so the player view underneath shows. The pause, stop, destroy
                // and refresh paths make it visible again, so the user must tap again to restart.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                // A new player and track selector are built on every tap and stored in the static
                // fields that releasePlayer clears.
                player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
                mVideo.requestFocus();

                extractorsFactory = new DefaultExtractorsFactory();
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"), defaultBandwidthMeter);
                // Creates a progressive media source for the URL. The two null arguments mean no
                // event handler or listener is attached.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Video_Url), dataSourceFactory, extractorsFactory, null, null);
                mVideo.setPlayer(player);
                player.prepare(mediaSource);
                // Playback starts as soon as preparation finishes, with no second tap.
                player.setPlayWhenReady(true);

                mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Creates the filter dialog once and reuses it afterwards. Each opening rebuilds both adapters
     * from the current arrayDataTag and attrsList and resets the view to the top-level list.
     * Choices are stored in the Attrs objects themselves, so they survive between openings until
     * cleared.
     */
    private void openFilterDialog() {
        final boolean firstOpen = dialog3 == null;
        if (dialog3 == null) {
            dialog3 = new Dialog(CategoriesActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog3.setContentView(R.layout.dialog_filter);
            WindowManager.LayoutParams lp = dialog3.getWindow().getAttributes();
            // The window animation is set on the live attributes object, and the dim amount is set
            // on the same object through lp.
            dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_3;
            lp.dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }
        TextView txtClearFilter = (TextView) dialog3.findViewById(R.id.txtClearFilter);
        TextView txtView_yes = (TextView) dialog3.findViewById(R.id.txtView_yes);
        toolbar_title = (TextView) dialog3.findViewById(R.id.toolbar_title);
        back = (ImageView) dialog3.findViewById(R.id.back);

        recycler_filter = (RecyclerView) dialog3.findViewById(R.id.recycler_filter);
        recycler_filter2 = (RecyclerView) dialog3.findViewById(R.id.recycler_filter2);

        adapterTag = new FilterListCatAdapter2(CategoriesActivity.this, arrayDataTag);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter.setLayoutManager(mLayoutManager);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // The options adapter starts on list 0. The item click handler replaces it with the list
        // of the tapped filter.
        adapterTag2 = new FilterCheckBoxListCatAdapter2(CategoriesActivity.this, attrsList.get(0));
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter2.setLayoutManager(mLayoutManager2);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


        // Every opening starts at the top level, whatever level the dialog was closed at.
        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);
        flag_back = 0;
        // addOnItemTouchListener adds a listener rather than replacing one. Registering only on
        // the first opening stops a single tap from being handled once per earlier opening. The
        // click listeners below use setters, which replace the previous handler, so they can
        // safely be set again each time.
        if (firstOpen)
        recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesActivity.this, recycler_filter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes both arrayDataTag, for the title, and attrsList, for the
                // options. For example, tapping the third filter shows attrsList index 2.
                filter_list_pos = position;
                back.setVisibility(View.VISIBLE);
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;
                adapterTag2 = new FilterCheckBoxListCatAdapter2(CategoriesActivity.this, attrsList.get(position));
                recycler_filter2.setAdapter(adapterTag2);
                adapterTag2.update(attrsList.get(position));

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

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

        // Unchecks every option in every filter and returns to the top level. It does not run a
        // search, so the results change only when the confirm button is pressed.
        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Closes the dialog and searches with the current text and spinner ids.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_back = 0;
                dialog3.dismiss();
                search();
            }
        });

        dialog3.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Acts only on events that are not key-down, so one press is handled once. In the
                // options view it goes back to the filter list, and otherwise it closes the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                    if(flag_back==1) {
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    }else {
                        dialog3.dismiss();
                    }

                }
                // Returns true for the back key on both down and up events, so the dialog's own
                // back handling never runs and this listener alone decides the outcome.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Parses slider_object into listSliderImages, or sets up the video, then binds a new pager
     * adapter and restarts the auto-advance timer. The list is cleared first, so repeated calls
     * from refresh and search rebuild it rather than extend it.
     */
    public void initSlider() {
        listSliderImages.clear();
        try {
            // For a bare array, each slide must have "url". A missing title, content or link falls
            // back to a default, and a missing link falls back to "empty".
            if(from_search) {
                JSONArray jsonArray = new JSONArray(slider_object);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String image = jsonObject.getString("url");
                    String title,content;
                    try {
                        title= jsonObject.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title= "عنوان";
                    }
                    try {
                        content= jsonObject.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        content= "توضیحات";
                    }
                    String link;
                    try {
                        link=jsonObject.getString("link");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        link= "empty";
                    }

                    CategorySliderModel model= new CategorySliderModel(image,title,content,link);
                    listSliderImages.add(model);
                }
            }else {

                // An object payload needs "show_type" and "slides". Any show_type other than "1"
                // or "0" matches neither branch and leaves the slide list empty.
                JSONObject jsonObjectResult = new JSONObject(slider_object);
                //showType : 1 => 'Video' , 0 => 'Slider'
                String showType = jsonObjectResult.getString("show_type");
                if (showType.equals("1")) {
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);
                    JSONArray jsonArray = jsonObjectResult.getJSONArray("slides");
                    String Video_Url = "";
                    // The loop overwrites the URL on each pass, so the last slide's URL is the one
                    // played. For example, with three slides the third URL wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Video_Url = jsonObject.getString("url");
                    }
                    String imageCover = "";

                    // The empty cover string is handled by initVideo's fallback to the bundled
                    // drawable.
                    initVideo(Video_Url, imageCover);
                } else if (showType.equals("0")) {
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jsonObjectResult.getJSONArray("slides");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String image = jsonObject.getString("url");
                        String title,content;
                        try {
                            title= jsonObject.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title= "عنوان";
                        }
                        try {
                            content= jsonObject.getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            content= "توضیحات";
                        }
                        String link;
                        try {
                            link=jsonObject.getString("link");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            link= "empty";
                        }

                        CategorySliderModel model= new CategorySliderModel(image,title,content,link);
                        listSliderImages.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is built on each call, so it picks up the current flag_empty_cat.
        SliderAdapterCat adapter = new SliderAdapterCat(CategoriesActivity.this, listSliderImages,flag_empty_cat);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // setOnPageChangeListener replaces the previous listener, so repeated calls do not stack
        // them. Each callback cancels and reschedules the timer, including callbacks caused by the
        // timer's own page change. In practice the next automatic step therefore comes about 4
        // seconds after the pager last moved, rather than on the 6-second period.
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

        // The first automatic step comes after 4000 ms, and later steps every 6000 ms unless a
        // page callback reschedules first.
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
    }

    /**
     * Runs on the Timer's background thread and posts the page change to the UI thread, because
     * the ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {
                CategoriesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps to the first after the last. For example,
                        // with 3 slides the pages go 0, 1, 2, 0. With no slides, size - 1 is -1,
                        // so the else branch keeps the pager at 0.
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

    /**
     * Sets up the sub-category grid with 3 columns. The adapter keeps the list it was given, and
     * later code replaces the list through update.
     */
    private void initListSubCat() {
        recyclerSubCat=(RecyclerView)findViewById(R.id.recyclerSubCat);
        arrayDataSubCat=new ArrayList<>();
        arrayDataSubCat.clear();
        adapterSubCat=new SubCatListAdapter3(CategoriesActivity.this,arrayDataSubCat);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoriesActivity.this,3);
        recyclerSubCat.setLayoutManager(gridLayoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // Opens another category screen for the tapped sub-category. The extras use the keys
        // initUI reads, with "slider" set to "empty" so that screen shows no slider.
        recyclerSubCat.addOnItemTouchListener(
                new RecyclerItemClickListener(CategoriesActivity.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent= new Intent(CategoriesActivity.this,CategoriesActivity2.class);
                        intent.putExtra("search",false);
                        intent.putExtra("parent_name", arrayDataSubCat.get(position).getTitle()+"");
                        intent.putExtra("parent_id", arrayDataSubCat.get(position).getId()+"");
                        intent.putExtra("slider", "empty");
                        startActivity(intent);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Sets up the vertical product list.
     */
    private void initListProducts() {
        recyclerProducts=(RecyclerView)findViewById(R.id.recyclerProduct);
        arrayDataProducts=new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts=new ProductsListAdapter3(CategoriesActivity.this,arrayDataProducts);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerProducts.setLayoutManager(mLayoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // Passes the product id, description and title as strings. Concatenating with "" turns a
        // null value into the text "null" rather than leaving the extra empty.
        recyclerProducts.addOnItemTouchListener(
                new RecyclerItemClickListener(CategoriesActivity.this, recyclerProducts, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(CategoriesActivity.this, ProductDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("product_id", arrayDataProducts.get(position).getId()+"");
                        intent.putExtra("product_desc", arrayDataProducts.get(position).getDescription()+"");
                        intent.putExtra("product_name", arrayDataProducts.get(position).getTitle()+"");
                        startActivity(intent);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Loads the provinces, services and insurances in the stored language, falling back to "fa".
     * It fills the three placeholder-prefixed spinner lists and then rebuilds the slider. It
     * shares the token-saving and error pattern described for getCity.
     */
    private void getBaseInfo() {
        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        Utility.MyTokenParam newToken = Utility.newToken(getApplicationContext());
        ApiInterfaceService mApi = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetBaseInfo> request = mApi.getBaseList(newToken.getToken(), newToken.getNonce(), mShared.getString("lang_name", "fa"));
        request.enqueue(new Callback<GetBaseInfo>() {
            @Override
            public void onResponse(Call<GetBaseInfo> call, Response<GetBaseInfo> response) {
                // Stops the pull-to-refresh indicator whatever the result, since a refresh is what
                // may have started this call.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // The province lists are cleared and the placeholder reinserted before
                            // the entries are added. The spinner binding that follows triggers
                            // getCity with "0".
                            arrayDataProvinceId.clear();
                            arrayDataProvince.clear();
                            arrayDataProvince.add("انتخاب کنید");
                            arrayDataProvinceId.add("0");

                            List<Province> arrayData = response.body().getData().getProvinces();
                            for (int i=0;i<arrayData.size();i++){
                                arrayDataProvince.add(arrayData.get(i).getName());
                                arrayDataProvinceId.add(arrayData.get(i).getId()+"");
                            }

                            updateSpinnerP();

                            List<Service> arrayServices = response.body().getData().getServices();

                            arrayDataAttrsKhadamat.clear();
                            arrayDataAttrsKhadamatName.clear();

                            arrayDataAttrsKhadamatName.add("انتخاب کنید");
                            // The placeholder object with id 0 keeps the object list and the name
                            // list aligned, and it makes the placeholder choice give services_Id
                            // "0".
                            arrayDataAttrsKhadamat.add(new Service(0,"انتخاب کنید",""));


                            for (int i=0;i<arrayServices.size();i++){
                                arrayDataAttrsKhadamat.add(arrayServices.get(i));
                                arrayDataAttrsKhadamatName.add(arrayServices.get(i).getText());

                            }

                            List<Insurance> arrayInsurance = response.body().getData().getInsurances();

                            arrayDataAttrsBime.clear();
                            arrayDataAttrsBimeName.clear();


                            arrayDataAttrsBimeName.add("انتخاب کنید");
                            arrayDataAttrsBime.add(new Insurance(0,"انتخاب کنید",""));

                            for (int i=0;i<arrayInsurance.size();i++){
                                arrayDataAttrsBime.add(arrayInsurance.get(i));
                                arrayDataAttrsBimeName.add(arrayInsurance.get(i).getText());
                            }

                            updateSpinnerBime();
                            updateSpinnerServices();

                            // The slider is rebuilt here so that a refresh also restarts it. The
                            // old timer is cancelled first so only one timer drives the pager.
                            if(!slider_object.equals("empty")){
                                timer.cancel();
                                initSlider();
                            }
                            linearTag.setVisibility(View.GONE);
                        }
                        else {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);
                        }

                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        }

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetBaseInfo> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Sends the text, language, parent id and chosen filters as one search. It sorts the returned
     * items into the sub-category and product lists and updates the header and slider state.
     * Results are appended, so callers wanting fresh results must replace the lists first. It
     * shares the token-saving and error pattern described for getCity.
     */
    private void search() {
        Utility.showLoadDialog(loadDialog,CategoriesActivity.this);
        Utility.MyTokenParam myNewParam = Utility.newToken(getApplicationContext());
        // The query is rewritten by a chain of character replacements before being sent, and the
        // rewritten text is stored back into search_word.
        search_word = search_word.replace("\u06cc","\u064a").replace("\u06cc","\uFBFC").
                replace("\u06cc","\u0649").replace("\u064a","\u06cc");

        // Here the language falls back to an empty string, unlike getBaseInfo, which falls back to
        // "fa".
        RequestBody lang = Utility.createFromString(mShared.getString("lang_name", ""));
        RequestBody query = Utility.createFromString(search_word);

        // Asks for both item types, 0 and 1, which the response handler separates into products
        // and sub-categories.
        ArrayList<Integer> types= new ArrayList<>();
        types.add(0);
        types.add(1);

        ArrayList<Integer> parent_ids= new ArrayList<>();
        // The parent id must be numeric when present, since Integer.valueOf throws on any other
        // text before the request is sent.
        if(parent_id_1.length()>0){
            parent_ids.add(Integer.valueOf(parent_id_1));
        }

        ArrayList<Integer> services_ids= new ArrayList<>();
        if(!services_Id.equals("0")){
            services_ids.add(Integer.valueOf(services_Id));
        }

        ArrayList<Integer> insurances_ids= new ArrayList<>();
        if(!bime_Id.equals("0")){
            insurances_ids.add(Integer.valueOf(bime_Id));
        }

        // City and province ids still at "0" are sent as empty strings instead of the placeholder
        // value.
        String cityId="";
        if(!city_Id.equals("0"))cityId=city_Id;

        String provId="";
        if(!province_Id.equals("0"))provId=province_Id;

        RequestBody cityID = Utility.createFromString(cityId);
        RequestBody provID = Utility.createFromString(provId);

        ApiInterfaceService mApi = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SearchMajazi> request = mApi.searchCat(myNewParam.getToken(),myNewParam.getNonce(), lang, types, parent_ids, query,services_ids,insurances_ids,cityID,provID);
        request.enqueue(new Callback<SearchMajazi>() {
            @Override
            public void onResponse(Call<SearchMajazi> call, Response<SearchMajazi> response) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            List<Item> arrayData = response.body().getData().getItems();
                            // Type "1" goes to sub-categories, type "0" to products, and any other
                            // type is dropped. For example, types 1, 0, 0, 2 give one sub-category
                            // and two products.
                            for (int i=0;i<arrayData.size();i++){
                                if(arrayData.get(i).getType().equals("1")){
                                    arrayDataSubCat.add(arrayData.get(i));
                                }
                                else if(arrayData.get(i).getType().equals("0")){
                                    arrayDataProducts.add(arrayData.get(i));
                                }
                            }

                            adapterSubCat.update(arrayDataSubCat);
                            adapterProducts.update(arrayDataProducts);


                            // With no sub-categories, the related heading is hidden and
                            // flag_empty_cat is set. The slider is then rebuilt so its adapter
                            // receives the flag.
                            if(arrayDataSubCat.size()<=0){
                                txtRelated.setVisibility(View.GONE);
                                flag_empty_cat=true;
                                if(!slider_object.equals("empty")){
                                    timer.cancel();
                                    initSlider();
                                }
                            }else {
                                txtRelated.setVisibility(View.VISIBLE);
                            }

                            linearTag.setVisibility(View.GONE);
                        }
                        else {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);
                        }

                    } catch (Exception e) {
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1", CategoriesActivity.this);
                        }

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SearchMajazi> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3", CategoriesActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * The arrows step the pager one page. Left stops at page 0. Right is guarded by the slide
     * count, and ViewPager clamps any index past the end to the last page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_left:
                if(viewPager.getCurrentItem()>0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                }
                break;
            case R.id.img_right:
                if(viewPager.getCurrentItem()<listSliderImages.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
                break;
        }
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

    /**
     * Repeats the onPause and onStop cleanup. releasePlayer does nothing once the player is null,
     * and cancelling an already cancelled Timer has no effect, so running this after those
     * callbacks is harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads the field into a local before the null and showing checks, then cancels the dialog
        // only if it is still on screen.
        Dialog loadDialog = this.loadDialog;
        if (loadDialog != null && loadDialog.isShowing()) {
            this.loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        // Showing the cover means the user sees the play image again and must tap to rebuild the
        // player.
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop(){
        super.onStop();
        Dialog loadDialog = this.loadDialog;
        if (loadDialog != null && loadDialog.isShowing()) {
            this.loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the slider timer and video whenever the activity leaves the foreground. Nothing in
     * this class schedules the timer again on return; only initSlider does that.
     */
    @Override
    public void onPause(){
        super.onPause();
        Dialog loadDialog = this.loadDialog;
        if (loadDialog != null && loadDialog.isShowing()) {
            this.loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Static, so it works without an instance. It stops playback and resets the position before
     * releasing, then nulls both static fields so the next tap on the cover builds a new player.
     * The null check makes repeated calls no-ops.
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
        mLoadingVideo.setVisibility(View.GONE);
    }

}
