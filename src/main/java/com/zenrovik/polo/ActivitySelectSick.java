/*
 * Lets the user choose who a product is being ordered for, and, for a user who is not logged in,
 * collects profile data in a form dialog and submits it to the server. The three clickable rows
 * check the "login" flag in the "key" preferences and either open a next screen with product_id or
 * call showAlert. The form validates its inputs, can attach a gallery image cropped to a 70-pixel
 * square preview, and sends everything through editProfile. A response code of "400" opens a
 * code-entry dialog whose verifyMobile call, on success, runs editProfile again with the same
 * values, so the two calls can alternate until one ends in a 200 or another code. Each server
 * response that parses stores its returned token under "accessToken", and loadDialog is shown and
 * dismissed around each request.
 */
package com.zenrovik.polo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.zenrovik.polo.api_model.VerifyMobile;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.MyDeviceId;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity with no fragments of its own; all state lives in the fields below and in the "key"
 * SharedPreferences store.
 */
public class ActivitySelectSick extends Activity {
    private CircularImageView image_user_dialog;
    /**
     * dialog2 is the profile form and dialog3 the code-entry dialog; each is built on first use
     * and then reused, so its views keep whatever text was last typed.
     */
    private Dialog dialog2,dialog3;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Gender code sent to the server, "1" or "2" from the spinner, left as it was when the
     * placeholder row is selected.
     */
    String genderType="";
    /**
     * Birth date string in year/month/day form; submission is blocked while it is empty.
     */
    String txtDate = "";
    /**
     * Prefill values for the form: showAlert copies each non-empty one into its input, and
     * bloodType is passed to editProfile as it stands.
     */
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String code_post = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email ="";
    private String pic ="";
    /**
     * Phone number of the last validated submission; written to preferences under "mobile" once
     * verification succeeds.
     */
    private String phone_ = "";
    private String pictureImagePath = "";
    /**
     * Static, so a picked image path outlives this activity instance; the literal "empty" means no
     * image, and editProfile tests against it.
     */
    public static String pictureImagePath1 = "empty";
    private File attach_file;
    /**
     * Set once storage permission is granted, so later taps on the avatar go straight to the image
     * chooser.
     */
    private Boolean flag_permission=false;
    private LinearLayout linear_me, linear_new, linear_old;
    /**
     * One loading dialog shared by both network calls; each callback branch dismisses it.
     */
    private Dialog loadDialog;
    private String product_id = "";
    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sick_select);
        // All login state and user fields are read from this private preferences file named "key".
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The launching intent must carry extras, because getExtras() is used without a null
        // check; product_id is forwarded to whichever screen is opened next.
        product_id = getIntent().getExtras().getString("product_id");


        initView();

    }

    /**
     * Binds the three rows and gives each a click handler that rechecks the login flag at click
     * time rather than using the value seen here.
     */
    private void initView(){
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        linear_me = findViewById(R.id.linear_me);
        linear_old = findViewById(R.id.linear_old);
        linear_new = findViewById(R.id.linear_new);
        // A logged-out user sees only the "me" row, because the rows for existing and new entries
        // are hidden.
        if(!mShared.getBoolean("login",false)){
            linear_new.setVisibility(View.GONE);
            linear_old.setVisibility(View.GONE);
        }else{
            linear_new.setVisibility(View.VISIBLE);
            linear_old.setVisibility(View.VISIBLE);
        }

        linear_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is logged out, this opens the profile form instead of moving on.
                if(!mShared.getBoolean("login",false)){
                    showAlert();
                }else{
                    // Goes to the price screen for the logged-in user: the id and national code
                    // are sent empty, and the name, picture and phone come from preferences.
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityProductShowPrice.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sick_id", "");
                    intent.putExtra("sick_name", mShared.getString("u_name",""));
                    intent.putExtra("sick_national_code", "");
                    intent.putExtra("sick_profile_pic", mShared.getString("u_pic",""));
                    intent.putExtra("sick_phone",  mShared.getString("u_phone",""));
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);
                }
            }
        });


        linear_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mShared.getBoolean("login",false)){
                    showAlert();
                }else{
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityOldSickList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);
                }
            }
        });


        linear_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mShared.getBoolean("login",false)){
                    showAlert();
                }else{
                    // just_add is false here, which tells the new-entry screen that it was reached
                    // from a product order.
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityNewSick.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("just_add", false);
                    startActivity(intent);
                }
            }
        });


    }


    /**
     * Builds the profile form dialog the first time, then on every call looks up its views, fills
     * them from the prefill fields, and attaches new listeners before showing it.
     */
    public void showAlert() {
        // Window setup runs only once because the same Dialog instance is reused on later calls.
        if (dialog2 == null) {
            dialog2 = new Dialog(ActivitySelectSick.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialog_edit_profile);
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog2.getWindow().getAttributes().dimAmount = 0.7f;
            dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below API 16 fullscreen is set with a window flag; from API 16 on it is set with a
            // system UI visibility flag on the decor view.
            if (Build.VERSION.SDK_INT < 16) {
                dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog2.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

        }

        image_user_dialog = dialog2.findViewById(R.id.image_user_dialog);

        final EditText input_name = dialog2.findViewById(R.id.input_name);
        final EditText input_lname = dialog2.findViewById(R.id.input_lname);
        final EditText input_phone = dialog2.findViewById(R.id.input_phone);
        final EditText input_phone2 = dialog2.findViewById(R.id.input_phone2);
        final EditText input_email = dialog2.findViewById(R.id.input_email);
        final EditText input_nCode = dialog2.findViewById(R.id.input_nCode);
        final EditText input_address = dialog2.findViewById(R.id.input_address);
        final EditText input_post = dialog2.findViewById(R.id.input_post);
        final TextView txt_date = dialog2.findViewById(R.id.txt_date);


        Spinner spinner = dialog2.findViewById(R.id.SpinnerSex);


        CardView cardEdit = dialog2.findViewById(R.id.cardView_edit);
        CardView cardCancel = dialog2.findViewById(R.id.cardView_cancel);

        final TextInputLayout input_layout_name = dialog2.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = dialog2.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = dialog2.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = dialog2.findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = dialog2.findViewById(R.id.input_layout_nCode);
        final TextInputLayout input_layout_address = dialog2.findViewById(R.id.input_layout_address);



        // Hides the soft keyboard for the first three inputs; setSoftInputMode below keeps it
        // hidden when the dialog opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);


        // Loads the avatar from pic with sick_logo as placeholder and error image; if the request
        // itself throws, the bundled logo is loaded instead.
        try {
            PicassoTrustAll.getInstance(ActivitySelectSick.this)
                    .load(pic)
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(ActivitySelectSick.this)
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }

        // Each input is filled only when its stored value is non-empty, so text left over from an
        // earlier showing of the reused dialog is not cleared.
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

        // A prefilled birthday also sets txtDate, so the date check passes without opening the
        // picker.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (!code_post.equals("")) {
            input_post.setText(code_post);
        }

        //spinner
        List<String> genderList = new ArrayList<String>();
        // Row 0 is a placeholder; rows 1 and 2 map to gender codes "1" and "2" in the listener
        // below.
        genderList.add("انتخاب کنید");
        genderList.add("آقا");
        genderList.add("خانم");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, genderList) {

            public View getView(int position, View convertView, ViewGroup parent) {

                // Loads the font from assets on every getView call and sets 12sp text, so both the
                // closed spinner and its dropdown use this font.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                //Get the Item from ListView
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view;

                tv.setTypeface(myTypeface);
                tv.setTextSize(12);

                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                //Get the Item from ListView
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;

                tv.setTypeface(myTypeface);
                tv.setTextSize(12);

                return view;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Performing action onItemSelected and onNothing selected
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Choosing position 0 leaves genderType unchanged, so a gender picked earlier is
                // still the one sent.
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

        // Preselects the stored gender and sets genderType directly, without waiting for the
        // selection callback.
        if (gender.equals("1")) {
            spinner.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            spinner.setSelection(2);
            genderType = "2";
        }


        // Blood-type choices with a placeholder in row 0; the adapter built from them adds 100px
        // left and 50px right padding to each row.
        ArrayList<String> bloodlist = new ArrayList<String>(Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));

        ArrayAdapter<String> ilAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bloodlist) {

            public View getView(int position, View convertView, ViewGroup parent) {

                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                //Get the Item from ListView
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view;

                tv.setTypeface(myTypeface);
                tv.setTextSize(12);

                tv.setPadding(100, 0, 50, 0);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");

                //Get the Item from ListView
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;

                tv.setTypeface(myTypeface);
                tv.setTextSize(12);

                tv.setPadding(100, 0, 50, 0);
                return view;
            }
        };


        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date in the Persian calendar.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The month index is shifted by one before printing, so index 0
                                // appears as 1; for example year 1370, index 5, day 9 becomes
                                // "1370/6/9".
                                txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                txtDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                            }

                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()

                );
                // Limits the selectable years to 1300 through 1500.
                datePickerDialog.setYearRange(1300, 1500);

                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });


        // The fullscreen flags are set again below once the dialog is showing.
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog2.show();

        if (Build.VERSION.SDK_INT < 16) {
            dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = dialog2.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        cardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });


        // Clears old errors, then checks the fields in a fixed order and shows only the first
        // failure, so a second bad field is reported on the next tap.
        cardEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);


                if (input_name.getText().toString().length()<=0){
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                }else if (input_lname.getText().toString().length()<=0){
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                }else if (input_phone.getText().toString().length()<=0){
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                }else if(input_phone.getText().toString().length() != 11){
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                }else if(input_nCode.getText().toString().length()<=0){
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                }else if(input_nCode.getText().toString().length() != 10){
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                }else if (txtDate.length()<=0){
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                }
                else{
                    // Closes the form before the request; on a 400 reply the code dialog opens in
                    // its place.
                    dialog2.dismiss();
                    String phone = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();

                    // Email, second phone, address and postal code are optional; both insurance
                    // fields are always sent empty, and bloodType comes from the field, not from
                    // the spinner.
                    editProfile(input_name.getText().toString(), input_lname.getText().toString(), phone,input_email.getText().toString(), input_phone2.getText().toString(),  genderType, input_nCode.getText().toString(), txtDate, bloodType, input_address.getText().toString(), "", "", input_post.getText().toString());

                }

            }
        });



        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage permission only until it has been granted once; after that the
                // chooser opens directly.
                if (flag_permission){
                    selectImage();
                }else{
                    checkPermission();
                }


            }
        });


    }

    /**
     * Requests read and write external storage with no rationale text; only onGranted is
     * overridden, so a denial leaves the flag false and nothing else happens.
     */
    private void checkPermission() {
        Permissions.check(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}/*permissions*/, null/*rationale*/, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    //select image popup

    private void selectImage() {

        // Two-option chooser: the first option starts a gallery pick and the second only dismisses
        // the chooser.
        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectSick.this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("انتخاب")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 is the value onActivityResult checks for.
                        startActivityForResult(intent, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(ActivitySelectSick.this,"Out Of Memory Error",Toast.LENGTH_LONG).show();
                    }

                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // -1 is Activity.RESULT_OK, so a cancelled pick or any other request is ignored.
        if (resultCode == -1 && requestCode == 2) {
            try {
                Uri selectedImageUri = imageReturnedIntent.getData();
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column, because the upload and the size check both need a File.
                String[] projection = { MediaStore.MediaColumns.DATA };
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                        null);
                // The cursor is closed in finally even when reading the column throws; the outer
                // catch then shows the error toast.
                try {
                    cursor.moveToFirst();
                    pictureImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                } finally {
                    cursor.close();
                }

                // The full image is decoded from the path and then cropped and scaled to 70x70 for
                // the avatar preview; the file that is uploaded is the original, not this bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(pictureImagePath);
                myBitmap = crupAndScale(myBitmap, 70);
                File imageFile = new File(pictureImagePath);
                attach_file = imageFile;
                image_user_dialog.setImageBitmap(myBitmap);

                // pictureImagePath1 stays "empty" if getAbsolutePath throws, so editProfile then
                // sends the request without an image.
                String file = "empty";
                try {
                    file = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pictureImagePath1 = file;
            } catch (Exception e) {
                Toast.makeText(this, "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", Toast.LENGTH_LONG).show();
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_LONG).show();
            }


        }    }

    /**
     * Center-crops to a square the size of the shorter side, then scales it to scale x scale
     * without filtering. For example, for 400 wide by 300 high: factor=300, longer=400,
     * x=(400-300)/2=50, y=0, so a 300x300 crop at (50,0) becomes 70x70 when scale is 70.
     */
    public static Bitmap crupAndScale(Bitmap source,
                                      int scale){
        int factor= source.getHeight()<=source.getWidth() ? source.getHeight():source.getWidth();
        int longer= source.getHeight() >= source.getWidth() ? source.getHeight():source.getWidth();
        // The offset goes on the x axis only for a wide image and on the y axis only for a tall
        // image; for a square image both are 0.
        int x= source.getHeight() >= source.getWidth() ?0:(longer-factor)/2;
        int y= source.getHeight() <= source.getWidth() ?0:(longer-factor)/2;;
        source= Bitmap.createBitmap(source, x, y, factor, factor);
        source= Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }


    /**
     * Sends the profile fields, plus the picked image when there is one, as a multipart request,
     * then routes the reply by its "code" field: 200 finishes to the main tab screen, 400 asks for
     * a verification code, and any other code shows the server message.
     */
    private void editProfile(final String f_name, final String l_name,final String phone,final String email,String phone2,final String gender,final String nationalCode,final String birthday,final String bloodType,final String address,final String baseInsurance,final String supplementaryInsurance,final String code_post) {

        if(!pictureImagePath1.equals("empty")) {
            // Uses the size in whole KB, rounded down, and rejects anything above 2048. For
            // example, 2,097,152 bytes is 2048 KB and is allowed, while 2,098,176 bytes is 2049 KB
            // and is rejected before any request is made.
            if(Integer.parseInt(String.valueOf((new File(pictureImagePath1).length() / 1024))) > 2048){

                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", ActivitySelectSick.this);

                return;
            }
        }


        // Initializes the push SDK and reads its device id before sending; that id is not passed
        // to the request below.
        PushPole.initialize(this, true);
        final String pushPoleDeviceId = PushPole.getId(this);

        // A fresh token and nonce for each request, sent as the first two arguments of the API
        // call.
        final Utility.MyTokenParam tp = Utility.newToken(ActivitySelectSick.this);
        Utility.showLoadDialog(loadDialog, ActivitySelectSick.this);

        RequestBody mobileBody_ = Utility.createFromString(phone);
        RequestBody emailBody_ = Utility.createFromString(email);
        RequestBody f_nameBody_ = Utility.createFromString(f_name);
        RequestBody l_nameBody_ = Utility.createFromString(l_name);
        RequestBody phone2Body_ = Utility.createFromString(phone2);
        RequestBody genderBody_ = Utility.createFromString(gender);
        RequestBody nationalCodeBody_ = Utility.createFromString(nationalCode);
        RequestBody birthdayBody_ = Utility.createFromString(birthday);
        RequestBody bloodTypeBody_ = Utility.createFromString(bloodType);
        RequestBody addressBody_ = Utility.createFromString(address);
        RequestBody baseInsuranceBody_ = Utility.createFromString(baseInsurance);
        RequestBody supplementaryInsuranceBody_ = Utility.createFromString(supplementaryInsurance);
        RequestBody codePostBody_ = Utility.createFromString(code_post);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;
        // With an image, each field is rebuilt with the multipart/form-data media type and the
        // file is appended as a part named "logo" with a fixed file name; without one, the
        // editUser overload that takes no file part is called.
        if(!pictureImagePath1.equals("empty")) {
            File avatars = new File(pictureImagePath1);

            MultipartBody.Part editProfileFileRequest = MultipartBody.Part.createFormData("logo", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), avatars));
            RequestBody mobileBody = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody emailBody = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody f_nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), f_name);
            RequestBody l_nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), l_name);
            RequestBody phone2Body = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody genderBody = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nationalCodeBody = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthdayBody = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody bloodTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody addressBody = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseInsuranceBody = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody supplementaryInsuranceBody = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody codePostBody = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);
            call = apiService.editUser(tp.getToken(), tp.getNonce(), mobileBody, emailBody, f_nameBody, l_nameBody, phone2Body, genderBody, nationalCodeBody, birthdayBody, bloodTypeBody, addressBody, baseInsuranceBody, supplementaryInsuranceBody, codePostBody, editProfileFileRequest);

        }else {
            call = apiService.editUser(tp.getToken(), tp.getNonce(), mobileBody_, emailBody_, f_nameBody_, l_nameBody_, phone2Body_, genderBody_, nationalCodeBody_, birthdayBody_, bloodTypeBody_, addressBody_, baseInsuranceBody_, supplementaryInsuranceBody_, codePostBody_);

        }


        // Callbacks arrive asynchronously after editProfile has returned; every branch dismisses
        // loadDialog except when the successful-response body fails to parse, where it was already
        // dismissed at the top.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        JsonParser parser = new JsonParser();
                        // The Gson body is converted to org.json so getString can read "code" and
                        // "token"; if either key is missing it throws, and that is reported
                        // through the generic error toast.
                        JsonObject paymentJson = parser.parse("" + response.body().toString()).getAsJsonObject();
                        JSONObject object = new JSONObject(paymentJson.toString());
                        String code = object.getString("code");
                        String token = object.getString("token");

                        if (code.equals("200")) {

                            // The returned token replaces the stored access token in every parsed
                            // branch, including the ones that report an error.
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("با موفقیت به روز شد.", ActivitySelectSick.this);
                            Intent intent = new Intent(ActivitySelectSick.this, MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // NEW_TASK with CLEAR_TOP returns to the main tab screen, and finish()
                            // removes this screen so Back does not come here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if(code.equals("400")){
                            mShared.edit().putString("accessToken", token).commit();
                            showAlertMobile(f_name, l_name,phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance,supplementaryInsurance,code_post);

                        }else {
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(object.getString("message"), ActivitySelectSick.this);
                        }

                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Posts the entered code with the phone number; on a 200 reply it stores the new token and the
     * last submitted phone, then calls editProfile again with the values it carried.
     */
    private void verifyMobile(final String f_name,final String l_name, final String phone,final String email,String phone2,final String gender,final String nationalCode,final String birthday,final String bloodType,final String address,final String baseInsurance,final String supplementaryInsurance,final String code_post,String code) {

        // A device-id helper is built here but not used in the request.
        final MyDeviceId deviceId = new MyDeviceId(ActivitySelectSick.this);

        Utility.MyTokenParam tp = Utility.newToken(ActivitySelectSick.this);
        Utility.showLoadDialog(loadDialog, ActivitySelectSick.this);

        RequestBody codeBody_ = Utility.createFromString(code);
        RequestBody phoneBody_ = Utility.createFromString(phone);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<VerifyMobile> call = apiService.verifyMobile(tp.getToken(), tp.getNonce(), codeBody_, phoneBody_);

        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The response code is compared as a float, so a numeric code of 200 in
                        // any boxed form takes the success branch.
                        if (response.body().getCode().floatValue() == 200.0F) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // phone_ is the phone from the last form submission, which matches the
                            // phone parameter on this path.
                            editor.putString("mobile", phone_).commit();
                            editProfile(f_name, l_name,phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance,supplementaryInsurance,code_post);

                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            // Any other code keeps the new token and shows the server message; the
                            // code dialog is not reopened automatically.
                            Utility.showToastMessage(response.body().getMessage().toString(), ActivitySelectSick.this);
                        }

                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    }

                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the code-entry dialog. Its confirm button needs a non-empty code, then closes the
     * dialog and calls verifyMobile with the carried profile values, and its cancel button only
     * closes it.
     */
    public void showAlertMobile(final String f_name, final String l_name, final String phone, final String email, String phone2, final String gender, final String nationalCode, final String birthday, final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {
        if (dialog3 == null) {
            dialog3 = new Dialog(ActivitySelectSick.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialog_verify_mobile);
            dialog3.getWindow().getAttributes().dimAmount = 0.7f;
            dialog3.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < 16) {
                dialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = dialog3.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

        }

        final EditText edt_Code = dialog3.findViewById(R.id.edt_Code);

        TextView txt_time_counter = dialog3.findViewById(R.id.main_timer_text);
        TextView txtView_yes = dialog3.findViewById(R.id.txtView_yes);
        TextView txtView_no = dialog3.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        // The animation and input mode are set on each call, unlike the window flags, which are
        // set once when the dialog is built.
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
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server in verifyMobile.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", ActivitySelectSick.this);
                } else {
                    dialog3.dismiss();

                    verifyMobile(f_name, l_name, phone, email,phone2,gender,nationalCode, birthday, bloodType, address,baseInsurance,supplementaryInsurance,code_post,edt_Code.getText().toString());

                }

            }
        });


    }

}
