/*
 * Builds the related-content panel of the detail-play screen: a cast grid at the top, followed by
 * titled program grids that are added once the server answers. The constructor inflates the views,
 * places the cast view inside the panel's vertical container, and starts two POST requests. The
 * callbacks of those requests parse the JSON with Gson off the main thread and hand the result to
 * mHandler. The handler fills the cast adapter, or appends one title row and one grid for each
 * returned category. The click listeners pass the chosen item back to DetailPlayActivity or open a
 * star screen, and request failures are dropped, leaving the panel as inflated.
 */
package com.privilin.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailInfoStarActivity;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.activity.adapter.DetailPlayerCorrelationStarAdapter;
import com.privilin.sbs.activity.adapter.RecommendCategoryAdapter;
import com.privilin.sbs.entity.CorrelationProInfo;
import com.privilin.sbs.entity.CurrelationStarInfo;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.StarBasicInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * @Description: 详情播放界面类 -> 相关推荐
 */
public class DetailPlayerCorrelationLayout extends RelativeLayout {

    /**
     * Host screen that supplies the context, the current programInfo whose ids drive both
     * requests, and the play handler that program clicks report to.
     */
    private DetailPlayActivity detailPlayActivity;

    private RecommendCategoryAdapter programViewAdapter;
    private DetailPlayerCorrelationStarAdapter starAdapter;

    /**
     * Holds the grid the handler created most recently; each category replaces it, so after the
     * loop it refers to the last grid only.
     */
    private MyGridView progrGridView;

    /**
     * Vertical container that receives the cast view first, in init, and the category rows later,
     * so the cast view stays above them whichever response arrives first.
     */
    private LinearLayout llCorrelation;

    // 有相关节目和更新节目
    private ArrayList<CorrelationProInfo> correlationProInfoList;
    // 相关节目
    private ArrayList<ProgramInfo> programInfoList;
    // 更新节目
    private ArrayList<ProgramInfo> updateProgramInfoList;

    private TextView correlationTitle;
    private ImageView correlationIcon;
    private TextView correlationStarTitle;
    private ImageView starCorrelationImg;
    private GridView gvCorrelation;

    /**
     * Set by the cast message and read by CorrelationStarOnItemListener; it is null until that
     * response is handled, and until then clicks do nothing.
     */
    private ArrayList<StarBasicInfo> starBasicInfoList;
    private CurrelationStarInfo currelationStarInfo;

    /**
     * Cast section inflated on its own so it can be inserted into llCorrelation before the panel
     * root is attached.
     */
    private View correlationView;

    /**
     * mHandler is a field initializer, so it already exists when init() runs and fires the
     * requests whose results it receives.
     */
    public DetailPlayerCorrelationLayout(DetailPlayActivity detailPlayActivity) {
        super(detailPlayActivity);

        this.detailPlayActivity = detailPlayActivity;
        init();
    }

    private void init() {
        // Inflated with no parent; the root is attached to this layout at the end of init.
        View view = LayoutInflater.from(detailPlayActivity).inflate(R.layout.layout_detail_player_correlation, null);
        correlationView = LayoutInflater.from(detailPlayActivity).inflate(R.layout.layout_correlation_star_view, null);

        gvCorrelation = (GridView) correlationView.findViewById(R.id.gv_correlation_star);
        starCorrelationImg = (ImageView) correlationView.findViewById(R.id.correlation_category_img);
        correlationStarTitle = (TextView) correlationView.findViewById(R.id.correlation_star_title);
        starAdapter = new DetailPlayerCorrelationStarAdapter(detailPlayActivity);
        gvCorrelation.setAdapter(starAdapter);
        gvCorrelation.setOnItemClickListener(new CorrelationStarOnItemListener());

        llCorrelation = (LinearLayout) view.findViewById(R.id.detail_player_correlation);
        addStarView(llCorrelation);

        // 加载剧情人物
        loadStarData(String.valueOf(detailPlayActivity.programInfo.getProgram_id()),
                String.valueOf(detailPlayActivity.programInfo.getDrama_id()));

        // 加载相关推荐
        loadData();

        // Drops any earlier children so this layout holds just the inflated root, filling it in
        // both directions.
        removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    /**
     * 相关视频推荐数据加载
     */
    private void loadData() {
        // The same guid goes into the GUID field and into getHash, so both values in one request
        // come from a single call.
        String guid = SystemUtils.getGuid();

        RequestBody formBody = new FormEncodingBuilder()
                .add("sn", SystemUtils.getMd5UniqueID(detailPlayActivity))
                .add("type", String.valueOf(detailPlayActivity.programInfo.getType()))
                .add("program_id", String.valueOf(detailPlayActivity.programInfo.getProgram_id()))
                .add("drama_id", String.valueOf(detailPlayActivity.programInfo.getDrama_id()))
                .add("app_id", SystemUtils.APP_ID)
                .add("GUID", guid)
                .add("SDK", "ChinaMobile")
                .add("hash", SystemUtils.getHash(detailPlayActivity, guid))
                .build();

        Request request =
                new Request.Builder().url("http://api.example/recommend/prelated").post(formBody).build();

        // OkHttp runs this callback on a worker thread, so no view is touched here; the parsed
        // list travels to mHandler instead.
        OkHttpUtil.enqueue(request, new Callback() {

            public void onResponse(Response response) throws IOException {
                // Reads the whole body as a string. If the body is not a JSON array of categories,
                // Gson throws; the exception is caught and printed, and no message is sent.
                String json = response.body().string();
                try {

                    Type colectionType = new TypeToken<ArrayList<CorrelationProInfo>>() {
                    }.getType();
                    ArrayList<CorrelationProInfo> correlationProInfos = new Gson().fromJson(json, colectionType);

                    Message msg = Message.obtain();
                    msg.what = Configuration.DETAIL_PLAYER_CORRELATION_PROGRAM_FLAG;
                    msg.obj = correlationProInfos;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored: no message is posted, so no recommendation rows are
            // added.
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Does nothing when the container is null; otherwise it appends the cast section as the
     * container's next child.
     */
    private void addStarView(LinearLayout mainLiner) {
        if (mainLiner == null)
            return;
        mainLiner.addView(correlationView);
    }

    /**
     * 剧情人物数据加载
     * @param programId
     * @param dramaId
     */
    public void loadStarData(String programId, String dramaId) {

        // Unlike loadData, this request also sends verify=yes and takes the ids as arguments
        // instead of reading them from programInfo.
        String guid = SystemUtils.getGuid();

        RequestBody formBody = new FormEncodingBuilder()
                .add("verify", "yes")
                .add("SDK", "ChinaMobile")
                .add("sn", SystemUtils.getMd5UniqueID(detailPlayActivity))
                .add("program_id", programId)
                .add("drama_id", dramaId)
                .add("app_id", SystemUtils.APP_ID)
                .add("GUID", guid)
                .add("hash", SystemUtils.getHash(detailPlayActivity, guid))
                .build();

        Request request =
                new Request.Builder().url("http://api.example/plotrelated/selectperson").post(formBody)
                        .build();

        OkHttpUtil.enqueue(request, new Callback() {

            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                try {

                    Type colectionType = new TypeToken<CurrelationStarInfo>() {
                    }.getType();
                    // Parses a single object rather than a list; if Gson yields null, the message
                    // is still sent and the handler skips it.
                    CurrelationStarInfo coCurrelationStarInfo = new Gson().fromJson(json, colectionType);

                    Message msg = Message.obtain();
                    msg.what = Configuration.DETAIL_PLAYER_CORRELATION_STAR_FLAG;
                    msg.obj = coCurrelationStarInfo;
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
     * Bound to one category's program list, so each grid resolves click positions against its own
     * contents.
     */
    class CorrelationProOnItemListener implements AdapterView.OnItemClickListener {

        ArrayList<ProgramInfo> mProgramInfoList;

        public CorrelationProOnItemListener(ArrayList<ProgramInfo> mProgramInfoList) {
            this.mProgramInfoList = mProgramInfoList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the list given to the constructor, which is the same list that
            // this grid's adapter shows.
            if (mProgramInfoList != null && mProgramInfoList.size() > 0) {
                // These four activity fields are written before the message is sent, so they are
                // already set when mPlayHandler handles the refresh for the clicked program.
                detailPlayActivity.createMediaIndex = 3;
                detailPlayActivity.playUrlIndexDsj = 0;
                detailPlayActivity.PlayUrlIndexZy = 0;
                detailPlayActivity.pagePrevious = 0;
                Message msg = Message.obtain();
                msg.what = Configuration.DETAIL_PLAYER_REFRESH_BOTTOM_CONTENT_FLAG;
                msg.obj = mProgramInfoList.get(position);
                detailPlayActivity.mPlayHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 剧情人物表的单击事件
     */
    class CorrelationStarOnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // starBasicInfoList is the same list handed to starAdapter, so the clicked position
            // maps to the star shown at that position.
            if (starBasicInfoList != null && starBasicInfoList.size() > 0) {

                Intent intent = new Intent();
                intent.setClassName(detailPlayActivity, DetailInfoStarActivity.class.getName());
                // The clicked star travels in the intent under the key starInfo.
                intent.putExtra("starInfo", starBasicInfoList.get(position));
                detailPlayActivity.startActivity(intent);
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the layout; messages from the OkHttp callbacks are handled on that thread, where views can
     * be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Configuration.DETAIL_PLAYER_CORRELATION_PROGRAM_FLAG:
                    // As an example, for a response with three categories the first gets the
                    // program icon and the other two get the update icon. If all three have
                    // contents, llCorrelation ends up holding the cast view, then title, grid,
                    // title, grid, title, grid.
                    correlationProInfoList = (ArrayList<CorrelationProInfo>) msg.obj;
                    if (correlationProInfoList != null && correlationProInfoList.size() > 0) {
                        for (int i = 0; i < correlationProInfoList.size(); i++) {
                            CorrelationProInfo correlationProInfo = correlationProInfoList.get(i);
                            LinearLayout correlationProLin = (LinearLayout) LayoutInflater.from(detailPlayActivity)
                                    .inflate(R.layout.layou_detail_player_correlation_title, null);
                            correlationTitle = (TextView) correlationProLin
                                    .findViewById(R.id.correlation_program_title);
                            correlationIcon = (ImageView) correlationProLin
                                    .findViewById(R.id.common_correlation_category_img);
                            correlationTitle.setText(correlationProInfo.getCategory());
                            if (i == 0) {
                                correlationIcon.setBackgroundResource(R.drawable.details_titlebar_program_icon);
                                programInfoList = correlationProInfo.getContents();
                                // A category whose contents are null has its title row inflated
                                // but not added, so it leaves nothing in the panel.
                                if (programInfoList != null) {
                                    progrGridView = (MyGridView) LayoutInflater.from(detailPlayActivity)
                                            .inflate(R.layout.fragment_recommend_category_bottom_list, null);
                                    programViewAdapter = new RecommendCategoryAdapter(programInfoList,
                                            detailPlayActivity);
                                    progrGridView.setAdapter(programViewAdapter);
                                    llCorrelation.addView(correlationProLin);
                                    llCorrelation.addView(progrGridView);
                                    progrGridView.setOnItemClickListener(new CorrelationProOnItemListener(
                                            programInfoList));
                                }
                            } else {
                                // updateProgramInfoList is overwritten by every category after the
                                // first, so it ends up holding the last one's contents; each
                                // grid's listener keeps its own list.
                                updateProgramInfoList = correlationProInfo.getContents();
                                correlationIcon.setBackgroundResource(R.drawable.search_titlebar_update_icon);
                                if (updateProgramInfoList != null) {
                                    progrGridView = (MyGridView) LayoutInflater.from(detailPlayActivity)
                                            .inflate(R.layout.fragment_recommend_category_bottom_list, null);
                                    programViewAdapter = new RecommendCategoryAdapter(updateProgramInfoList,
                                            detailPlayActivity);
                                    progrGridView.setAdapter(programViewAdapter);
                                    llCorrelation.addView(correlationProLin);
                                    llCorrelation.addView(progrGridView);
                                    progrGridView.setOnItemClickListener(new CorrelationProOnItemListener(
                                            updateProgramInfoList));
                                }
                            }

                        }
                    }
                    break;
                case Configuration.DETAIL_PLAYER_CORRELATION_STAR_FLAG:
                    currelationStarInfo = (CurrelationStarInfo) msg.obj;
                    if (currelationStarInfo != null) {
                        starBasicInfoList = currelationStarInfo.getStarBasicInfos();
                        // With no stars, the cast views are left as the layout inflated them;
                        // otherwise the section is shown and titled with the response's category.
                        if (starBasicInfoList != null && starBasicInfoList.size() > 0) {
                            correlationView.setVisibility(View.VISIBLE);
                            starCorrelationImg.setVisibility(View.VISIBLE);
                            correlationStarTitle.setText(currelationStarInfo.getCategory());
                            // The adapter receives the same list that the click listener reads,
                            // then redraws.
                            starAdapter.starBasicInfos = starBasicInfoList;
                            starAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:

                    break;
            }
        };
    };

}
