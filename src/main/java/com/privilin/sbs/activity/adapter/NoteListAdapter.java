/*
 * Shows note entries as rows, each a screen-wide picture loaded from the note's image URL above
 * the note's name. The adapter keeps the very list passed to its constructor, not a copy. Whatever
 * the caller later does to that list is what getCount, getItem and getView read.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.NoteInfo;

import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NoteInfo> mNoteInfos;

    public NoteListAdapter(Context ctx, List<NoteInfo> list) {
        mContext = ctx;
        mNoteInfos = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        return (null != mNoteInfos && mNoteInfos.size() > 0) ? mNoteInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNoteInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        NoteInfo mNoteInfo = mNoteInfos.get(position);
        if(null == convertView){
            holder = new ViewHolder();
            // Inflating against the parent without attaching gives the row layout params from the
            // list, while the list itself adds the row.
            convertView = mInflater.inflate(R.layout.item_note_info,parent,false);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.noteImg = (ImageView) convertView.findViewById(R.id.note_item_img);
        holder.noteIntro = (TextView) convertView.findViewById(R.id.note_item_tv);
        // The picture is sized to a 4:3 box as wide as the screen. With a 1080-pixel screen width,
        // 1080 * 3 = 3240, and dividing by 4 gives a height of 810.
        int parentWidth = SbsApplication.mScreenWidth;
        int parentHeight = parentWidth * 3/4;
        holder.noteImg.getLayoutParams().width = parentWidth;
        holder.noteImg.getLayoutParams().height = parentHeight;
        // load_vertical_img is passed as the placeholder shown while the image URL loads.
        Tools.loadImage(mNoteInfo.getImgUrl(),holder.noteImg,
                        mContext.getResources().getDrawable(R.drawable.load_vertical_img),
                        mContext);
        holder.noteIntro.setText(mNoteInfos.get(position).getName());
        return convertView;
    }

    class ViewHolder{
        private ImageView noteImg;
        private TextView noteIntro;
    }
}
