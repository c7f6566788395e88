/*
 * Loads one profile exam's questions from the server, flattens each question and its answers into
 * parallel static lists, and shows them in a vertical RecyclerView through
 * CustomPagerProfileAdapter. getDetail sends the request for the exam id taken from the launching
 * intent. On a 200 code it stores the refreshed token and calls setUpPage, which clears and
 * refills the shared lists before it creates the adapter. An attachment starts in addImage, which
 * records the target TextView and question index, goes through AlertFilePicker's camera, gallery
 * or file picker and onActivityResult, and ends in an addFile overload that checks the extension
 * and writes the path into the adapter's history list at that index. Text answers in
 * modelItemAnswer are joined with '@' into the adapter's answer list, and a player handed in
 * through setPlayer is released on pause, stop and destroy.
 */
package com.zenrovik.polo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.polo.adapter.checklist.AdapterListViewAnswers;
import com.zenrovik.polo.adapter.checklist.AdapterListViewMessages;
import com.zenrovik.polo.adapter.checklist.CustomPagerProfileAdapter;
import com.zenrovik.polo.api_model.get_question_list_profile.get_question_list.Answer;
import com.zenrovik.polo.api_model.get_question_list_profile.get_question_list.GetQuestionList;
import com.zenrovik.polo.api_model.get_question_list_profile.get_question_list.Question;
import com.zenrovik.polo.api_model.get_question_list_profile.get_question_list.Question_;
import com.zenrovik.polo.model.Questions;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FormProfileQuestionSubmitActivity extends Activity {

    MediaPlayer mediaPlayer;
    public TextView imageUpload;
    public RecyclerView recycler;

    public int playTime;
    public int recordTime;
    public EditText edt_list_item;
    ImageView img_showTimer, imgRecord;
    public MediaRecorder mRecorder;
    public MediaPlayer mPlayer;
    TextView txtTimer;
    public String scrollState;
    /**
     * Paths start as the literal "empty", the same marker setUpPage stores when a question has no
     * image, video or coordinate.
     */
    public String voicerecordPath = "empty";
    public String pictureImagePath1 = "empty";
    public String pictureImagePath2 = "empty", pictureImagePath3 = "empty", reporter = "empty";
    Button mButtonSabt;

    ArrayList<String> messageItems = new ArrayList<>();
    /**
     * Request codes: 0 for the camera, 3003 for the gallery (PICK_IMAGE), and 512, 768 and 1024
     * for the video, audio and document pickers; onActivityResult switches on these same values.
     */
    private static final int CAMERA_REQUEST = 0;
    private File attach_file;
    public AdapterListViewAnswers AnswerAdapterNew;
    AdapterListViewMessages AnswerAdapter;
    public Boolean isRecording;
    private Dialog loadDialog;
    /**
     * These are static so that the static AlertFilePicker and takePhoto can set them and
     * onActivityResult can read them later; there is one value for all instances, and each picker
     * launch overwrites the previous one.
     */
    private static Dialog dialog;
    private static Uri mCapturedImageURI, mCapturedImageURI2;
    private SwipeRefreshLayout swipeRefreshLayout;
    public static final int PICK_IMAGE = 3003;
    CustomPagerProfileAdapter mAdapter;
    Button btn_attach1, btn_attach2, btn_attach3;
    EditText edt_list;
    CheckBox cb;
    Button btn_addItems;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    Context mContext;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    /**
     * The question index set by addImage; every addFile overload writes the chosen path into this
     * slot, so addImage has to run before a picker result arrives.
     */
    public int imagePos;
    /**
     * Parallel lists: index i in each one describes question i of arrayData. setUpPage appends
     * exactly one entry per question to each of them, except listallEachProgramsQuestionNum, which
     * receives a single total. Being static, they are shared across instances and keep their
     * contents after the activity ends.
     */
    public static ArrayList<String> listallQuestionsName = new ArrayList<>();
    public static ArrayList<String> listallQuestionsForce = new ArrayList<>();
    public static ArrayList<String> listallQuestionsWebId = new ArrayList<>();
    public static ArrayList<String> listallQuestionsDesc = new ArrayList<>();
    public static ArrayList<String> listallQuestionsMode = new ArrayList<>();
    public static ArrayList<String> listallQuestionsScore = new ArrayList<>();
    public static ArrayList<String> listallQuestionsImages = new ArrayList<>();
    public static ArrayList<String> listallQuestionsLat = new ArrayList<>();
    public static ArrayList<String> listallQuestionsLng = new ArrayList<>();
    public static ArrayList<String> listallQuestionsVideo = new ArrayList<>();
    public static ArrayList<String> listallAnswersScore = new ArrayList<>();
    public static ArrayList<String> listallAnswersName = new ArrayList<>();
    public static ArrayList<String> listallAnswersWebId = new ArrayList<>();
    public static ArrayList<String> listallAnswersImages = new ArrayList<>();
    public static ArrayList<String> listallAnswersIsSelect = new ArrayList<>();
    public static ArrayList<String> listallEachProgramsQuestionNum = new ArrayList<>();
    public static ArrayList<String> listallcheckboxhistory = new ArrayList<>();
    public static ArrayList<List<Questions>> listallQuestionConnections = new ArrayList<>();
    public static ArrayList<String> answers = new ArrayList<>();
    public static String QuestionBoolean;
    public int SForm_id, stitle_id;
    public String LastIndex = "0";
    public Boolean flag_firstOrScroll = false;
    public static SimpleExoPlayer player;
    public ArrayList<String> modelItemAnswer = new ArrayList<>();
    /**
     * Wall-clock milliseconds, recorded at the end of setUpPage once the list has been built.
     */
    public double startTime = 0;
    public Integer NumberOfQuestion = 0, StandardCount = 0;
    public static Integer TitleCount = 0;
    /**
     * Static reference to the most recently created instance. onCreate sets it, and onDestroy
     * clears it only when it still points at the instance being destroyed. The camera and gallery
     * launches use it instead of the activity passed in.
     */
    private static Activity context;
    ChangeToShamsi changeDate = new ChangeToShamsi();
    int image_Num = 0;
    private final String pictureImagePath = "";
    /**
     * These are static, so they keep their values between launches; cart_id and var_id change only
     * when the new intent carries those keys, and otherwise keep whatever an earlier launch
     * stored.
     */
    public static String exam_id = "";
    public static String cart_id = "";
    public static String var_id = "";
    public static Boolean showBtn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before anything calls takePhoto or the gallery option, both of which
        // use the static context.
        context = this;
        int SDK_INT = Build.VERSION.SDK_INT;
        // On every API level above 8 this installs a thread policy that permits all operations, so
        // StrictMode reports no disk or network work done on the main thread.
        if (SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_form_question);

        LinearLayout linear_step = findViewById(R.id.linear_step);
        linear_step.setVisibility(View.GONE);

        messageItems.clear();
        // Mode 0 is MODE_PRIVATE; getDetail writes the refreshed "accessToken" into this same
        // preferences file.
        mShared = getSharedPreferences("key", 0);
        mEditor = mShared.edit();
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        // getExtras is used without a null check, so the activity expects to be started with
        // extras. getBoolean returns false when "showBtn" is absent, and exam_id becomes null when
        // its key is missing.
        Bundle bundle = getIntent().getExtras();

        exam_id = bundle.getString("exam_id");
        showBtn = bundle.getBoolean("showBtn");

        if (bundle.containsKey("cart_id"))
            cart_id = bundle.getString("cart_id");
        if (bundle.containsKey("var_id"))
            var_id = bundle.getString("var_id");

        String name = bundle.getString("name");
        TextView txt = findViewById(R.id.txt);
        txt.setText(name);
        handleBack();
        mContext = getApplicationContext();
        imgRecord = findViewById(R.id.img_record);
        txtTimer = findViewById(R.id.txt_timer);
        mButtonSabt = findViewById(R.id.questionSubmit);
        img_showTimer = findViewById(R.id.img_showTimer);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // A pull to refresh only stops the spinner; it does not call getDetail again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // nn records the state of the toggle: 0 means txtTimer was last hidden and 1 means it was
        // last shown. Each tap flips both nn and the visibility.
        img_showTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nn == 0) {
                    txtTimer.setVisibility(View.VISIBLE);
                    nn = 1;
                } else {
                    txtTimer.setVisibility(View.GONE);
                    nn = 0;
                }
            }
        });

        // getDetail runs asynchronously, so the list is built later, in setUpPage, once the
        // response arrives.
        getDetail();
    }

    int nn = 0;

    private void getDetail() {
// request to get questions

        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());
        // The token and nonce from Utility.newToken go with exam_id, and the load dialog stays up
        // until a response or failure dismisses it.
        Utility.showLoadDialog(loadDialog, FormProfileQuestionSubmitActivity.this);
        retrofit2.Call<GetQuestionList> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getProfileExamList(myToken.getToken(), myToken.getNonce(), exam_id);
        call.enqueue(new retrofit2.Callback<GetQuestionList>() {
            @Override
            public void onResponse(retrofit2.Call<GetQuestionList> call, retrofit2.Response<GetQuestionList> response) {
                // Both callbacks stop any pull-to-refresh spinner first, whatever the outcome.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String newToken = response.body().getToken();
                            // commit writes synchronously, so the new token is on disk before the
                            // list is built.
                            mShared.edit().putString("accessToken", newToken).commit();
                            // exam_id is overwritten with the id the server returns, so later
                            // requests use the server's value.
                            exam_id = response.body().getData().getId() + "";
                            arrayData = response.body().getData().getQuestions();
                            // setUpPage runs only on code 200; for any other code the page stays
                            // empty and the server's message is shown.
                            setUpPage();
                        } else {
                            // The token is saved on a non-200 code as well, so the stored token
                            // follows every response that has a body.
                            String newToken = response.body().getToken();
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), FormProfileQuestionSubmitActivity.this);
                        }
                    } catch (Exception ex) {
                        // Only this message leads to a new login; other failures inside the try
                        // show an error message.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(FormProfileQuestionSubmitActivity.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);
                    }
                } else {
                    // A non-2xx HTTP status shows the generic error message and closes the dialog
                    // without touching the stored token.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetQuestionList> call, Throwable t) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Network or parsing failures end the same way as a non-2xx status: an error
                // message and a closed dialog.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Filled from the response in getDetail; setUpPage walks it in order, so its indices match
     * every parallel list.
     */
    public List<Question> arrayData = new ArrayList<>();

    private void setUpPage() {
        mButtonSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The lists are static and may still hold a previous load, so they are emptied first to
        // keep index i aligned with question i.
        listallQuestionsName.clear();
        listallQuestionsForce.clear();
        listallQuestionsWebId.clear();
        listallQuestionsDesc.clear();
        listallQuestionsMode.clear();
        listallQuestionsScore.clear();
        listallQuestionsImages.clear();
        listallQuestionsVideo.clear();
        listallQuestionsLat.clear();
        listallQuestionsLng.clear();
        listallAnswersScore.clear();
        listallAnswersName.clear();
        listallAnswersName.removeAll(listallAnswersName);
        listallEachProgramsQuestionNum.clear();
        listallAnswersWebId.clear();
        listallAnswersImages.clear();
        listallAnswersIsSelect.clear();
        listallcheckboxhistory.clear();
        listallQuestionConnections.clear();
        answers.clear();

        int numberQuestions = 0;

        // The counters are reset here so that a second load starts from zero rather than adding to
        // the old totals.
        StandardCount = 0;
        NumberOfQuestion = 0;

        TitleCount = 0;
        // insert all questions
        for (int question_number = 0; question_number < arrayData.size(); question_number++) {
            Question_ currentQuestion = arrayData.get(question_number).getQuestion();
            String AnswersName = "";
            String AnswerScore = "";
            String AnswersWebId = "";
            String AnswersImages = "";
            String AnswerIsSelect = "";
            // Answers are packed into one string per field. Names end in ",;" and every other
            // field ends in "*". For example, answer A (score 2, id 5, no image, isRight 1)
            // followed by B (score null, id 6, image 9, isRight 0) gives "A,;B,;", "2*0*", "5*6*",
            // "empty*9*" and "1*0*".
            for (Answer answer : currentQuestion.getAnswers()) {
                AnswersName += answer.getTitle() + ",;";
                AnswerScore += (answer.getScore() != null ? answer.getScore() + "*" : "0*");
                AnswersWebId += answer.getId() + "*";
                AnswersImages += answer.getImageId() != null ? answer.getImageId().toString() + "*" : "empty*";
                AnswerIsSelect += answer.getIsRight() + "*";
            }

            // For type "3", the question's own title is appended as an extra answer with score, id
            // and selection "0". The images string gets no extra entry here.
            if (currentQuestion.getTypeId().equals("3")) {
                AnswersName += currentQuestion.getTitle() + ",;";
                AnswerScore += "0*";
                AnswersWebId += "0*";
                AnswerIsSelect += "0*";
            }

            listallQuestionsName.add(currentQuestion.getTitle());
            listallQuestionsForce.add(currentQuestion.getIsForce());
            // A null score becomes "0", and a null image, video, lat or lan becomes "empty", so
            // each list still gains exactly one entry per question.
            if (currentQuestion.getScore() != null)
                listallQuestionsScore.add(currentQuestion.getScore());
            else
                listallQuestionsScore.add("0");

            if (currentQuestion.getImageId() != null)
                listallQuestionsImages.add(currentQuestion.getImageId());
            else
                listallQuestionsImages.add("empty");

            if (currentQuestion.getVideoId() != null)
                listallQuestionsVideo.add(currentQuestion.getVideoId());
            else
                listallQuestionsVideo.add("empty");
            if (currentQuestion.getLat() != null) {
                listallQuestionsLat.add(currentQuestion.getLat().toString());
            } else
                listallQuestionsLat.add("empty");
            if (currentQuestion.getLan() != null) {
                listallQuestionsLng.add(currentQuestion.getLan().toString());
            } else
                listallQuestionsLng.add("empty");

            listallQuestionsMode.add(currentQuestion.getTypeId());
            listallQuestionsWebId.add(currentQuestion.getId() + "");
            listallQuestionsDesc.add(currentQuestion.getDescription() + "");
            // null is added only as a placeholder, to keep this list the same length as the
            // others.
            listallQuestionConnections.add(null);

            listallAnswersScore.add(AnswerScore);
            listallAnswersName.add(AnswersName);
            listallAnswersWebId.add(AnswersWebId);
            listallAnswersImages.add(AnswersImages);
            listallAnswersIsSelect.add(AnswerIsSelect);
            // "-1" marks a question that has no answer yet; deleteItem writes the same marker back
            // when every text answer has been removed.
            answers.add("-1");
            listallcheckboxhistory.add("-1");
            StandardCount++;
            numberQuestions++;
        }
        // A single entry holds the total question count, and TitleCount ends at 1.
        listallEachProgramsQuestionNum.add(String.valueOf(numberQuestions));
        TitleCount++;

        //get time
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd  HH:mm:ss", Locale.US).format(new Date());
        // The indices follow the "yyyy_MM_dd  HH:mm:ss" pattern: 0–4 is the year, 5–7 the month
        // and 8–10 the day. substring(11) starts at the second of the two spaces, so the time
        // keeps one leading space.
        String Year = timeStamp.substring(0, 4);
        String Month = timeStamp.substring(5, 7);
        String Day = timeStamp.substring(8, 10);
        changeDate.GregorianToPersian(Integer.parseInt(Year), Integer.parseInt(Month), Integer.parseInt(Day));
        // The result of changeDate.GregorianToPersian, read through toString, is joined to the
        // time part of the timestamp.
        String persianDate = changeDate.toString() + timeStamp.substring(11);
        // Any Arabic-Indic or Extended Arabic-Indic digits in the combined string are mapped to
        // ASCII digits.
        String mEmployId = arabicToDecimal(persianDate);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        // The adapter receives this activity twice, as its context and as its activity.
        mAdapter = new CustomPagerProfileAdapter(this, FormProfileQuestionSubmitActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(mAdapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        // Keeps up to 50 off-screen rows alive, so their views are not rebuilt when they scroll
        // back in.
        recycler.setItemViewCacheSize(50);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        startTime = System.currentTimeMillis();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed here and finishes the activity, so back navigation depends on
        // this method rather than on onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private String secondsToString(int pTime) {
        // Formats whole seconds as minutes and seconds, each padded to two digits; for example 125
        // gives "02:05" (125 / 60 = 2, 125 % 60 = 5).
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Each call builds a new dialog and stores it in the static field. Every option dismisses it
     * and then starts an activity for a result, and its request code selects the branch in
     * onActivityResult.
     */
    static public void AlertFilePicker(final Context mContext, final Activity mActivity) {

        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_file_picker);
        // Dims what lies behind the dialog to 70 percent.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView uploadImage = dialog.findViewById(R.id.uploadImage);
        ImageView uploadImageFromGallery = dialog.findViewById(R.id.uploadImageFromGallery);
        ImageView uploadVideo = dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio = dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile = dialog.findViewById(R.id.uploadFile);

        dialog.show();


        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera is started from the static context, not from mActivity, so the result
                // reaches the most recently created instance.
                takePhoto(context, CAMERA_REQUEST);
            }
        });

        uploadImageFromGallery.setOnClickListener(view -> {
            dialog.dismiss();
            // ACTION_PICK on the external images collection lets the user choose an existing
            // picture.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
            // An empty MediaStore row titled "temp.jpg" is inserted first. Its DATA path is where
            // onActivityResult later writes the decoded gallery image.
            mCapturedImageURI2 = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.startActivityForResult(pickIntent, PICK_IMAGE);
        });
        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Video picker limited to one file, with camera capture allowed; its result
                // arrives under request code 512.
                Intent intent2 = new Intent(mActivity, VideoPickActivity.class);
                intent2.putExtra("IsNeedCamera", true);
                intent2.putExtra("MaxNumber", 1);
                intent2.putExtra("isNeedFolderList", true);
                mActivity.startActivityForResult(intent2, 512);

            }
        });
        uploadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Audio picker limited to one file, with a recorder option; its result arrives
                // under request code 768.
                Intent intent = new Intent(mActivity, AudioPickActivity.class);
                intent.putExtra("IsNeedRecorder", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                mActivity.startActivityForResult(intent, 768);
            }
        });

        uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Document picker limited to one file and filtered by the "Suffix" list. addFile
                // then checks the extension again against its own lists, and that check is
                // case-sensitive.
                Intent intent2 = new Intent(mActivity, NormalFilePickActivity.class);
                intent2.putExtra("MaxNumber", 1);
                intent2.putExtra("isNeedFolderList", true);
                intent2.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"});
                mActivity.startActivityForResult(intent2, 1024);

            }
        });
    }

    /**
     * An empty MediaStore row is inserted first so that its DATA path can receive the returned
     * image. The camera intent carries no output URI, so the camera returns a thumbnail in the
     * "data" extra. The result is always delivered under CAMERA_REQUEST.
     */
    static public void takePhoto(Activity mActivity, int takePhoto) {
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
        mCapturedImageURI = context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent2.putExtra("IsNeedCamera", true);
        intent2.putExtra("MaxNumber", 1);
        intent2.putExtra("isNeedFolderList", true);
        mActivity.startActivityForResult(intent2, CAMERA_REQUEST);
    }

    /**
     * This writes the bitmap as PNG to mPath, where the quality argument has no effect, and then
     * registers the file through addFile. Write errors are printed, and the file is then not
     * passed on.
     */
    private File saveBitmap(Bitmap bitmap, String mPath) {
        File imageFile = null;
        FileOutputStream fileOutputStream = null;
        // A null bitmap is neither written nor registered, and the method returns null.
        if (bitmap != null) {
            imageFile = new File(mPath);
            try {
                fileOutputStream = new FileOutputStream(mPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                imageFile = null;
            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (imageFile != null)
            addFile(imageFile);
        return imageFile;
    }

    // Convert a string representation of a Persian/Arabic number to its Western Arabic equivalent
    private String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            // Each digit is shifted down to its ASCII form. For example, U+06F5 minus (0x06F0 −
            // '0') gives '0' + 5, which is '5'. All other characters pass through unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        String mPath;
        switch (requestCode) {
            case CAMERA_REQUEST:
                // the result data carries the captured thumbnail bitmap
                if (resultCode == Activity.RESULT_OK) {
                    // The thumbnail is then written over the file behind the MediaStore row that
                    // takePhoto inserted.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    String[] projection = {MediaStore.Images.ImageColumns.DATA};
                    // Looks up the file path of the row in mCapturedImageURI through its DATA
                    // column; saveBitmap writes there and then passes the file to addFile.
                    Cursor cursor = managedQuery(mCapturedImageURI, projection, null, null, null);
                    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    cursor.moveToFirst();
                    String captured_image_path = cursor.getString(column_index_data);
                    saveBitmap(bitmap, captured_image_path);
                }
                break;
            case PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = data.getData();
                        Bitmap selectedImage;
                        // The chosen image is decoded fully into memory, and the try block closes
                        // the input stream. If decoding yields null, saveBitmap skips both the
                        // write and addFile.
                        try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                            selectedImage = BitmapFactory.decodeStream(imageStream);
                        }
                        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
                        // The destination is the placeholder row created when the gallery option
                        // was tapped, not the picked image itself.
                        Cursor cursor = managedQuery(mCapturedImageURI2, projection, null, null, null);
                        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        String captured_image_path = cursor.getString(column_index_data);
                        saveBitmap(selectedImage, captured_image_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 512:
                if (resultCode == RESULT_OK) {
                    // The picker returns a list. With MaxNumber 1 it normally holds one file, and
                    // each entry goes through addFile, so a later entry replaces an earlier one in
                    // the same slot.
                    ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
                    StringBuilder sb;
                    sb = new StringBuilder();
                    for (VideoFile file : list) {
                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }

                }
                break;
            case 768:
                if (resultCode == RESULT_OK) {
                    ArrayList<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");
                    StringBuilder sb;
                    sb = new StringBuilder();
                    for (AudioFile file : list) {
                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }

                }
                break;
            case 1024:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb;
                    sb = new StringBuilder();
                    for (NormalFile file : list) {
                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }

                }
                break;
        }
    }

    /**
     * The extension is taken from the last '.' to the end, dot included: "a.b/clip.mp4" gives
     * ".mp4". A path with no '.' makes substring(-1) throw. An accepted file marks imageUpload as
     * uploaded and stores the path at imagePos; any other extension only shows an error toast.
     */
    public void addFile(File path) {
        boolean flag_imageDoc= false;
        String format = path.getPath().substring(path.getPath().lastIndexOf("."));
        // The match is exact and case-sensitive across the four lists. ".JPEG" and ".jpeg" pass,
        // for example, but ".JPG" and ".PNG" do not.
        if (Arrays.asList(Doc_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Image_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Video_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Audio_formats).contains(format))
            flag_imageDoc= true;

        if (flag_imageDoc) {
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            // The path goes into the adapter's static history list, not into this activity's
            // listallcheckboxhistory, so imagePos must be a valid index in that list.
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos, path.getPath());
        } else
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_LONG).show();
    }

    /**
     * These overloads run the same extension check and storage as the File version, one for each
     * result type the picker library returns.
     */
    public void addFile(AudioFile path) {
        boolean flag_imageDoc= false;
        String format = path.getPath().substring(path.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Image_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Video_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Audio_formats).contains(format))
            flag_imageDoc= true;

        if (flag_imageDoc) {
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos, path.getPath());
        } else
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_LONG).show();
    }

    public void addFile(NormalFile path) {
        boolean flag_imageDoc= false;
        String format = path.getPath().substring(path.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Image_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Video_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Audio_formats).contains(format))
            flag_imageDoc= true;

        if (flag_imageDoc) {
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos, path.getPath());
        } else
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_LONG).show();
    }

    public void addFile(VideoFile path) {
        boolean flag_imageDoc= false;
        String format = path.getPath().substring(path.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Image_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Video_formats).contains(format))
            flag_imageDoc= true;

        if (Arrays.asList(Audio_formats).contains(format))
            flag_imageDoc= true;

        if (flag_imageDoc) {
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos, path.getPath());
        } else
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_LONG).show();
    }

    private Boolean flag_permission = false;
    /**
     * Every entry keeps its leading dot, because addFile compares them with a suffix that includes
     * the dot.
     */
    private final String Doc_formats[] = {
            ".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt", ".xls", ".xlsx",".accdb"
    };
    private final String Image_formats[] = {
            ".jpg", ".gif",".JPEG",".jpeg",".png"
    };
    private final String Video_formats[] = {
            ".mp4", ".WMV", ".wmv"
    };
    private final String Audio_formats[] = {
            ".mp3"
    };

    /**
     * Removes a row from messageItems and redraws AnswerAdapter. list_position must be within the
     * list.
     */
    public void deleteItem(int list_position) {
        messageItems.remove(list_position);
        AnswerAdapter.notifyDataSetChanged();
    }

    /**
     * Besides updating the row, this calls CustomPagerProfileAdapter.newChanges with the caller's
     * context.
     */
    public void changeItem(int list_position, String text, Context mContext) {
        messageItems.set(list_position, text);
        AnswerAdapter.notifyDataSetChanged();
        CustomPagerProfileAdapter.newChanges(mContext);
    }

    /**
     * After the removal, the remaining text answers are written back into the adapter's answer
     * list at pagerPosition, and the answered flag is set to match.
     */
    public void deleteItem(int list_position, int pagerPosition, Context mContext) {
        modelItemAnswer.remove(list_position);

        // An empty list restores the "-1" unanswered marker and sets the count to 0.
        if ( modelItemAnswer.size() == 0)
        {
            CustomPagerProfileAdapter.answers.set(pagerPosition, "-1");
            CustomPagerProfileAdapter.listCountOfquestionAnswerd.set(pagerPosition,0);
        }
        else {
            // Each item is followed by '@', so ["a", "b"] becomes "a@b@".
            String answer_str = "";
            for (int i = 0; i < modelItemAnswer.size(); i++)
                answer_str += modelItemAnswer.get(i) + "@";

            CustomPagerProfileAdapter.answers.set(pagerPosition, answer_str);
            CustomPagerProfileAdapter.listCountOfquestionAnswerd.set(pagerPosition,1);
        }

        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerProfileAdapter.newChanges(mContext);
    }

    /**
     * Replaces one text answer and then rewrites the whole joined string. The question always
     * counts as answered here, even if the new text is empty.
     */
    public void changeItem(int list_position, String text, int pagerPosition, Context mContext) {
        modelItemAnswer.set(list_position, text);

        String answer_str = "";
        for (int i = 0; i < modelItemAnswer.size(); i++)
            answer_str += modelItemAnswer.get(i) + "@";

        CustomPagerProfileAdapter.answers.set(pagerPosition, answer_str);
        CustomPagerProfileAdapter.listCountOfquestionAnswerd.set(pagerPosition,1);

        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerProfileAdapter.newChanges(mContext);
    }

    Boolean flagJustFirstTime = true;

    /**
     * Requires mActivity to be a FormProfileQuestionSubmitActivity, since the cast fails for any
     * other activity. It stores the TextView to mark and the question index that later picker
     * results write to, then opens the picker dialog.
     */
    public static void addImage(
            final Activity mActivity,
            final Context mContext,
            final TextView x,
            final int Q_Pos) {
        ((FormProfileQuestionSubmitActivity) mActivity).imageUpload = x;
        ((FormProfileQuestionSubmitActivity) mActivity).imagePos = Q_Pos;
        AlertFilePicker(mContext, mActivity);
    }

    /**
     * Stores the player in a static field, so the instance that next pauses, stops or is destroyed
     * releases it.
     */
    public static void setPlayer(SimpleExoPlayer _player) {
        player = _player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only when it still points at this instance, so a newer
        // instance's reference survives an older one's destroy.
        if (context == this)
            context = null;

        // Cancels the load dialog if it is still showing, so it is not left attached to a window
        // that is going away.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();

        // releasePlayer does nothing once player is null, so calling it again after onPause and
        // onStop is harmless.
        releasePlayer();
    }

    @Override

    public void onStop() {

        // onStop repeats onPause's cleanup, which covers the case where onStop runs without the
        // dialog or player already having been cleared.
        super.onStop();

        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();

        releasePlayer();
    }

    @Override

    public void onPause() {

        // Pausing ends playback for good: the player is released rather than merely paused, so a
        // resumed screen has no player until setPlayer is called again.
        super.onPause();

        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();

        releasePlayer();
    }

    public void releasePlayer() {
        // Playback is halted, rewound to the start, stopped and released in that order, and the
        // field is then nulled so the next call skips the block.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Called from onCreate, but its body is empty, so it has no effect.
     */
    private void handleBack() {

    }

    /**
     * The empty body makes onBackPressed ignore back presses that arrive here; Back only closes
     * the screen through onKeyDown.
     */
    @Override
    public void onBackPressed() {

    }
}
