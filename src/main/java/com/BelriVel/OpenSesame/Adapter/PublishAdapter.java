/*
 * Adapts a list of picture paths for a publish screen, where an empty string marks a slot with no
 * picture. Each row shows iv01, label tv01 and a second image iv02, held in a ViewHolder. The mode
 * passed in as type decides which images are visible. A non-empty path is decoded into iv01 at 130
 * by 130 through UtilBitmap.compressZoom. In mode 2, a tap on iv02 of a filled slot reports that
 * slot's position to the listener.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.util.UtilBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时图片列表的适配器
 */
public class PublishAdapter extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater;
    private ItemClickListener mOnItemClickLitener;
    /**
     * Only the values 1 and 2 are handled in getView; any other value leaves visibility as the
     * layout or the previous bind left it.
     */
    private int type;
    private Context context;
    /**
     * This is the same list the ArrayAdapter holds, and it is read only to count entries for the
     * "/9" label.
     */
    List<String> list = new ArrayList<String>();


    public PublishAdapter(Context context, List<String> objects, int type) {
        super(context, 0, objects);
        this.context = context;
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        this.layoutInflater = ((Activity) context).getLayoutInflater();
        list = objects;
        this.type = type;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        String item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The inflated row is scaled first, and then BoundViewHelper.boundView links it to the
            // new holder.
            View view = EvanApp.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.publish_item, null));
            convertView = BoundViewHelper.boundView(holder, view);

            holder.iv01 = (ImageView) convertView.findViewById(R.id.iv_01);
            holder.tv01 = (TextView) convertView.findViewById(R.id.tv_01);
            holder.iv02 = (ImageView) convertView.findViewById(R.id.iv_02);
            // 与控件绑定
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // In mode 1, iv01 starts with ic_tj and iv02 is hidden; a non-empty path below then
        // replaces that image.
        if (type == 1) {
            holder.iv01.setImageResource(R.mipmap.ic_tj);
            holder.iv01.setVisibility(View.VISIBLE);
            holder.iv02.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.iv01.setVisibility(View.VISIBLE);
            holder.iv02.setVisibility(View.VISIBLE);
            // In mode 2 the fourth slot (position 3) hides both images. If that entry is empty,
            // the else branch below makes iv01 visible again, so only a filled fourth slot stays
            // hidden.
            if (position == 3) {
                holder.iv01.setVisibility(View.GONE);
                holder.iv02.setVisibility(View.GONE);
            }
        }

        if (!item.isEmpty()) {
            try {
                // A failed decode returns null, which clears the image.
                holder.iv01.setImageBitmap(UtilBitmap.compressZoom(item, 130, 130));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv01.setVisibility(View.GONE);
            // Only mode 2 wires iv02. The listener is called without a null check, so
            // setOnItemClickLitener must be called before any tap.
            if (type == 2) {
                holder.iv02.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                mOnItemClickLitener.OnClick(position);
                            }
                        });
            }


        } else {

            // The label counts entries minus one; for example, three paths plus the empty slot
            // give 4 entries and the text "3/9".
            String size = (list.size() - 1) + "/9";
            holder.tv01.setText(size);
            holder.tv01.setVisibility(View.GONE);
            holder.iv01.setImageResource(R.mipmap.ic_tj);
            holder.iv01.setVisibility(View.VISIBLE);
            holder.iv02.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        private ImageView iv01;
        public TextView tv01;
        public ImageView iv02;
    }

    public interface ItemClickListener {
        public void OnClick(int postion);

    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
