/*
 * Turns a list of form questions into RecyclerView rows and builds the answer widgets for each row
 * from the question's mode: a spinner, checkboxes, a text field, an image picker, a date picker, a
 * web view, a video player or a tappable image. The question data lives in parallel lists indexed
 * by adapter position and shared with FormProfileQuestionSubmitActivity. Widget listeners write
 * the user's choice into the shared answers and listallcheckboxhistory lists at that position,
 * where "-1" marks an unanswered question. The submit button on the last row checks those lists,
 * and getTrackingCode turns them into a multipart map and posts it with Retrofit. Holders are
 * cached by position, so choosing in one spinner can refill the spinner of the next row.
 */
package com.zenrovik.polo.adapter.checklist;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.polo.ActivityAddress;
import com.zenrovik.polo.FormProfileQuestionSubmitActivity;
import com.zenrovik.polo.R;
import com.zenrovik.polo.adapter.SpinnerAnswerAdapter;
import com.zenrovik.polo.api_model.PostFeedback;
import com.zenrovik.polo.majazi_type.WebViewActivity2;
import com.zenrovik.polo.model.Questions;
import com.zenrovik.polo.network.ApiInterfaceService;
import com.zenrovik.polo.network.RetrofitClientInstance;
import com.zenrovik.polo.utility.Utility;
import com.zenrovik.polo.view.ChangeToShamsi;
import com.zenrovik.polo.view.MyCheckBox;
import com.zenrovik.polo.view.MyEditText;
import com.zenrovik.polo.view.MyTextView;
import com.zenrovik.polo.view.RoundedImageView;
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
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list fields below point at lists owned by FormProfileQuestionSubmitActivity, so writes made
 * here are seen there, and the reverse. Every list is indexed by adapter position, so all of them
 * must be at least as long as listallQuestionsName.
 */
public class CustomPagerProfileAdapter extends RecyclerView.Adapter<CustomPagerProfileAdapter.PhoneHolder> implements MediaPlayer.OnPreparedListener {
  /**
   * One entry per question. It holds the selected score for a spinner, the running score sum for
   * checkboxes, the typed text for mode 3 and the picked date for mode 6. "-1" means no answer.
   */
  public static ArrayList<String> answers = FormProfileQuestionSubmitActivity.answers;
    /**
     * The value sent to the server for each question: a comma-joined list of answer ids for
     * checkboxes, the chosen answer id for a spinner, the typed text, the date, or an image path
     * for mode 4. "-1" means unanswered, and both the submit check and getTrackingCode depend on
     * that marker.
     */
    public static ArrayList<String> listallcheckboxhistory = FormProfileQuestionSubmitActivity.listallcheckboxhistory;
  /**
   * A static per-position flag. A spinner choice or a checked box sets it to 1, and unchecking a
   * box sets it to 0. Because the field is static, every instance of the adapter shares it.
   */
  public static ArrayList<Integer> listCountOfquestionAnswerd = new ArrayList<>();
 LayoutInflater inflater;
  Activity mActivity;
  Context mContext;
  ChangeToShamsi changeDate;
  String type = "";
  /**
   * Created once in the constructor and shown while the submit request runs. Both the response
   * callback and the failure callback dismiss it.
   */
  private final Dialog loadDialog;
  SharedPreferences mShared;
  SharedPreferences.Editor mEditor;
  /**
   * Parallel per-question lists. Each answer list holds one string per question whose items are
   * joined with separators: "*" for ids, scores, images and select flags, and "," or ";" for
   * names. onBindViewHolder splits these strings with StringTokenizer, so the item counts must
   * match within a question.
   */
  public ArrayList<String> listallQuestionsName = FormProfileQuestionSubmitActivity.listallQuestionsName;
  public ArrayList<String> listallQuestionsMode = FormProfileQuestionSubmitActivity.listallQuestionsMode;
  public ArrayList<String> listallQuestionsScore = FormProfileQuestionSubmitActivity.listallQuestionsScore;
  public ArrayList<String> listallQuestionsImages = FormProfileQuestionSubmitActivity.listallQuestionsImages;
  public ArrayList<String> listallQuestionsDesc = FormProfileQuestionSubmitActivity.listallQuestionsDesc;
  public ArrayList<String> listallQuestionsForce = FormProfileQuestionSubmitActivity.listallQuestionsForce;
  public ArrayList<String> listallQuestionsLat = FormProfileQuestionSubmitActivity.listallQuestionsLat;
  public ArrayList<String> listallQuestionsLng = FormProfileQuestionSubmitActivity.listallQuestionsLng;
  public ArrayList<String> listallQuestionsVideo = FormProfileQuestionSubmitActivity.listallQuestionsVideo;
  public ArrayList<String> listallAnswersScore = FormProfileQuestionSubmitActivity.listallAnswersScore;
  public ArrayList<String> listallAnswersName = FormProfileQuestionSubmitActivity.listallAnswersName;
  public ArrayList<String> listallAnswersWebId = FormProfileQuestionSubmitActivity.listallAnswersWebId;
  public ArrayList<String> listallAnswersImages = FormProfileQuestionSubmitActivity.listallAnswersImages;
  public ArrayList<String> listallAnswersIsSelect = FormProfileQuestionSubmitActivity.listallAnswersIsSelect;
  public ArrayList<String> listallEachProgramsQuestionNum = FormProfileQuestionSubmitActivity.listallEachProgramsQuestionNum;
  public ArrayList<Integer> listallFormSTitlesIDS =new ArrayList<>();
  public ArrayList<List<Questions>> listallQuestionConnections = FormProfileQuestionSubmitActivity.listallQuestionConnections;
  public ArrayList<String> listallHistoryWEBID = new ArrayList<>();
  /**
   * Recomputed from listallcheckboxhistory on each submit click.
   */
  public Integer q_answed_count = 0;
  public Integer TitleCount = FormProfileQuestionSubmitActivity.TitleCount;
  public String EstandardBoolean = FormProfileQuestionSubmitActivity.QuestionBoolean;
  public ArrayList<String> answersID = new ArrayList<>();

    String Sick_name="";
    Dialog dialog;
    Dialog dialog2;

  /**
   * Set on every bind to the web id of the position being bound. The spinner tag and the mode 3
   * edit text id read it right away, so after that it only reflects the row bound most recently.
   */
  String currentQuestionID;
  public Integer depQuestionIndex;

  /**
   * The ExoPlayer objects are built only when the video cover is tapped in initVideo.
   * releasePlayer clears player and trackSelector.
   */
  public BandwidthMeter bandwidthMeter;
  public TrackSelector trackSelector;
  public SimpleExoPlayer player;
  public TrackSelection.Factory trackSelectionFactory;
  public ExtractorsFactory extractorsFactory;
  public DataSource.Factory dataSourceFactory;
  public DefaultBandwidthMeter defaultBandwidthMeter;

  /**
   * Overwritten by each mode 8 bind, so these always point at the video views of the last video
   * row bound.
   */
  public ProgressBar mLoadingVideo;
  public RoundedImageView mCoverPhoto;
  public SimpleExoPlayerView mVideo;
  ArrayList<String> allQuestionIDOfProgram = new ArrayList<>();
  ArrayList<String> ansArray = new ArrayList<>();
  Double notImportantAnswer = 0.0;
  /**
   * Maps a position to the first holder bound at it. The spinner chain uses it to reach the views
   * of the next row.
   */
  HashMap<Integer, PhoneHolder> holderlist;
  /**
   * Becomes "1" once the answered count reaches the number of question web ids. No shown code
   * resets it to "0".
   */
  String flag_completOrNot = "0";
  /**
   * The index of the first unanswered question, as a string, found on the most recent submit
   * click.
   */
  String last = "";
  String sendNewPlaceOrNot = "0";

  protected ViewPager viewPager;
  /**
   * The click handler for the submit button. It counts the answered questions, checks the forced
   * ones and only then sends the form.
   */
  private final View.OnClickListener listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
          // Resets the count so that each click counts from scratch, not on top of an earlier
          // click.
          q_answed_count = 0;
          Boolean findPositionAnswereCount = false;
          // A single pass counts the entries that are not "-1" and records the first "-1".
          // Example: history ["12","-1","abc"] gives a count of 2 and last = "1".
          for (int xxx = 0; xxx < listallcheckboxhistory.size(); xxx++) {
              if (listallcheckboxhistory.get(xxx).equals("-1")&& !findPositionAnswereCount) {
                  findPositionAnswereCount = true;
                  last = String.valueOf(xxx);
              }

              if (!listallcheckboxhistory.get(xxx).equals("-1")) {
                  q_answed_count++;
              }
          }
          // Caps the count at the number of questions and marks the form as complete.
          if (q_answed_count >= FormProfileQuestionSubmitActivity.listallQuestionsWebId.size()) {
              flag_completOrNot = "1";
              q_answed_count = FormProfileQuestionSubmitActivity.listallQuestionsWebId.size();
          }

          // A question whose force flag is "1" must not stay at "-1". The force list is read with
          // the history index, so both lists need the same length.
          Boolean StarQuestionNotSetCompletly = false;
          for(int i =0; i < listallcheckboxhistory.size();i++){
              if(listallQuestionsForce.get(i).equals("1") && listallcheckboxhistory.get(i).equals("-1") ){
                  StarQuestionNotSetCompletly = true;
              }
          }


          // Checks run in order: no answer at all, then a forced question left empty, then the
          // send. Example: with 3 answers and one forced question still "-1", the second toast is
          // shown and nothing is sent.
          if (flag_completOrNot.equals("0") && q_answed_count == 0) {
              Toast.makeText(mContext, mContext.getString(R.string.answerAtLeastOne), Toast.LENGTH_LONG).show();
          }
          else if(StarQuestionNotSetCompletly){
              Toast.makeText(mContext, "لطفا تمامی سوالات ستاره دار را پر نمایید", Toast.LENGTH_LONG).show();
          }
          else{
              getTrackingCode();
          }

      } catch (Exception ex) {
          System.out.println("Error " + ex.getMessage());

      }
    }
  };
  /**
   * Keeps the context for inflating views and creating dialogs. It also picks a place-type value
   * from the "key" preferences file.
   */
  public CustomPagerProfileAdapter(final Context context, Activity activity) {
    inflater = (LayoutInflater) context.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = context;
    this.mActivity = activity;
    changeDate = new ChangeToShamsi();
    // The dialog is built with the activity, which gives it a window token. getTrackingCode shows
    // and dismisses this one instance.
    this.loadDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
    mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
    mEditor = mShared.edit();


    // The stored "type" chooses which key to read. Any other value, including an empty one, leaves
    // type as "".
    String placeType = mShared.getString("type", "");
    switch (placeType) {
        case "home":
            type = mShared.getString("home_type", "");
            break;
        case "org":
            type = mShared.getString("org_type", "");
            break;
        case "city":
            type = mShared.getString("city_type", "");
            break;
    }

    holderlist = new HashMap<>();
  }

  @NonNull
  @Override
  public PhoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflates with the parent so the layout params resolve, but with attachToRoot false, because
    // RecyclerView attaches the view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_form_question_item, parent, false);
    return new PhoneHolder(view);
  }

  @Override
  public int getItemCount() {
    // The item count comes from the question names, so the other per-question lists must have an
    // entry for every index below this.
    return listallQuestionsName.size();
  }

    /**
     * Returns null for a position that has never been bound. The spinner chain checks for that
     * before it touches the next row.
     */
    public PhoneHolder getViewByPosition(int position) {
        return holderlist.get(position);
    }

  @Override
  public void onBindViewHolder(final PhoneHolder holder, final int position) {
    // Only the first holder for a position is stored. A recycled holder bound at a new position is
    // also stored under that new key, so one holder can sit under several keys.
    if (!holderlist.containsKey(position)) {
      holderlist.put(position, holder);
    }


    View itemView = getViewByPosition(position).itemView;
    // Removes every child that earlier binds added and keeps the children the layout had when the
    // holder was created, counted in the PhoneHolder constructor. Without this, a recycled row
    // would also show the widgets of its previous question.
    holder.ll.removeViews(holder.llBaseCount, holder.ll.getChildCount() - holder.llBaseCount);
    holder.ll2.removeViews(holder.ll2BaseCount, holder.ll2.getChildCount() - holder.ll2BaseCount);
    holder.ll_answer_int.removeViews(holder.llAnswerIntBaseCount, holder.ll_answer_int.getChildCount() - holder.llAnswerIntBaseCount);

    //region image of question
      try {
          // The image is shown unless its URL contains "empty". A new Picasso instance is built
          // with a listener that does nothing, and the placeholder drawable covers both loading
          // and error.
          if (!listallQuestionsImages.get(position).contains("empty")) {
              holder.imageQuestion.setVisibility(View.VISIBLE);
              Picasso.Builder builder = new Picasso.Builder(mContext);
              builder.listener(new Picasso.Listener() {
                  @Override
                  public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                  }
              });
              builder.build()
                      .load(listallQuestionsImages.get(position))
                      .error(R.drawable.placeholder)
                      .placeholder(R.drawable.placeholder).into(holder.imageQuestion);
          } else {
              holder.imageQuestion.setVisibility(View.GONE);
          }
      } catch (Exception ex) {
          System.out.println("Error " + ex.getMessage());

      }

      // The submit button appears only on the last row, and only when the activity's showBtn flag
      // is set. Every other row hides it, including rows recycled from the last position.
      if(position ==listallQuestionsName.size() -1){
          if(FormProfileQuestionSubmitActivity.showBtn){
              holder.mButtonSubmit.setVisibility(View.VISIBLE);
          }
          else{
              holder.mButtonSubmit.setVisibility(View.GONE);
          }

      }
      else{
          holder.mButtonSubmit.setVisibility(View.GONE);
      }
    //endregion

      for(int x =0; x < listallQuestionsName.size(); x++){
          listCountOfquestionAnswerd.add(0);
      }
      holder.mTextViewQuestionTitle.setVisibility(View.GONE);
      holder.mTextViewQuestionStandard.setVisibility(View.GONE);
      // Example: position 2 of 5 questions shows "3/5".
      holder.mTextViewPageNumber.setText((position + 1) + "/" + listallQuestionsName.size());

      currentQuestionID = FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(position);


    holder.mTextViewQuestionMethod.setVisibility(View.GONE);


    //region text of question
      LayoutInflater layoutInflater
              = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Mode 7 shows the raw HTML name. Other modes put a 1-based number in front and add " *" for
      // a forced question. Example: position 0, name "Age", force "1" gives "1. Age *".
      View addView = layoutInflater.inflate(R.layout.customtext, null);
      MyTextView myTextView = addView.findViewById(R.id.customtext);
        if (listallQuestionsMode.get(position).equals("7")) {
            myTextView.setText(Html.fromHtml(listallQuestionsName.get(position)));
        }
        else {
            if(listallQuestionsForce.get(position).equals("1")){
                myTextView.setText(Html.fromHtml((position +1) + ". " + listallQuestionsName.get(position) + " *"));
            }
            else{
                myTextView.setText(Html.fromHtml((position +1) + ". " + listallQuestionsName.get(position) ));
            }

        }
      myTextView.setTextSize(12);
      holder.ll2.addView(myTextView);
    //endregion

    //region desc link of question
      if (listallQuestionsMode.get(position).equals("5")) {
        if (listallQuestionsDesc.get(position).length() > 0) {
          LayoutInflater layoutInflater_5_10
                  = (LayoutInflater) mContext
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

          View addView_5_10 = layoutInflater_5_10.inflate(R.layout.customtext, null);
          MyTextView btnLink = addView_5_10.findViewById(R.id.customtext);
          btnLink.setText(Html.fromHtml("<font color='#0000FF'><u>مشاهده توضیحات</u></font>"));
          btnLink.setTextSize(13);
          btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showAlert(listallQuestionsName.get(position), listallQuestionsDesc.get(position));
            }
          });
          holder.ll2.addView(btnLink);
        }

      }
    //endregion

      if (listallQuestionsMode.get(position).equals("2")) {
      //region spinner mode
      LayoutInflater layoutInflater_spinner
              = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View addView_spinner = layoutInflater_spinner.inflate(R.layout.customspinner, null);


      // The tag is the question id plus "**". The spinner of question 74 uses
      // findViewWithTag("75**") to find its child spinner in the next row.
      final Spinner spinner = addView_spinner.findViewById(R.id.Spinner);
      spinner.setTag( currentQuestionID + "**");

        // The loop count comes from the id tokens. Names are split on "," or ";" and images on
        // "*", and each must have at least as many tokens as ids, or nextToken throws.
        final StringTokenizer tokenizerIds = new StringTokenizer(listallAnswersWebId.get(position), "*");
        final StringTokenizer tokenizerNames = new StringTokenizer(listallAnswersName.get(position), ",;");
        final StringTokenizer tokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");

        final int tokenCount = tokenizerIds.countTokens();
        final List<String> arrayDataTitle = new ArrayList<String>();
        final List<String> arrayDataId = new ArrayList<String>();
        final List<String> arrayDataScore = new ArrayList<String>();
          final List<String> arrayDataImage = new ArrayList<String>();

          arrayDataTitle.clear();
        arrayDataId.clear();
        arrayDataScore.clear();
          arrayDataImage.clear();

        // Index 0 is a placeholder with id "-1". The spinner starts on it, so the first
        // onItemSelected call records nothing.
        arrayDataTitle.add("انتخاب کنید");
        arrayDataId.add("-1");
        arrayDataScore.add("0");
        arrayDataImage.add("empty");

            // Question 75 gets only the placeholder here. Its options are filled when a choice is
            // made in question 74.
            if(!currentQuestionID.equals("75")) {
                for (int i = 0; i < tokenCount; i++) {
                    arrayDataTitle.add(tokenizerNames.nextToken());
                    arrayDataImage.add(tokenizerImages.nextToken());
                    arrayDataId.add(tokenizerIds.nextToken());
                    // Every spinner option carries score "0", so answers receives "0" for a
                    // spinner choice.
                    arrayDataScore.add("0");
                }
            }

            SpinnerAnswerAdapter pagerAdapter = new SpinnerAnswerAdapter(mContext, R.layout.spinner_layout, arrayDataImage, arrayDataTitle );
            spinner.setAdapter(pagerAdapter);
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
              // A real choice marks the position as answered, stores the score and stores the
              // chosen answer id in the history.
              if (!arrayDataId.get(index).equals("-1")) {
                  listCountOfquestionAnswerd.set(position, 1);
                  answers.set(position, arrayDataScore.get(index));
                  listallcheckboxhistory.set(position, arrayDataId.get(index));


                  // ****** go depend question which fill by spinner question:
                  if(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(position).equals("74")) {
                      if (getViewByPosition(position+1) == null) return;
                      final Spinner spinnerChild = getViewByPosition(position+1).itemView.findViewWithTag("75**");

                      final StringTokenizer tokenizerIdsChild = new StringTokenizer(listallAnswersWebId.get(position+1), "*");
                      final StringTokenizer tokenizerNamesChild = new StringTokenizer(listallAnswersName.get(position+1), ",;");

                      final int tokenCountChild = tokenizerIdsChild.countTokens();

                      final List<String> arrayDataTitleChild = new ArrayList<String>();
                      final List<String> arrayDataIdChild = new ArrayList<String>();
                      final List<String> arrayDataScoreChild = new ArrayList<String>();

                      arrayDataTitleChild.clear();
                      arrayDataIdChild.clear();
                      arrayDataScoreChild.clear();

                      arrayDataTitleChild.add("انتخاب کنید");
                      arrayDataIdChild.add("-1");
                      arrayDataScoreChild.add("0");

                      // Keeps only child names that contain the parent's chosen title and strips
                      // the "title-" prefix. Example: parent "North" and child "North-Area1" give
                      // the entry "Area1" with its id. Child names without the parent title are
                      // left out.
                      for (int i = 0; i < tokenCountChild; i++) {
                          String name = tokenizerNamesChild.nextToken();
                          String id = tokenizerIdsChild.nextToken();
                          if (name.contains(arrayDataTitle.get(index))) {
                              arrayDataTitleChild.add(name.replace(arrayDataTitle.get(index)+"-", ""));
                              arrayDataIdChild.add(id);
                              arrayDataScoreChild.add("0");
                          }
                      }

                      // A plain ArrayAdapter that applies the asset font and a text size of 12 to
                      // both the closed view and the dropdown rows. The font is loaded again on
                      // each getView call.
                      ArrayAdapter<String> pagerAdapterChild = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, arrayDataTitleChild) {
                          @Override
                          public View getView(int position, View convertView, ViewGroup parent) {
                              Typeface fb = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                              TextView v = (TextView) super.getView(position, convertView, parent);
                              v.setTypeface(fb);
                              v.setTextSize(12);
                              return v;
                          }

                          @Override
                          public View getDropDownView(int position, View convertView, ViewGroup parent) {
                              Typeface fb = Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf");
                              TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                              v.setTypeface(fb);
                              v.setTextSize(12);
                              return v;
                          }
                      };
                      pagerAdapterChild.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                      spinnerChild.setAdapter(pagerAdapterChild);
                      // The child listener writes to position+1. A placeholder pick leaves the
                      // earlier child answer in place.
                      spinnerChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                          @Override
                          public void onItemSelected(AdapterView<?> adapterView, View view, int indexChild, long l) {
                              if (!arrayDataIdChild.get(indexChild).equals("-1")) {
                                  listCountOfquestionAnswerd.set(position+1, 1);
                                  answers.set(position+1, arrayDataScoreChild.get(indexChild));
                                  listallcheckboxhistory.set(position+1, arrayDataIdChild.get(indexChild));
                              }
                          }

                          @Override
                          public void onNothingSelected(AdapterView<?> adapterView) {
                          }
                      });


                  }
                  }

          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {

          }
      });
      // The spinner itself, not its inflated parent, is added to the answer area.
      holder.ll.addView(spinner);
      //endregion
      }
    else if (listallQuestionsMode.get(position).equals("1")) {
      // Mode 1 builds one checkbox per name token. The score, web id, image and select-flag
      // strings must each have at least that many "*" tokens.
      StringTokenizer tokenizerName = new StringTokenizer(listallAnswersName.get(position), ",;");
      StringTokenizer tokenizerScore = new StringTokenizer(listallAnswersScore.get(position), "*");
      StringTokenizer tokenizerWebId = new StringTokenizer(listallAnswersWebId.get(position), "*");
      StringTokenizer tokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");
      StringTokenizer tokenizerIsSelect = new StringTokenizer(listallAnswersIsSelect.get(position), "*");

      int tokenCount = tokenizerName.countTokens();

      for (int i = 0; i < tokenCount; i++) {
        LayoutInflater layoutInflaterCheckBox
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addCheckBoxView = layoutInflaterCheckBox.inflate(R.layout.customcheckbox, null);

        final MyCheckBox checkBox = (MyCheckBox) addCheckBoxView.findViewById(R.id.MyCheckBox);
        checkBox.setSaveEnabled(false);
        // The checkbox id is the answer web id parsed as an int. The click handler reads it back
        // as the answer id, and a non-numeric token throws NumberFormatException here, outside any
        // try.
        checkBox.setId(Integer.parseInt(tokenizerWebId.nextToken()));
        checkBox.setOnClickListener(getOnClickDoSomething(checkBox, position));
        System.out.println(checkBox.getId());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        final Integer answerID = checkBox.getId();
        final String answerisSelected = tokenizerIsSelect.nextToken();
        final String answerImage = tokenizerImages.nextToken();
        final String answerScore = tokenizerScore.nextToken();

        // The label ends with "(score)". getOnClickDoSomething reads the score from the text after
        // the last "(", so this format must be kept. Example: "Yes (2)".
        checkBox.setText(Html.fromHtml("<font color='#787878'>" + tokenizerName.nextToken() + " </font>(" + answerScore + ")"));
        try {

          if (!answerImage.contains("empty")) {
            // A loaded bitmap becomes the top compound drawable of the checkbox. A failure only
            // logs.
            Picasso.with(mContext).load(answerImage).into(new Target() {
              @Override
              public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
              }

              @Override
              public void onBitmapFailed(final Drawable errorDrawable) {
                Log.d("TAG", "FAILED");
              }

              @Override
              public void onPrepareLoad(final Drawable placeHolderDrawable) {
                Log.d("TAG", "Prepare Load");
              }
            });
            // With an image, the layout params are replaced so that a 10 px bottom margin
            // separates the boxes.
            ActionBar.LayoutParams paramsCheckBox = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            paramsCheckBox.setMargins(0, 0, 0, 10);
            checkBox.setLayoutParams(paramsCheckBox);
          }
        } catch (Exception ex) {
          System.out.println("Error " + ex.getMessage());

        }

          holder.ll.addView(checkBox);
      }
    }
    else if (listallQuestionsMode.get(position).equals("5")) {
      // Mode 5 builds the same checkbox list as mode 1. The description link was already added
      // above.
      StringTokenizer tokenizerName = new StringTokenizer(listallAnswersName.get(position), ",;");
      StringTokenizer tokenizerScore = new StringTokenizer(listallAnswersScore.get(position), "*");
      StringTokenizer tokenizerWebId = new StringTokenizer(listallAnswersWebId.get(position), "*");
      StringTokenizer tokenizerImages = new StringTokenizer(listallAnswersImages.get(position), "*");
      StringTokenizer tokenizerIsSelect = new StringTokenizer(listallAnswersIsSelect.get(position), "*");

      int tokenCount = tokenizerName.countTokens();

      for (int i = 0; i < tokenCount; i++) {
        LayoutInflater layoutInflaterCheckBox
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addCheckBoxView = layoutInflaterCheckBox.inflate(R.layout.customcheckbox, null);

        final MyCheckBox checkBox = (MyCheckBox) addCheckBoxView.findViewById(R.id.MyCheckBox);
        checkBox.setSaveEnabled(false);
        checkBox.setId(Integer.parseInt(tokenizerWebId.nextToken()));
        checkBox.setOnClickListener(getOnClickDoSomething(checkBox, position));
        System.out.println(checkBox.getId());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        final Integer answerID = checkBox.getId();
        final String answerisSelected = tokenizerIsSelect.nextToken();
        final String answerImage = tokenizerImages.nextToken();
        final String answerScore = tokenizerScore.nextToken();

        checkBox.setText(Html.fromHtml("<font color='#787878'>" + tokenizerName.nextToken() + " </font>(" + answerScore + ")"));
        try {
          if (!answerImage.contains("empty")) {
            Picasso.with(mContext).load(answerImage).into(new Target() {
              @Override
              public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
              }

              @Override
              public void onBitmapFailed(final Drawable errorDrawable) {
                Log.d("TAG", "FAILED");

              }

              @Override
              public void onPrepareLoad(final Drawable placeHolderDrawable) {
                Log.d("TAG", "Prepare Load");
              }
            });
            ActionBar.LayoutParams paramsCheckBox = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            paramsCheckBox.setMargins(0, 0, 0, 10);
            checkBox.setLayoutParams(paramsCheckBox);
          }
        } catch (Exception ex) {
          System.out.println("Error " + ex.getMessage());

        }

          holder.ll.addView(checkBox);

      }
    }
    else if (listallQuestionsMode.get(position).equals("3")) {
        // Mode 3 shows a single text field in the separate ll_answer_int area. Its view id is set
        // to the numeric question id.
        holder.ll_answer_int.setVisibility(View.VISIBLE);
      LayoutInflater layoutInflaterEditText
              = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      String oldAnswerInt = answers.get(position);
      if (!oldAnswerInt.equals("-1")) {
        StringTokenizer tokenizerOldAnswer = new StringTokenizer(oldAnswerInt, "@@");
      }


      View addEditTextView = layoutInflaterEditText.inflate(R.layout.customedittext, null);
      MyEditText editText = (MyEditText) addEditTextView.findViewById(R.id.customedittext);
      editText.setSaveEnabled(false);
      editText.setId(Integer.parseInt(currentQuestionID));
      // The watcher copies the text into answers and the history on every change.
      editText.addTextChangedListener(new addListenerOnTextChange(mContext, editText, position, holder.itemView));
      editText.setTextSize(12);
        holder.ll_answer_int.addView(editText);
    }
    else if (listallQuestionsMode.get(position).equals("4")) {
      LayoutInflater layoutInflaterImage
              = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Mode 4 adds a 300 px wide tappable text that hands the position to
      // FormProfileQuestionSubmitActivity.addImage. getTrackingCode later reads the history entry
      // at this position as a file path.
      View addImageView = layoutInflaterImage.inflate(R.layout.custoimageupload, null);
      final TextView txt_img = (TextView) addImageView.findViewById(R.id.custumImage);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      txt_img.setLayoutParams(params);
      txt_img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FormProfileQuestionSubmitActivity.addImage(mActivity, mContext, txt_img, position);
        }
      });
        holder.ll.addView(txt_img);
    }
    else if (listallQuestionsMode.get(position).equals("6")) {
      LayoutInflater layoutInflaterDate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View addDateView = layoutInflaterDate.inflate(R.layout.customedittext_date, null);
      final MyTextView edt_datePicker = (MyTextView) addDateView.findViewById(R.id.customtextDate);
      edt_datePicker.setSaveEnabled(false);
      edt_datePicker.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Opens a Persian-calendar picker that starts on today. monthOfYear is zero-based, so 1
          // is added, and the result is stored as "year/month/day" without zero padding in the
          // label, answers and history.
          PersianCalendar now = new PersianCalendar();
          DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
              edt_datePicker.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
              answers.set(position, year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
              listallcheckboxhistory.set(position, year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }
          }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()
          );
          datePickerDialog.setYearRange(1300, 1500);
          datePickerDialog.show(mActivity.getFragmentManager(), "tpd");
        }
      });
        holder.ll.addView(edt_datePicker);
    }
    else if (listallQuestionsMode.get(position).equals("7")) {
      // Mode 7 renders the question's description as HTML in a WebView, with an empty base URL.
      layoutInflater
              = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View viewHTML = layoutInflater.inflate(R.layout.custom_webview, null);
      WebView wv1 = (WebView) viewHTML.findViewById(R.id.webView);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      wv1.setLayoutParams(params);
      wv1.loadDataWithBaseURL("",listallQuestionsDesc.get(position),"text/html", "UTF-8","");
        holder.ll.addView(wv1);
    }
    else if (listallQuestionsMode.get(position).equals("10")) {
        // Mode 10 repeats the image load from the top of the method. It then makes the image open
        // WebViewActivity2 with a map query built from the question's latitude and longitude.
        try {
            if (!listallQuestionsImages.get(position).contains("empty")) {
                holder.imageQuestion.setVisibility(View.VISIBLE);
                Picasso.Builder builder = new Picasso.Builder(mContext);
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    }
                });
                builder.build()
                        .load(listallQuestionsImages.get(position))
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder).into(holder.imageQuestion);

            } else {
                holder.imageQuestion.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            System.out.println("Error " + ex.getMessage());

        }

        holder.imageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(mContext, WebViewActivity2.class);
                // NEW_TASK is set because the start goes through mContext, which may not be an
                // activity.
                I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                I.putExtra("url", "http://maps.google.com/maps?q=" + listallQuestionsLat.get(position) + "," + listallQuestionsLng.get(position));
                I.putExtra("title", "");
                mContext.startActivity(I);
            }
        });


    }
    else if (listallQuestionsMode.get(position).equals("9")) {


        // Mode 9 only repeats the image load. It adds no answer widget, so the question stays at
        // its current history value.
        try {
            if (!listallQuestionsImages.get(position).contains("empty")) {
                holder.imageQuestion.setVisibility(View.VISIBLE);
                Picasso.Builder builder = new Picasso.Builder(mContext);
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    }
                });
                builder.build()
                        .load(listallQuestionsImages.get(position))
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder).into(holder.imageQuestion);

            } else {
                holder.imageQuestion.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            System.out.println("Error " + ex.getMessage());

        }

    }
    else if (listallQuestionsMode.get(position).equals("8")) {
       // Mode 8 hides the question image and builds a video block. The shared video fields now
       // point at this row's views.
       holder.imageQuestion.setVisibility(View.GONE);
      layoutInflater
              = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View VideoView = layoutInflater.inflate(R.layout.custom_video, null);
      mCoverPhoto = (RoundedImageView) VideoView.findViewById(R.id.img_appbook_video_detail);
      mVideo = (SimpleExoPlayerView) VideoView.findViewById(R.id.video_detail_videoview);
      mLoadingVideo = (ProgressBar) VideoView.findViewById(R.id.progress_detail_video);
      initVideo(listallQuestionsVideo.get(position), listallQuestionsImages.get(position), mCoverPhoto, mLoadingVideo, mVideo);
        holder.ll.addView(VideoView);
    }

      // Every row gets the same submit listener, but only the last row can show the button.
      holder.mButtonSubmit.setOnClickListener(listener);

    holder.shenavarLayout.setVisibility(View.GONE);
  }

  // region video

  public void initVideo(final String Video_Url, String imageCover, ImageView mCoverPhoto, ProgressBar mLoadingVideo, SimpleExoPlayerView mVideo) {
    try {
        Picasso.with(mContext).load(imageCover).error(R.drawable.video_cover).placeholder(R.drawable.video_cover).into(mCoverPhoto);
    } catch (Exception ex) {
        // If the load call throws, for example on a bad cover value, the bundled video cover
        // drawable is loaded instead.
        Picasso.with(mContext).load(R.drawable.video_cover).into(mCoverPhoto);
    }

    mCoverPhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mCoverPhoto.setVisibility(View.INVISIBLE);

            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            // Each tap builds a new track selector and player and assigns them to the shared
            // fields.
            player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
            mVideo.requestFocus();

            extractorsFactory = new DefaultExtractorsFactory();
            dataSourceFactory = new DefaultDataSourceFactory(mContext,
                    Util.getUserAgent(mContext, "mediaPlayerSample"), defaultBandwidthMeter);

            // A progressive-media source for the URL. The event handler and the listener are null,
            // so no load events are reported.
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(Video_Url), dataSourceFactory, extractorsFactory, null, null);

            mVideo.setPlayer(player);

            player.prepare(videoSource);
            // Playback starts as soon as the player has enough data.
            player.setPlayWhenReady(true);

            mCoverPhoto.setVisibility(View.INVISIBLE);
            FormProfileQuestionSubmitActivity.setPlayer(player);
      }
    });

  }

  // endregion

  //region checkbox click
  View.OnClickListener getOnClickDoSomething(final MyCheckBox btn, final int position) {
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          String CheckBoxText = btn.getText().toString();
          Integer CheckBoxId = btn.getId();

          // remove from answer when select again
          if (Arrays.asList(listallcheckboxhistory.get(position).split(",")).contains(CheckBoxId + "")) {
            String oldListallCheckBoxHistory = listallcheckboxhistory.get(position);
            if (oldListallCheckBoxHistory.contains(",")) {
              String[] separated = oldListallCheckBoxHistory.split(",");
              String tempWebId = "";
              for (int i = 0; i < separated.length; i++) {
                if (!separated[i].equals(CheckBoxId + "")) {
                  tempWebId += separated[i] + ",";
                }
              }
              if (tempWebId.endsWith(",")) {
                tempWebId = tempWebId.substring(0, tempWebId.length() - 1);
              }
              listallcheckboxhistory.set(position, tempWebId);
            } else {
              // A single remaining id means nothing is left, so the question goes back to
              // unanswered.
              listallcheckboxhistory.set(position, "-1");
            }
          }

          // Reads the score from the label text after the last "(" and removes spaces and
          // parentheses. Example: "Yes (2)" gives "2".
          String tempTextScore = CheckBoxText.substring(CheckBoxText.lastIndexOf("(") + 1);
          String tempTextScoreRemove = tempTextScore.replace(" ", "");
          tempTextScoreRemove = tempTextScoreRemove.replace("(", "");
          tempTextScoreRemove = tempTextScoreRemove.replace(")", "");


          if (btn.isChecked()) {
            // add answer
            String oldAnswerScore = answers.get(position);
            // An unanswered "-1" counts as 0 before the score is added.
            if (oldAnswerScore.equals("-1")) {
              oldAnswerScore = "0";
            }
            answers.set(position, String.valueOf(Double.parseDouble(tempTextScoreRemove) + Double.parseDouble(oldAnswerScore)));
            listCountOfquestionAnswerd.set(position, 1);
            String oldlistallcheckboxhistory = listallcheckboxhistory.get(position);
            // Removes the "-1" marker so that the first id is not joined to it.
            oldlistallcheckboxhistory = oldlistallcheckboxhistory.replace("-1", "");
            if (oldlistallcheckboxhistory.length() == 0) {
              listallcheckboxhistory.set(position, oldlistallcheckboxhistory + btn.getId());
            } else {
              listallcheckboxhistory.set(position, oldlistallcheckboxhistory + "," + btn.getId());
            }

          } else {
            // remove answer
            String oldAnswer = answers.get(position);
            Double oldAnswerScore = Double.parseDouble(oldAnswer);
            answers.set(position, String.valueOf(oldAnswerScore - Double.parseDouble(tempTextScoreRemove)));
            // When the sum returns to exactly 0.0, the answer is reset to "-1".
            if (answers.get(position).equals("0.0")) {
              answers.set(position, "-1");
            }
            listCountOfquestionAnswerd.set(position, 0);
          }
          System.out.println(answers.get(position));

        } catch (Exception ex) {
          System.out.println("Error " + ex.getMessage());
          Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();

        }

      }
    };
  }

  //endregion

  //region send answer web
  private void getTrackingCode() {
    String AnswerString = "";
    for (int i = 0; i < listallcheckboxhistory.size(); i++) {
      AnswerString += listallcheckboxhistory.get(i) + "#";
    }

    // A fresh token and nonce are made for this request, and the load dialog is shown until a
    // callback dismisses it.
    Utility.MyTokenParam newToken = Utility.newToken(mActivity);
    Utility.showLoadDialog(loadDialog, mActivity);

    Map<String, RequestBody> map = new HashMap<String, RequestBody>();

    map.put("exam_id", toRequestBody(FormProfileQuestionSubmitActivity.exam_id));
    // Exam id "133" adds cart_id, and below it adds a variety_id for each answer.
    if(FormProfileQuestionSubmitActivity.exam_id.equals("133")){
      map.put("cart_id", toRequestBody(FormProfileQuestionSubmitActivity.cart_id));
    }

    for (int i = 0; i < listallQuestionsName.size(); i++) {
      if(!listallcheckboxhistory.get(i).equals("-1")) {
        map.put("answers[" + i + "][question_id]", toRequestBody(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(i)));
        map.put("answers[" + i + "][type]", toRequestBody(listallQuestionsMode.get(i)));
        // For these modes the history string itself is the value: ids, text or a date.
        if (listallQuestionsMode.get(i).equals("1") || listallQuestionsMode.get(i).equals("2") ||
                listallQuestionsMode.get(i).equals("3") || listallQuestionsMode.get(i).equals("6")
                || listallQuestionsMode.get(i).equals("5")) {
          map.put("answers[" + i + "][value]", toRequestBody(listallcheckboxhistory.get(i)));

        } else if (listallQuestionsMode.get(i).equals("4")) {
          // Mode 4 uploads the file at the stored path as image/jpg. The key carries a filename
          // clause, so the part header names a file.
          File file = new File(listallcheckboxhistory.get(i));
          RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
          map.put("answers[" + i + "][value]\"; filename=\"some_file_name.jpg\"", requestFile);
        }
        if (FormProfileQuestionSubmitActivity.exam_id.equals("133")) {
          map.put("answers[" + i + "][variety_id]", toRequestBody(FormProfileQuestionSubmitActivity.var_id));
        }
      }
    }

    ApiInterfaceService postService =
            RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

    Call<PostFeedback> call = postService.postProfileExam(newToken.getToken(), newToken.getNonce(), map, FormProfileQuestionSubmitActivity.exam_id);

    // Retrofit runs these callbacks on the Android main thread, so they can update dialogs and
    // start activities directly.
    call.enqueue(new Callback<PostFeedback>() {
      @Override
      public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {

        if (response.isSuccessful()) {
          loadDialog.dismiss();

          try {

            // A code of 200 stores the returned token, shows a toast and closes the activity. Exam
            // "133" then also opens ActivityAddress with the cart id. Any other code still stores
            // the returned token and shows the server's message.
            if (response.body().getCode() == 200) {

              // commit writes the new token synchronously, before the activity finishes.
              mShared.edit().putString("accessToken", response.body().getToken()).commit();

              Utility.showToastMessage("با موفقیت ثبت شد.", mActivity);
              mActivity.finish();

              if (FormProfileQuestionSubmitActivity.exam_id.equals("133")) {
                Intent mInt = new Intent(mActivity, ActivityAddress.class);
                mInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mInt.putExtra("cart_id", "" + FormProfileQuestionSubmitActivity.cart_id);
                mInt.putExtra("from_store_cart", true);
                mActivity.startActivity(mInt);
              }

            } else {
              mShared.edit().putString("accessToken", response.body().getToken()).commit();

              Utility.showToastMessage((response.body().getMessage()), mActivity);

            }
          } catch (Exception ex) {

            // An exception while reading the body only has a visible effect when the message
            // contains that API text. In that case Utility.loginRequest runs and an error toast is
            // shown.
            if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
              Utility.loginRequest(mActivity);
              Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
            }
          }

        } else {
          // An unsuccessful HTTP status shows a fixed error toast.
          Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
          loadDialog.dismiss();
        }
      }

      @Override
      public void onFailure(Call<PostFeedback> call, Throwable t) {
        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
        loadDialog.dismiss();
      }
    });
  }

  /**
   * Wraps a string as a text/plain part for the multipart map.
   */
  public RequestBody toRequestBody (String value) {
    RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
    return body;
  }
  //endregion


  public void showAlert(String Title, String txtDesc) {
    if (dialog2 == null) {
      dialog2 = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
      dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog2.setContentView(R.layout.dialog_show_info2);
      WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
      params.windowAnimations = R.style.DialogAnimation_2;
      params.dimAmount = 0.7f;
      dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      if (Build.VERSION.SDK_INT < 16) {
        dialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        dialog2.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
    }
    TextView txtTitle = (TextView) dialog2.findViewById(R.id.txtTitle);
    TextView txtDec = (TextView) dialog2.findViewById(R.id.txtDesc);
    TextView txtClose = (TextView) dialog2.findViewById(R.id.txtClose);
    txtDec.setText(Html.fromHtml(txtDesc));
    txtTitle.setText(Html.fromHtml(Title));
    txtClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog2.dismiss();
      }
    });
    dialog2.show();
  }

  /**
   * Stops playback and frees the player, then nulls the fields so that the next cover tap builds a
   * new one. A second call does nothing because of the null check.
   */
  public void releasePlayer() {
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
  public void onPrepared(MediaPlayer mp) {
    mLoadingVideo.setVisibility(View.GONE);
  }

  //region AddListener
  public class addListenerOnTextChange_Connection implements TextWatcher {
    private final Context mContext;
    EditText mEdittextview;
    View mitemView;
    String question_id;
    String answer_id;
    String s_program_id;
    int position;

    public addListenerOnTextChange_Connection(Context context, EditText edittext, View view, String question_id, String answer_id, String s_program_id, int position) {
      this.mContext = context;
      this.mEdittextview = edittext;
      this.mitemView = view;
      this.question_id = question_id;
      this.answer_id = answer_id;
      this.s_program_id = s_program_id;
      this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

      int ResId = mContext.getResources().getIdentifier(answer_id, "id", mContext.getPackageName());
      MyEditText myEditText = (MyEditText) mitemView.findViewById(ResId);
      if (!myEditText.getText().toString().equals("")) {
        answers.set(position, "0");
      }
    }
  }

  /**
   * A watcher for the mode 3 field. It finds the field through a resource identifier named by the
   * question's web id and copies its text into answers and the history. An empty field becomes
   * "-1", so clearing it makes the question unanswered again.
   */
  public class addListenerOnTextChange implements TextWatcher {
    private final Context mContext;
    EditText mEdittextview;
    int mPosition;
    View mitemView;

    public addListenerOnTextChange(Context context, EditText edittext, int position, View view) {
      this.mContext = context;
      this.mEdittextview = edittext;
      this.mPosition = position;
      this.mitemView = view;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      int ResId = mContext.getResources().getIdentifier(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(mPosition), "id",
              mContext.getPackageName());
      MyEditText myEditText = (MyEditText) mitemView.findViewById(ResId);
      String e = myEditText.getText().toString();
      if (e.equals("")) {
        e = "-1";
      }

      answers.set(mPosition, e);
      listallcheckboxhistory.set(mPosition, e);
      newChanges(mContext);
    }
  }

  public static void newChanges(Context cc) {
  }

  //endregion

  public class PhoneHolder extends RecyclerView.ViewHolder {
    public TextView mTextViewQuestionTitle;
    TextView mTextViewQuestionStandard;
    TextView mTextViewQuestionMethod;
    TextView mTextViewQuestionResult;
    TextView mTextViewPageNumber;
    TextView mImageSubmit;
    TextView mTextViewReason;
    ImageView imageQuestion;

    public TextView tt;
    public LinearLayout shenavarLayout;
    public LinearLayout myLayout;
    public LinearLayout ll;
    public LinearLayout ll2;
    LinearLayout ll_horizontal;
    LinearLayout ll_answers;
    LinearLayout ll_answer_int;

    Button  mButtonSubmit;
    int llBaseCount;
    int ll2BaseCount;
    int llAnswerIntBaseCount;

    public PhoneHolder(View itemView) {
      super(itemView);

      ll_answer_int = (LinearLayout) itemView.findViewById(R.id.ll_answer_int);
      ll_answers = (LinearLayout) itemView.findViewById(R.id.ll_answers);
      ll_horizontal = (LinearLayout) itemView.findViewById(R.id.ll_horizontal);
      mTextViewQuestionTitle = (TextView) itemView.findViewById(R.id.txtView_title);
      mTextViewReason = (TextView) itemView.findViewById(R.id.txtView_Activity);
      mTextViewQuestionStandard = (TextView) itemView.findViewById(R.id.txtView_Standard);
      mTextViewQuestionMethod = (TextView) itemView.findViewById(R.id.txtView_method);
      mTextViewPageNumber = (TextView) itemView.findViewById(R.id.pageNumber);
      mImageSubmit = (TextView) itemView.findViewById(R.id.img_sabt);
      imageQuestion = (ImageView) itemView.findViewById(R.id.imageQuestion);
      tt = (TextView) itemView.findViewById(R.id.tt);
      shenavarLayout = (LinearLayout) itemView.findViewById(R.id.linear_shenavar);
      myLayout = (LinearLayout) itemView.findViewById(R.id.questionAnswerUniqeLayout);
      ll = (LinearLayout) itemView.findViewById(R.id.questionAnswerUniqeLayout);
      ll2 = (LinearLayout) itemView.findViewById(R.id.ll);
      mTextViewQuestionResult = (TextView) itemView.findViewById(R.id.txtView_result);
      mButtonSubmit = (Button) itemView.findViewById(R.id.questionSubmit);
      // Counts the children the layout itself contains. onBindViewHolder removes only the children
      // above these counts.
      llBaseCount = ll.getChildCount();
      ll2BaseCount = ll2.getChildCount();
      llAnswerIntBaseCount = ll_answer_int.getChildCount();
    }
  }

}
