/*
 * Shows the comments for one item, identified by the p_id intent extra, and lets the user post a
 * new comment; when the server refuses the comment, it falls back to a profile-completion and
 * mobile-verification flow. onCreate prepares the loading dialog and preferences, binds the
 * recycler and fetches the comments. The floating button opens a text dialog, and confirming it
 * calls sendComment. A 400 reply there opens the profile form, whose submit goes to editProfile; a
 * 400 from editProfile opens the code form, and a verified code resubmits editProfile with the
 * same values. Each reply that reaches a code branch carries a token that is written to the
 * preferences under accessToken, and the shared loadDialog is shown before each request and
 * dismissed in its callback.
 */
package com.zenrovik.polo.majazi_type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.polo.MainActivityTabbar;
import com.zenrovik.polo.R;
import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.majazi_type.adapter.CommentAdapter;
import com.zenrovik.polo.majazi_type.api_model.AddFav;
import com.zenrovik.polo.majazi_type.api_model.comment_list.CommentList;
import com.zenrovik.polo.majazi_type.api_model.comment_list.Datum;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is kept in fields shared between the dialogs and the callbacks rather than passed along:
 * p_id, genderType, txtDate, phone_ and pictureImagePath1 are each written by one step and read by
 * a later one.
 */
public class CommentActivity extends Activity {
    /**
     * Gender code sent with the profile: "1" or "2" once chosen in the spinner or taken from
     * gender. If neither happens it stays empty, and editProfile sends it empty.
     */
    String genderType = "";
    /**
     * Birthday in year/month/day form as shown in the profile form; submitting is refused while it
     * is empty.
     */
    String txtDate = "";
    private CircularImageView image_user_dialog;
    /**
     * Preferences file named "key"; the token from each handled server reply is stored here under
     * accessToken, overwriting the previous one.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * dialog2 is the profile form, dialog3 the verification-code form and dialog4 the comment
     * form. Each is built on first use and reused after that, while loadDialog is the busy
     * indicator shared by every request.
     */
    private Dialog dialog2,loadDialog,dialog3,dialog4;
    /**
     * Profile values read by showAlert only to pre-fill the form; any left as an empty string
     * leaves its input untouched. bloodType is also passed straight through to editProfile.
     */
    private String phone2 = "", gender = "", nationalCode = "", birthday = "", code_post = "", bloodType = "", address = "", baseInsurance = "", supplementaryInsurance = "", f_name = "", l_name = "", phone = "", email = "", pic = "";
    private Timer timer = new Timer();
    /**
     * Phone number from the last accepted profile submit; verifyMobile saves it under mobile after
     * a successful code check.
     */
    private String phone_ = "";
    /**
     * Absolute path of the picked avatar, or the sentinel "empty" when none was picked;
     * editProfile checks it to choose between the multipart upload and the plain request. Being
     * static, it outlives this activity instance within the same process.
     */
    public static String pictureImagePath1 = "empty";
    private String pictureImagePath = "";
    /**
     * Set once storage permission is granted, so later taps on the avatar skip the permission
     * check. It is not persisted, so a new instance of the activity asks again.
     */
    private Boolean flag_permission = false;
    private String imagezip = "";
    private File attach_file;
    private ProgressDialog pd;
    /**
     * Item id read from the p_id intent extra; it is sent with both the list request and the new
     * comment, and passed on when the activity relaunches itself.
     */
    String p_id="";
    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The loading dialog must exist before getDetail runs, because getDetail shows it at once.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The order matters. initUI reads p_id and finds the recycler, initCatList gives that
        // recycler its layout manager and adapter, and getDetail both sends p_id and later hands
        // its results to that adapter.
        initUI();
        initCatList();
        getDetail();

    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so its background thread does not outlive the activity.
        timer.cancel();
        super.onDestroy();
    }

    RecyclerView recyclerView;
    private void initUI() {

        // A caller must supply a p_id extra, because getExtras() returns null for an intent that
        // carries no extras at all. sendComment uses the same key when it relaunches this screen.
        p_id = getIntent().getExtras().getString("p_id");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
        // Rows the recycler lays out animate in with the slide-right layout animation resource.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(animation);


        FloatingActionButton fabAddComment = findViewById(R.id.fabAddComment);

        // The button only opens the comment form; nothing is sent until that form is confirmed.
        fabAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertSendComment();
            }
        });
    }


    /**
     * Backing list for the adapter; getDetail replaces it with the server's list and passes that
     * list to adapter.update.
     */
    List<Datum> arrayData;
    CommentAdapter adapter;
    private void initCatList() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Starts empty, so the screen shows no rows until getDetail's response arrives.
        arrayData=new ArrayList<>();
        arrayData.clear();
        adapter= new CommentAdapter(getApplicationContext(),arrayData);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void getDetail() {
        // Shows the busy dialog; every path through the callback below dismisses it, including the
        // exception path, where the dismissal has already happened first.
        Utility.showLoadDialog(loadDialog,CommentActivity.this);
        // A fresh token and nonce pair is built for each request, and p_id is wrapped as a request
        // body part alongside it.
        Utility.MyTokenParam tokenParam = Utility.newToken(this);
        RequestBody body_pId = Utility.createFromString(p_id);
        Call<CommentList> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getCommentList(tokenParam.getToken(),tokenParam.getNonce(),body_pId);
        call.enqueue(new Callback<CommentList>() {
            @Override
            public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                // An HTTP success is not enough on its own: the body's own code decides, and only
                // 200 means the rows are present in data.data.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // accsess refresh token
                            String refreshToken = response.body().getToken().toString();
                            // commit() writes synchronously, so the new token is stored before the
                            // list is updated.
                            mShared.edit().putString("accessToken", refreshToken).commit();
                            // There are two levels of data: the body's data object wraps the
                            // actual list of Datum rows handed to the adapter.
                            arrayData = response.body().getData().getData();
                            adapter.update(arrayData);

                        } else
                        {
                            // accsess refresh token
                            String refreshToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refreshToken).commit();
                            // A non-200 code still carries a token, which is saved before the
                            // server's message is toasted; the list is left as it was.
                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                        }
                    } catch (Exception e) {
                        // Reached when the body, its token or its data is null. A message
                        // containing the invalid-request text sends the user to the login request,
                        // and the error toast appears in every case.
                        String message = response.body() != null ? response.body().getMessage() : null;
                        if (message != null && message.contains("Not a valid API request")){
                            Utility.loginRequest(CommentActivity.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);

                    }
                } else {
                    // Non-2xx status: the body is not read at all; only the toast and the
                    // dismissal happen.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommentList> call, Throwable t) {
                // Network or conversion failure; the list keeps whatever it showed before.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Posts Desc as a comment on p_id. On code 200 the activity finishes and relaunches itself
     * with the same p_id, so getDetail in the new instance reloads the list. On 400 it opens the
     * profile form, and on other codes it shows the server's message.
     */
    private void sendComment(String Desc) {
        Utility.showLoadDialog(loadDialog,CommentActivity.this);
        Utility.MyTokenParam tokenParam = Utility.newToken(getApplicationContext());
        RequestBody body_pId = Utility.createFromString(p_id);
        RequestBody body_desc = Utility.createFromString(Desc);
        Call<AddFav> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).sendComment(tokenParam.getToken(),tokenParam.getNonce(),body_pId,body_desc);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav> call, Response<AddFav> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // accsess refresh token
                            String refreshToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refreshToken).commit();
                            // finish() only schedules this instance's teardown, so the
                            // startActivity below still runs and opens a new instance carrying the
                            // same p_id.
                            finish();

                            Intent refresh = new Intent(getApplicationContext(), CommentActivity.class);
                            refresh.putExtra("p_id",p_id);
                            startActivity(refresh);

                        }
                        else if (response.body().getCode()==400)
                        {
                            // A 400 reply leads to the profile form: the token is saved, the
                            // server message is toasted, and then showAlert opens.
                            mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                            showAlert();
                        }
                        else {
                            // accsess refresh token
                            String refreshToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refreshToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                        }
                    } catch (Exception e) {
                        // Unlike getDetail, the error toast here appears only when the message
                        // matches the invalid-request text. Other exceptions pass silently, after
                        // the loading dialog has already been dismissed.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(CommentActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                        }

                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

        /**
         * Opens the full-screen profile form. The window is built only while dialog2 is null, but
         * the views are looked up, pre-filled and given listeners on every call;
         * setOnClickListener replaces any earlier listener rather than adding another.
         */
        public void showAlert() {
            if (dialog2 == null) {
                dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_edit_profile);
                dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                dialog2.getWindow().getAttributes().dimAmount = 0.7f;
                dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Before Jelly Bean a window flag hides the status bar; from Jelly Bean on, the
                // decor view's system UI flag does the same job.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = dialog2.getWindow().getDecorView();
                    int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
            // Kept in a field because onActivityResult later writes the cropped thumbnail into it.
            image_user_dialog = (CircularImageView) dialog2.findViewById(R.id.image_user_dialog);
            EditText input_name = (EditText) dialog2.findViewById(R.id.input_name);
            EditText input_lname = (EditText) dialog2.findViewById(R.id.input_lname);
            EditText input_phone = (EditText) dialog2.findViewById(R.id.input_phone);
            EditText input_phone2 = (EditText) dialog2.findViewById(R.id.input_phone2);
            EditText input_email = (EditText) dialog2.findViewById(R.id.input_email);
            EditText input_nCode = (EditText) dialog2.findViewById(R.id.input_nCode);
            EditText input_address = (EditText) dialog2.findViewById(R.id.input_address);
            EditText input_post = (EditText) dialog2.findViewById(R.id.input_post);
            final TextView txt_date = (TextView) dialog2.findViewById(R.id.txt_date);
            Spinner spinner = (Spinner) dialog2.findViewById(R.id.SpinnerSex);
            CardView cardView_edit = (CardView) dialog2.findViewById(R.id.cardView_edit);
            CardView cardView_cancel = (CardView) dialog2.findViewById(R.id.cardView_cancel);

            TextInputLayout input_layout_name = (TextInputLayout) dialog2.findViewById(R.id.input_layout_name);
            TextInputLayout input_layout_lname = (TextInputLayout) dialog2.findViewById(R.id.input_layout_lname);
            TextInputLayout input_layout_phone = (TextInputLayout) dialog2.findViewById(R.id.input_layout_phone);
            TextInputLayout input_layout_phone2 = (TextInputLayout) dialog2.findViewById(R.id.input_layout_phone2);
            TextInputLayout input_layout_nCode = (TextInputLayout) dialog2.findViewById(R.id.input_layout_nCode);
            TextInputLayout input_layout_address = (TextInputLayout) dialog2.findViewById(R.id.input_layout_address);


            // Hides any keyboard tied to these inputs before the form opens;
            // SOFT_INPUT_STATE_HIDDEN, set further down, keeps it hidden when the window gains
            // focus.
            final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
            im.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
            im.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);


            try {
                // Loads the stored picture with the logo as both placeholder and error image. If
                // setting up the request throws, the logo resource is loaded directly instead.
                PicassoTrustAll.getInstance(this)
                        .load(pic)
                        .error(R.drawable.sick_logo)
                        .placeholder(R.drawable.sick_logo)
                        .into(image_user_dialog);
            } catch (Exception e) {
                PicassoTrustAll.getInstance(this)
                        .load(R.drawable.sick_logo)
                        .into(image_user_dialog);
            }

            // Each input is filled only when its field is non-empty, so a reused dialog keeps
            // whatever text its input already held when the matching field is empty.
            if (!phone.equals("")) {
                input_phone.setText(phone);
            }

            if (!f_name.equals("")) {
                input_name.setText(f_name);
            }

            if (!l_name.equals("")) {
                input_lname.setText(l_name);
            }

            if (!email.equals("")) {
                input_email.setText(email);
            }

            if (!phone2.equals("")) {
                input_phone2.setText(phone2);
            }

            if (!nationalCode.equals("")) {
                input_nCode.setText(nationalCode);
            }

            if (!address.equals("")) {
                input_address.setText(address);
            }

            if (!birthday.equals("")) {
                txt_date.setText(birthday);
                // txtDate is seeded from birthday, so a user who keeps the stored date passes the
                // date check on submit without opening the picker.
                txtDate = birthday;
            }

            if (!code_post.equals("")) {
                input_post.setText(code_post);
            }

            // Index 0 is a prompt entry; indices 1 and 2 map to the gender codes "1" and "2" in
            // the listener below.
            List<String> arrayDataVNick = new ArrayList<>();
            arrayDataVNick.add("انتخاب کنید");
            arrayDataVNick.add("آقا");
            arrayDataVNick.add("خانم");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_1, arrayDataVNick) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The font is loaded from assets each time a row is bound; both the closed
                    // spinner and its drop-down rows use it at size 12.
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    tv.setTypeface(myTypeface);
                    tv.setTextSize(12);
                    return tv;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                    TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                    tv.setTypeface(myTypeface);
                    tv.setTextSize(12);
                    return tv;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
                    // Selecting the prompt at index 0 leaves genderType unchanged, so an earlier
                    // chosen code is kept.
                    if (position == 1) {
                        genderType = "1";
                    } else if (position == 2) {
                        genderType = "2";
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // genderType is set here as well as through the listener, so the stored gender is in
            // place without depending on when the listener fires.
            if (gender.equals("1")) {
                spinner.setSelection(1);
                genderType = "1";
            } else if (gender.equals("2")) {
                spinner.setSelection(2);
                genderType = "2";
            }

            txt_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's Persian date, and the year range is limited to
                    // 1300-1500.
                    PersianCalendar persianCalendar = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    // The picker's month is zero-based, so it is shifted by one;
                                    // choosing year 1375, month index 5 and day 9 gives 1375/6/9,
                                    // with no zero padding.
                                    int inputMonth = monthOfYear + 1;
                                    txt_date.setText(year + "/" + inputMonth + "/" + dayOfMonth);
                                    txtDate = year + "/" + inputMonth + "/" + dayOfMonth;
                                }
                            },
                            persianCalendar.getPersianYear(),
                            persianCalendar.getPersianMonth(),
                            persianCalendar.getPersianDay()
                    );
                    datePickerDialog.setYearRange(1300, 1500);
                    datePickerDialog.show(getFragmentManager(), "tpd");
                }
            });

            // Keyboard mode and the fullscreen flags below are applied on every showing, because
            // the build block at the top runs only on the first call.
            dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog2.show();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

            cardView_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });


            cardView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears earlier errors on the four validated layouts so that only the current
                    // failure shows. The checks then run in order and stop at the first failure,
                    // leaving the form open.
                    input_layout_name.setError(null);
                    input_layout_lname.setError(null);
                    input_layout_phone.setError(null);
                    input_layout_nCode.setError(null);

                    if (input_name.getText().toString().length() <= 0) {
                        input_layout_name.setError("وارد کردن نام الزامی است.");
                        return;
                    }

                    if (input_lname.getText().toString().length() <= 0) {
                        input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                        return;
                    }

                    if (input_phone.getText().toString().length() <= 0) {
                        input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                        return;
                    } else if (input_phone.getText().toString().length() != 11) {
                        input_layout_phone.setError("شماره همراه اشتباه است.");
                        return;
                    }

                    if (input_nCode.getText().toString().length() <= 0) {
                        input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                        return;
                    } else if (input_nCode.getText().toString().length() != 10) {
                        input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                        return;
                    }

                    // txtDate, not the TextView, is checked; it is filled either from the stored
                    // birthday or by the picker.
                    if (txtDate.length() <= 0) {
                        Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // The form closes before the request is sent. If the server then replies 400,
                    // the code form opens instead of this one.
                    dialog2.dismiss();

                    // This local phone shadows the field of the same name, and the field is left
                    // unchanged; phone_ keeps the number for verifyMobile to store.
                    String phone = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();
                    // Both insurance arguments are sent as empty strings, and bloodType passes the
                    // field's current value, because the form has no inputs for them.
                    editProfile(input_name.getText().toString(),
                            input_lname.getText().toString(),
                            phone,
                            input_email.getText().toString(),
                            input_phone2.getText().toString(),
                            genderType,
                            input_nCode.getText().toString(),
                            txtDate,
                            bloodType,
                            input_address.getText().toString(),
                            "",
                            "",
                            input_post.getText().toString()
                    );
                }
            });

            image_user_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is requested only until it has been granted in this instance;
                    // after that the picker opens directly.
                    if (flag_permission) {
                        selectImage();
                    } else {
                        checkPermission();
                    }
                }
            });

        }




    /**
     * Asks for storage read and write. Only the granted callback is handled, so a denial leaves
     * flag_permission false and the next tap asks again.
     */
    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        Permissions.check(this/*context*/, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    /**
     * Offers two options: the first opens the gallery with request code 2, which onActivityResult
     * matches, and the second just closes the chooser.
     */
    private void selectImage() {

        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    } catch (OutOfMemoryError ex) {
                        Toast.makeText(CommentActivity.this, "Out Of Memory Error", Toast.LENGTH_LONG).show();
                    }

                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with request code 2 is handled; cancelling leaves the earlier
        // picture and pictureImagePath1 as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    // Resolves the content URI to a file path, so the image can be decoded here
                    // and later uploaded as a file.
                    pictureImagePath = Utility.pickedImagePath(this, selectedImage);
                    Bitmap thumbnail = (BitmapFactory.decodeFile(pictureImagePath));
                    // The preview is a 70-pixel square; editProfile uploads the original file, not
                    // this thumbnail.
                    thumbnail = crupAndScale(thumbnail, 70);
                    attach_file = new File(pictureImagePath);
                    image_user_dialog.setImageBitmap(thumbnail);
                    try {
                        pictureImagePath1 = attach_file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pictureImagePath1 = "empty";
                    }
                } catch (Exception e) {
                    // Any failure, such as an unresolved path or a bitmap that could not be
                    // decoded, leaves pictureImagePath1 at its earlier value and only shows a
                    // toast.
                    Toast.makeText(this, "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
                } catch (OutOfMemoryError e) {
                    Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Crops the centred square whose side equals the shorter edge, then scales it to scale by
     * scale without filtering. For a bitmap 400 wide and 300 high: factor is 300, longer is 400, x
     * = (400-300)/2 = 50 and y = 0, so columns 50 to 349 are kept and shrunk to 70x70 when scale
     * is 70.
     */
    public static Bitmap crupAndScale(Bitmap source, int scale) {
        int factor = source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();
        int longer = source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();
        // The offset goes on the longer axis only; when height equals width, both x and y are 0
        // and the whole bitmap is kept.
        int x = source.getHeight() >= source.getWidth() ? 0 : (longer - factor) / 2;
        int y = source.getHeight() <= source.getWidth() ? 0 : (longer - factor) / 2;
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }


    /**
     * Sends the profile to the server, as multipart with the picked picture when pictureImagePath1
     * holds a path, and as plain parts otherwise. On code 200 it opens the main tab screen with a
     * cleared stack; on 400 it opens the code form with the same values so that verification can
     * resend them; on other codes it toasts the server's message.
     */
    private void editProfile(final String name,
                             final String lname,
                             final String phone,
                             final String email,
                             final String phone2,
                             final String gender,
                             final String nationalCode,
                             final String birthday,
                             final String bloodType,
                             final String address,
                             final String baseInsurance,
                             final String supplementaryInsurance,
                             final String code_post) {


        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // The size is in whole kilobytes: a file of 3,145,728 bytes gives 3072 and is refused,
            // while exactly 2048 KB still passes the > 2048 test. The check runs before the
            // loading dialog appears, so a refusal leaves nothing to dismiss.
            int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
            if (file_size > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", this);
                return;
            }
        }


        // The push library is initialised and its id requested before each profile submit; the
        // returned id is not used here.
        PushPole.initialize(this, true);
        PushPole.getId(this);


        Utility.MyTokenParam tokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog,CommentActivity.this);
        Call<JsonObject> call;
        RequestBody body_phone = Utility.createFromString(phone);
        RequestBody body_email = Utility.createFromString(email);
        RequestBody body_f_name = Utility.createFromString(name);
        RequestBody body_l_name = Utility.createFromString(lname);
        RequestBody body_phone2 = Utility.createFromString(phone2);
        RequestBody body_gender = Utility.createFromString(gender);
        RequestBody body_nationalCode = Utility.createFromString(nationalCode);
        RequestBody body_birthDay = Utility.createFromString(birthday);
        RequestBody body_bloodType = Utility.createFromString(bloodType);
        RequestBody body_address = Utility.createFromString(address);
        RequestBody body_baseInsurance = Utility.createFromString(baseInsurance);
        RequestBody body_supplementaryInsurance = Utility.createFromString(supplementaryInsurance);
        RequestBody body_post_code = Utility.createFromString(code_post);

        ApiInterfaceService apiService =
                RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // The picture goes in a part named logo with a fixed file name. Every text field is
            // rebuilt with the multipart/form-data type to go with this file-carrying editUser
            // call.
            MultipartBody.Part body = MultipartBody.Part.createFormData("logo", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

            RequestBody _body_phone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody _body_email = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody _body_f_name = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody _body_l_name = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody _body_phone2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody _body_gender = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody _body_nationalCode = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody _body_birthDay = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody _body_bloodType = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody _body_address = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody _body_baseInsurance = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody _body_supplementaryInsurance = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody _body_post_code = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

            call = apiService.editUser(tokenParam.getToken(), tokenParam.getNonce(), _body_phone, _body_email, _body_f_name, _body_l_name, _body_phone2,
                    _body_gender, _body_nationalCode, _body_birthDay, _body_bloodType, _body_address, _body_baseInsurance, _body_supplementaryInsurance, _body_post_code,
                    body);
        } else {
            // Without a picture, the parts built above through Utility.createFromString are sent,
            // with no file part.
            call = apiService.editUser(tokenParam.getToken(), tokenParam.getNonce(), body_phone, body_email, body_f_name, body_l_name, body_phone2,
                    body_gender, body_nationalCode, body_birthDay, body_bloodType, body_address, body_baseInsurance, body_supplementaryInsurance, body_post_code);
        }


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        JsonParser parser = new JsonParser();
                        // The Gson body is turned into text and parsed again into org.json so that
                        // getString can read code and token; org.json coerces a numeric 200 to the
                        // string "200". A missing code or token throws and lands in the catch,
                        // which shows the error toast.
                        String result = "" + response.body().toString();
                        JsonObject gsonObject = parser.parse(result).getAsJsonObject();
                        JSONObject jsonObject = new JSONObject(gsonObject.toString());
                        String myResponse = jsonObject.getString("code");
                        String newToken = jsonObject.getString("token");
                        if (myResponse.equals("200")) {
                            // accsess refresh token
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", CommentActivity.this);
                            Intent mainActiviy = new Intent(CommentActivity.this, MainActivityTabbar.class);
                            // NEW_TASK together with CLEAR_TOP returns to the main tab screen and
                            // removes the activities above it; this screen then finishes.
                            mainActiviy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainActiviy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainActiviy);
                            finish();
                        } else if (myResponse.equals("400")) {
                            // accsess refresh token
                            mShared.edit().putString("accessToken", newToken).commit();
                            // The method's own arguments are passed on, so that a verified code
                            // can call editProfile again with identical values.
                            showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);
                        } else {
                            // accsess refresh token
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(jsonObject.getString("message"), CommentActivity.this);
                        }

                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Sends the entered code together with phone. On code 200 it saves the new token and phone_
     * under mobile, then calls editProfile again with the carried values; other codes toast the
     * server's message. The remaining profile arguments are only carried through and are not sent
     * in this request.
     */
    private void verifyMobile(final String name,
                              final String lname,
                              final String phone,
                              final String email,
                              final String phone2,
                              final String gender,
                              final String nationalCode,
                              final String birthDay,
                              final String bloodType,
                              final String address,
                              final String baseInsurance,
                              final String supplementaryInsurance,
                              final String code_post,
                              String Code) {


        // The instance is constructed only for its effect and is not kept.
        new MyDeviceId(this);


        Utility.MyTokenParam tokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog,CommentActivity.this);
        RequestBody body_code = Utility.createFromString(Code);
        RequestBody body_phone = Utility.createFromString(phone);
        Call<VerifyMobile> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).verifyMobile(tokenParam.getToken(),tokenParam.getNonce(),body_code,body_phone);
        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code is read as a number and compared as a float, so both 200 and
                        // 200.0 count as success.
                        if (response.body().getCode().floatValue() == 200) {
                            // accsess refresh token
                            SharedPreferences.Editor editor = mShared.edit();
                            // Both writes go through one editor, each committed in turn; the saved
                            // mobile is phone_, the number from the last profile submit.
                            editor.putString("accessToken", response.body().getToken()).commit();
                            editor.putString("mobile",phone_).commit();
                            editProfile(name,lname, phone, email, phone2, gender, nationalCode, birthDay, bloodType,address, baseInsurance, supplementaryInsurance, code_post);
                        } else {
                            // accsess refresh token
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), CommentActivity.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the verification-code form. The window is built once in dialog3, but the confirm
     * listener is replaced on every call, so it always resubmits the latest profile values passed
     * in.
     */
    public void showAlertMobile(final String name,
                                final String lname,
                                final String phone,
                                final String email,
                                final String phone2,
                                final String gender,
                                final String nationalCode,
                                final String birthDay,
                                final String bloodType,
                                final String address,
                                final String baseInsurance,
                                final String supplementaryInsurance,
                                final String code_post) {

        if (dialog3 == null) {
            dialog3 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        final EditText edt_Code = (EditText) dialog3.findViewById(R.id.edt_Code);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard tied to the code input before the form is shown.
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        TextView textTimer = (TextView) dialog3.findViewById(R.id.main_timer_text);
        TextView txtView_yes = (TextView) dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView) dialog3.findViewById(R.id.txtView_no);




        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog3.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code keeps the form open with a toast; otherwise the form closes before
                // verifyMobile shows the loading dialog.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", CommentActivity.this);
                } else {
                    dialog3.dismiss();
                    verifyMobile(name, lname, phone, email,phone2, gender, nationalCode, birthDay, bloodType,address,baseInsurance,supplementaryInsurance,code_post, edt_Code.getText().toString());
                }
            }
        });
    }

    /**
     * Shows the comment form, built once in dialog4. Confirming with non-empty text closes it and
     * calls sendComment, while an empty entry keeps it open with a toast. Because the window is
     * reused, text from an earlier showing stays in the field.
     */
    public void showAlertSendComment() {

        if (dialog4 == null) {
            dialog4 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setContentView(R.layout.dialog_send_comment);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                dialog4.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog4.getWindow().getDecorView();
                int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        final EditText edt = (EditText) dialog4.findViewById(R.id.edt);
        TextView txtView_yes = (TextView) dialog4.findViewById(R.id.txtView_yes);
        TextView txtView_no = (TextView) dialog4.findViewById(R.id.txtView_no);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

        // Animation and keyboard mode are set before show() on every call, because the build block
        // above runs only once.
        dialog4.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog4.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog4.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن توضیحات الزامی است.", CommentActivity.this);
                } else {
                    dialog4.dismiss();
                    sendComment(edt.getText().toString());
                }
            }
        });
    }

}
