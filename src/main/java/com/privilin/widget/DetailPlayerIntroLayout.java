/*
 * Fills the program-description panel of the detail-play screen. The constructor binds the image
 * and text views, starts one POST for the description using ids from the activity's programInfo,
 * then attaches the inflated root. The OkHttp callback parses the JSON with Gson on a worker
 * thread and posts the result to mHandler. The handler sizes and loads the poster, then sets or
 * hides each text field. Request failures are dropped, leaving the layout as inflated.
 */
package com.privilin.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramIntroductionInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 *
 * @Description: 详情播放界面类 -> 节目描述
 */
public class DetailPlayerIntroLayout extends RelativeLayout {

    private ProgramIntroductionInfo introductionInfo;

    private DetailPlayActivity detailPlayActivity;

    private ImageView mProgramImg;

    private TextView mProgramName;

    private TextView mProgramDirector;

    private TextView mProgramMainPf;

    private TextView mProgramActor;

    private TextView mProgramIntro;

    private TextView mProgramUpdateTo;

    private TextView mProgramIsAll;

    private TextView mProgramYear;

    private LinearLayout llIsAll;

    /**
     * mHandler is initialized as a field before init() runs, so it is ready when the response to
     * the request fired there comes back.
     */
    public DetailPlayerIntroLayout(DetailPlayActivity detailPlayActivity) {
        super(detailPlayActivity);
        this.detailPlayActivity = detailPlayActivity;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(detailPlayActivity).inflate(R.layout.layout_detail_player_intro, null);
        mProgramImg = (ImageView) v.findViewById(R.id.program_img);
        mProgramName = (TextView) v.findViewById(R.id.program_name);
        mProgramDirector = (TextView) v.findViewById(R.id.tv_director);
        mProgramMainPf = (TextView) v.findViewById(R.id.tv_main_performer);
        mProgramActor = (TextView) v.findViewById(R.id.tv_actor);
        mProgramIntro = (TextView) v.findViewById(R.id.tv_program_intro);
        mProgramUpdateTo = (TextView) v.findViewById(R.id.tv_program_update_to);
        mProgramIsAll = (TextView) v.findViewById(R.id.tv_program_is_all);
        llIsAll = (LinearLayout) v.findViewById(R.id.lin_is_all);
        mProgramYear = (TextView) v.findViewById(R.id.tv_year);
        // Fired before the root is attached; the response updates the bound views whenever it
        // arrives, whether or not they are on screen yet.
        loadData(String.valueOf(detailPlayActivity.programInfo.getProgram_id()),
                String.valueOf(detailPlayActivity.programInfo.getDrama_id()));

        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(v, params);
    }

    /**
     * Public, so it can be called again with other ids; the same guid feeds both GUID and getHash,
     * so the two values come from one call.
     */
    public void loadData(String programId, String dramaId) {

        String guid = SystemUtils.getGuid();
        RequestBody formBody = new FormEncodingBuilder()
                .add("sn", SystemUtils.getMd5UniqueID(detailPlayActivity))
                .add("program_id", programId)
                .add("drama_id", dramaId)
                .add("app_id", SystemUtils.APP_ID)
                .add("GUID", guid)
                .add("SDK", "ChinaMobile")
                .add("hash", SystemUtils.getHash(detailPlayActivity, guid))
                .build();

        Request request =
                new Request.Builder().url("http://api.example/recommend/binfolist").post(formBody).build();

        OkHttpUtil.enqueue(request, new Callback() {

            public void onResponse(Response response) throws IOException {
                // A body Gson cannot parse as one object throws; the exception is printed and no
                // message is sent. A network failure reaches the empty onFailure, so the fields
                // keep their inflated content.
                String json = response.body().string();
                try {

                    Type colectionType = new TypeToken<ProgramIntroductionInfo>() {
                    }.getType();
                    ProgramIntroductionInfo programIntroductionInfo = new Gson().fromJson(json, colectionType);

                    Message msg = Message.obtain();
                    msg.what = Configuration.DETAIL_PLAYER_PROGRAM_INTRO_FLAG;
                    msg.obj = programIntroductionInfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Bound to the looper of the constructing thread, which is where the view updates below run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Configuration.DETAIL_PLAYER_PROGRAM_INTRO_FLAG:

                    introductionInfo = (ProgramIntroductionInfo) msg.obj;
                    // A null result, as Gson gives for an empty body, skips every update.
                    if (introductionInfo != null) {
                        // The poster is sized to a 2:3 portrait box; for example, a shorter screen
                        // side of 1080 gives a width of 360 and a height of 540.
                        int topicWidth = createTopicWidth();
                        mProgramImg.getLayoutParams().width = topicWidth;
                        mProgramImg.getLayoutParams().height = (int) (topicWidth * 1.5);
                        mProgramImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        Tools.loadImage(introductionInfo.getImg_url(), mProgramImg, detailPlayActivity.getResources()
                                .getDrawable(R.drawable.load_vertical_img), detailPlayActivity);

                        mProgramName.setText(introductionInfo.getName());
                        // Director, main performer and actor are hidden when null or empty. A
                        // field hidden here is not made visible again if a later message carries a
                        // value; llIsAll is the one view set VISIBLE explicitly.
                        if (TextUtils.isEmpty(introductionInfo.getDirector())) {
                            mProgramDirector.setVisibility(View.GONE);
                        } else {
                            mProgramDirector.setText(introductionInfo.getDirector());
                        }

                        if (TextUtils.isEmpty(introductionInfo.getMain_performer())) {
                            mProgramMainPf.setVisibility(View.GONE);
                        } else {
                            mProgramMainPf.setText(introductionInfo.getMain_performer());
                        }
                        if (TextUtils.isEmpty(introductionInfo.getActor())) {
                            mProgramActor.setVisibility(View.GONE);
                        } else {
                            mProgramActor.setText(introductionInfo.getActor());
                        }
                        if (!TextUtils.isEmpty(introductionInfo.getIntroduction()))
                            mProgramIntro.setText(introductionInfo.getIntroduction());
                        else
                            mProgramIntro.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(introductionInfo.getYear()))
                            mProgramYear.setText(introductionInfo.getYear());
                        else
                            mProgramYear.setVisibility(View.GONE);
                        // Only null hides the episode count; an empty string is shown as empty
                        // text. The completion row appears just for programInfo type 1, labelled
                        // finished or unfinished from isIs_all. It is hidden for other types and
                        // when the count is missing.
                        if (introductionInfo.getNow_num() == null) {
                            mProgramUpdateTo.setVisibility(View.GONE);
                            llIsAll.setVisibility(View.GONE);
                        } else {
                            mProgramUpdateTo.setText(introductionInfo.getNow_num());
                            if (detailPlayActivity.programInfo.getType() == 1) {
                                llIsAll.setVisibility(View.VISIBLE);
                                if (introductionInfo.isIs_all()) {
                                    mProgramIsAll.setText("已完结");
                                } else {
                                    mProgramIsAll.setText("未完结");
                                }
                            } else {
                                llIsAll.setVisibility(View.GONE);
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Takes a third of the shorter screen side plus that side's remainder mod 3. For example, 1081
     * gives 360.33 + 1 = 361.33, truncated to 361, while 1080 gives 360 + 0 = 360.
     */
    private int createTopicWidth() {
        int theWidth = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
        return (int) ((double) theWidth / 3 + theWidth % 3);

    }
}
